/*
 * Lets the user choose which index items of the current quote zone are shown. It uses a draggable
 * top grid of shown items and a bottom grid of hidden ones. GetDefaultInfo fills mListItemInfo
 * from JSON stored under the zone ID, or from the zone's stock list (first four shown) when
 * nothing is stored. SetItemView then puts each item's thumbnail into the grid that matches its
 * hide flag, with the ZsItemInfo kept as the view tag. Clicks move views between the grids and set
 * mbChanged. SaveData rebuilds the order from the grids' children, stores it as JSON and sends a
 * notification, but only when mbChanged is set; Cancel clears that flag so later saves write
 * nothing.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.DraggableGridViewBottom;
import com.syvitix.javaControl.DraggableGridViewTop;
import com.syvitix.javaControl.tdxRoundImageView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 综指编辑页面
public class UITdxZSEditView extends UIViewBase
{
	/**
	 * The child order of this grid becomes the saved display order; every child here is saved with
	 * HideFlag 0.
	 */
	private DraggableGridViewTop mSelItemView = null;			//可拖动显示的部分
	/**
	 * Children here are saved after the top grid's children, with HideFlag 1.
	 */
	private DraggableGridViewBottom mUnSelItemView = null;		//不可拖动显示部门
	// 条目数据信息
	private ArrayList<ZsItemInfo> mListItemInfo;

	// 颜色 等配置信息
	private int mTitleBarColor = Color.rgb(29, 34, 40);			//顶部title 的背景颜色
	/**
	 * These default colours are replaced in the constructor by GetCfgValue.
	 */
	private int mTitleBarTextColor = Color.rgb(29, 34, 40);		//顶部title 文字的颜色
	private int mTopColor = Color.rgb(16, 20, 25);				//上部分条目区域 背景颜色
	private int mBottomColor = Color.rgb(16, 20, 25);			//下部分条目区域 的背景颜色
	private int mFgxColor = Color.rgb(29, 34, 40);				//分割线的颜色

	/**
	 * Gates SaveData. It is set by drags, moves in either direction, and clicks; Cancel clears it.
	 */
	private boolean mbChanged = false;

	// 记录当前编辑的是哪个综指
	private String mCurZoneID = "";
	/**
	 * Holds one JSON array string per zone ID, written by SaveData and read by GetDefaultInfo.
	 */
	tdxSharedReferences mSharedReference;

	/**
	 * The list starts empty here and is filled in InitView and ExitView through GetDefaultInfo.
	 */
	public UITdxZSEditView(Context context)
	{
		super(context);
		GetCfgValue();
		mSharedReference = new tdxSharedReferences(mContext);
		mListItemInfo = new ArrayList<>();
	}

	@Override
	public int onNotify(int nMsgCode, tdxParam pInfoPK, long lPara)
	{
		// For this notify code the view saves and then sends the same handler message as the Done
		// button.
		if(nMsgCode == 1342181502)
		{
			SaveData(false);
			mHandler.sendEmptyMessage(1342177300);
		}

		return super.onNotify(nMsgCode, pInfoPK, lPara);
	}

	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler, context);
		// The list must be loaded before SetItemView runs at the end of this method.
		GetDefaultInfo();
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);


		// The top grid starts at 35% of screen height, and the bottom gets what is left after 3.6
		// top-bar heights. For a height of 2000 and a top bar of 100, that gives 700 for the top
		// and 2000 − 700 − 360 = 940 for the bottom.
		int selItemHeight = (int) (tdxAppFuncs.getInstance().GetHeight() *0.35) ;
		LinearLayout.LayoutParams selParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, selItemHeight);


		int unSelItemHeight = (int) (tdxAppFuncs.getInstance().GetHeight() - selItemHeight - tdxAppFuncs.getInstance().GetTopBarHeight() * 3.6);
		LinearLayout.LayoutParams unselParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, unSelItemHeight);


		LinearLayout.LayoutParams selHintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (tdxAppFuncs.getInstance().GetTopBarHeight() *0.8));
		selHintParams.setMargins(0,(int)(tdxAppFuncs.getInstance().GetVRate() * 1),0,(int)(tdxAppFuncs.getInstance().GetVRate() * 1));

		LinearLayout.LayoutParams unselHintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (tdxAppFuncs.getInstance().GetHRate() *1.5));


		mSelItemView = new DraggableGridViewTop(context);
		mSelItemView.SetOnItemChangedListener(new DraggableGridViewTop.OnItemChangedListener()  {
			@Override
			public void OnItemChanged(){
				mbChanged = true;
			}
		});
		mSelItemView.setBackgroundColor(mTopColor);

		mUnSelItemView = new DraggableGridViewBottom(context);
		mUnSelItemView.setBackgroundColor(mBottomColor);

		// 条目提示信息
		tdxTextView selHinTextView = new tdxTextView(context,0);
		selHinTextView.setId(45056);
		selHinTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("单击移除/长按拖动排序 "));
		selHinTextView.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.75));
		selHinTextView.setGravity(Gravity.CENTER | Gravity.LEFT);
		selHinTextView.setTextColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteTxtColor"));
		selHinTextView.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteBackColor"));
		selHinTextView.SetCommboxFlag(true);
		selHinTextView.setLayoutParams(selHintParams);

		tdxTextView unSelHinTextView = new tdxTextView(context,0);
		unSelHinTextView.setId(45058);
		unSelHinTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("点击添加更多栏目"));
		unSelHinTextView.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.75));
		unSelHinTextView.setGravity(Gravity.CENTER | Gravity.LEFT);
		unSelHinTextView.setTextColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteTxtColor"));
		unSelHinTextView.SetCommboxFlag(true);
		unSelHinTextView.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteBackColor"));
		unSelHinTextView.setLayoutParams(selHintParams);


		////////////////////////////////// TITLEBAR 生成

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams minParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// In the title row, Cancel takes a quarter of the width, the title takes half, and Done
		// fills the rest through MATCH_PARENT.
		LinearLayout.LayoutParams url_edit_Params =  new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()/2, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout.LayoutParams langageSetParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()/4, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout.LayoutParams title_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(52 * tdxAppFuncs.getInstance().GetHRate()));

		title_Params.setMargins(0,1,0,0);

		tdxTextView txt1 = new tdxTextView(context, 0);
		txt1.setId(40960);
		txt1.setText(tdxAppFuncs.getInstance().ConvertJT2FT("完成"));
		txt1.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.80));
		txt1.setGravity(Gravity.CENTER);
		txt1.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("CtrlTxtColor"));
		txt1.SetCommboxFlag(true);
		txt1.setBackgroundColor(mTitleBarColor);
		txt1.setLayoutParams(minParams);
		txt1.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v){
				// Done saves only if something changed, then sends the same handler message as
				// Cancel.
				SaveData(false);
				mHandler.sendEmptyMessage(1342177300);
			}
		});

		tdxTextView txt2 = new tdxTextView(context, 0);
		txt2.setId(40961);
		txt2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("取消"));
		txt2.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.80));
		txt2.setGravity(Gravity.CENTER);
		txt2.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("CtrlTxtColor"));
		txt2.SetCommboxFlag(true);
		txt2.setBackgroundColor(mTitleBarColor);
		txt2.setLayoutParams(minParams);
		txt2.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v){
				// Clearing the flag makes the SaveData call in ExitView return without writing.
				mbChanged = false;
				mHandler.sendEmptyMessage(1342177300);
			}
		});

		tdxTextView txt3 = new tdxTextView(context, 0);
		txt3.setId(40961);
		txt3.setText(tdxAppFuncs.getInstance().ConvertJT2FT("显示设置"));
		txt3.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.90));
		txt3.setGravity(Gravity.CENTER);
		txt3.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
		txt3.SetCommboxFlag(true);
		txt3.setBackgroundColor(mTitleBarColor);

		titleLayout.addView(txt2,langageSetParams);
		titleLayout.addView(txt3,url_edit_Params);
		titleLayout.addView(txt1,minParams);


		mainLayout.addView(titleLayout,title_Params);
		mainLayout.addView(selHinTextView,selHintParams);
		mainLayout.addView(mSelItemView, selParams);
		mainLayout.addView(unSelHinTextView,selHintParams);
		mainLayout.addView(mUnSelItemView, unselParams);

		mainLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsMoreColor("BackColor"));


		SetShowView(mainLayout);
		// SetItemView returns early while either grid is null, so it runs only after both exist;
		// the listeners are attached to the filled grids.
		SetItemView();
		setSelViewListeners();
		setUnselViewListeners();
		return mainLayout;
	}

	@Override
	public void ExitView()
	{
		super.ExitView();

		// 保存 显示条目信息
		GetDefaultInfo();
		SaveData(false);
	}

	public void GetCfgValue()
	{
		// 获取颜色信息
		mTitleBarColor = tdxColorSetV2.getInstance().GetScEditHeadColor("BackColor");
		mTitleBarTextColor = tdxColorSetV2.getInstance().GetScEditHeadColor("TxtColor");

		mTopColor = tdxColorSetV2.getInstance().GetNewsMoreColor("BackColor");
		mBottomColor = tdxColorSetV2.getInstance().GetNewsMoreColor("BackColor");
		mFgxColor = tdxColorSetV2.getInstance().GetScEditSelColor("DivideColor");
	}

	/**
	 * Items with hide flag 0 go to the top grid in ModuleTxtColor1, and all others go to the
	 * bottom grid in ModuleTxtColor2. Each view's tag holds its ZsItemInfo, which the click
	 * handlers and SaveData read back.
	 */
	public void SetItemView()
	{
		// 设置可拖动部分
		final int size = mListItemInfo.size();

		// With an empty list, no thumbnails are added and the grid heights stay as InitView set
		// them.
		if(size == 0)
			return;

		// 注意是否控件不为空
		if (mSelItemView == null || mUnSelItemView == null)
		{
			return;
		}

		// 去除原来的数据
		mSelItemView.removeAllViews();

		for (int i = 0 ; i < size; i++ )
		{
			// 生成ui 对象
			final ZsItemInfo selTDXZSEditItemInfo = mListItemInfo.get(i);

			if (selTDXZSEditItemInfo.getHideFlag() == 0)	//可显示的项目
			{
				tdxRoundImageView roundImageView = new tdxRoundImageView(mContext, 0, 0);
				roundImageView.setImageBitmap(tdxStaticFuns.getThumb(mContext, tdxAppFuncs.getInstance().ConvertJT2FT(selTDXZSEditItemInfo.getName()), tdxColorSetV2.getInstance().GetNewsMoreColor("ModuleTxtColor1")));
				roundImageView.setTag(selTDXZSEditItemInfo);
				mSelItemView.addView(roundImageView);
			}
			else
			{
				tdxRoundImageView roundImageView = new tdxRoundImageView(mContext, 0, 0);
				roundImageView.setImageBitmap(tdxStaticFuns.getThumb(mContext, tdxAppFuncs.getInstance().ConvertJT2FT(selTDXZSEditItemInfo.getName()), tdxColorSetV2.getInstance().GetNewsMoreColor("ModuleTxtColor2")));
				roundImageView.setTag(selTDXZSEditItemInfo);
				mUnSelItemView.addView(roundImageView);
			}
		}

		// The top grid's height is sized to its content, and the bottom grid takes the remainder.
		SetGridViewHeight(mSelItemView.GetDefaultNeedHeight());
	}

	private void  setSelViewListeners()
	{
		// 长安 事件处理
		mSelItemView.setOnLongClickListener(new AdapterView.OnLongClickListener(){
			@Override
			public boolean onLongClick(View view)
			{
				// Returning false leaves the long press unconsumed, so it does not block the
				// grid's own handling.
				return false;
			}
		});

		mSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// At least four items stay shown. With five items, one click moves one away,
				// leaving four; the next click only shows the toast.
				if (mSelItemView.getChildCount() <= 4)
				{
					Toast.makeText(mContext,"可显示栏目过少！", Toast.LENGTH_SHORT).show();
					return;
				}

				mbChanged = true;

				// The view is detached from the top grid before being added to the bottom one,
				// because an Android view can have only one parent.
				mSelItemView.removeViewAt(position);
				mUnSelItemView.addView(view);

				ZsItemInfo info = (ZsItemInfo) view.getTag();
				tdxRoundImageView roundImageView = (tdxRoundImageView)view;
				// The same view object is reused; only its thumbnail is redrawn in the hidden-item
				// colour.
				roundImageView.setImageBitmap(tdxStaticFuns.getThumb(mContext, tdxAppFuncs.getInstance().ConvertJT2FT(info.getName()), tdxColorSetV2.getInstance().GetNewsMoreColor("ModuleTxtColor2")));

				SetGridViewHeight(mSelItemView.GetNeedHeight());
			}
		});
	}

	private void setUnselViewListeners()
	{
		mUnSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Unlike removal, adding has no count limit; the top grid is resized to its new
				// content height.
				mUnSelItemView.removeViewAt(position);
				mSelItemView.addView(view);

				mbChanged = true;

				ZsItemInfo info = (ZsItemInfo) view.getTag();
				tdxRoundImageView roundImageView = (tdxRoundImageView)view;
				roundImageView.setImageBitmap(tdxStaticFuns.getThumb(mContext, tdxAppFuncs.getInstance().ConvertJT2FT(info.getName()), tdxColorSetV2.getInstance().GetNewsMoreColor("ModuleTxtColor1")));

				SetGridViewHeight(mSelItemView.GetNeedHeight());

			}
		});
	}

	// 设置拖动部分的高度
	private void SetGridViewHeight(int nHeight)
	{
		// 根据是否选中 设置高度
		if (mSelItemView != null)
		{
			LinearLayout.LayoutParams tmpParams = (LinearLayout.LayoutParams)mSelItemView.getLayoutParams();
			tmpParams.height = nHeight;
		}

		if (mUnSelItemView != null)
		{
			LinearLayout.LayoutParams tmpParams = (LinearLayout.LayoutParams)mUnSelItemView.getLayoutParams();
			tmpParams.height = (int) (tdxAppFuncs.getInstance().GetHeight() - nHeight - tdxAppFuncs.getInstance().GetTopBarHeight() * 3.6);
		}
	}

	/**
	 * hideFlag is 0 for shown and 1 for hidden; it stays -1 until set. id is a zone ID followed by
	 * the item index.
	 */
	class ZsItemInfo
	{
		private String id = "";
		private int hideFlag = -1;
		private String code = "";
		private String setCode = "";
		private String name = "";

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public int getHideFlag()
		{
			return hideFlag;
		}

		public void setHideFlag(int hideFlag)
		{
			this.hideFlag = hideFlag;
		}

		public String getCode()
		{
			return code;
		}

		public void setCode(String code)
		{
			this.code = code;
		}

		public String getSetCode()
		{
			return setCode;
		}

		public void setSetCode(String setCode)
		{
			this.setCode = setCode;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}
	}

	/**
	 * Builds the default list from the zone's stock list. Each id is the zone's mstrID plus the
	 * index, so zone ID "X" at index 3 gives "X3".
	 */
	private ArrayList<ZsItemInfo> getConfigInfo()
	{
		tdxHqZoneInfoUtil mTdxHqZoneInfoUtil = new tdxHqZoneInfoUtil();
		tdxHqZoneInfoUtil.tdxHqZoneInfo mTdxHqZoneInfo = mTdxHqZoneInfoUtil.mMapHqZontInfo.get(mCurZoneID);

		int nSize = mTdxHqZoneInfo.mStkInfoList.size();

		ArrayList<ZsItemInfo> listZsModuleInfo = new ArrayList<>();
		ZsItemInfo zsItem = null;
		for ( int i = 0; i < nSize; i++  )
		{
			zsItem = new ZsItemInfo();
			zsItem.setCode(mTdxHqZoneInfo.mStkInfoList.get(i).mstrCode);
			zsItem.setSetCode(mTdxHqZoneInfo.mStkInfoList.get(i).mstrSetCode);
			zsItem.setName(mTdxHqZoneInfo.mStkInfoList.get(i).mstrName);

			zsItem.setId(mTdxHqZoneInfo.mstrID + i);
			// The first four items are shown, which matches the four-item minimum kept by the top
			// grid's click handler.
			if (i < 4)
			{
				zsItem.setHideFlag(0);
			}
			else
			{
				zsItem.setHideFlag(1);
			}
			listZsModuleInfo.add(zsItem);
		}

		return listZsModuleInfo;
	}

	// 从文件读取配置信息 将了获取默认的配置信息
	protected void GetDefaultInfo()
	{
		// The zone ID comes from the first entry of mHqZonesUnit; without item info the list stays
		// empty.
		if(mTdxBaseItemInfo != null)
			mCurZoneID =  mTdxBaseItemInfo.mHqZonesUnit[0];

		if(mTdxBaseItemInfo == null)
			return;

		// Expected to be a JSON array of objects with ID, HideFlag, Code, Name and SetCode, as
		// written by SaveData.
		final String strCfg = mSharedReference.getStringValue(mCurZoneID);

		tdxHqZoneInfoUtil mTdxHqZoneInfoUtil = new tdxHqZoneInfoUtil();
		tdxHqZoneInfoUtil.tdxHqZoneInfo mTdxHqZoneInfo = mTdxHqZoneInfoUtil.mMapHqZontInfo.get(mCurZoneID);

		int nSize = mTdxHqZoneInfo.mStkInfoList.size();
		// With nothing stored, each stock of the zone becomes an item, and the first four are
		// shown.
		if ( strCfg == null || strCfg.isEmpty())
		{
			ZsItemInfo zsItem = null;
			for ( int i = 0; i < nSize; i++  )
			{
				zsItem = new ZsItemInfo();
				zsItem.setCode(mTdxHqZoneInfo.mStkInfoList.get(i).mstrCode);
				zsItem.setSetCode(mTdxHqZoneInfo.mStkInfoList.get(i).mstrSetCode);
				zsItem.setName(mTdxHqZoneInfo.mStkInfoList.get(i).mstrName);

				zsItem.setId(mCurZoneID + i);
				if (i < 4)
				{
					zsItem.setHideFlag(0);
				}
				else
				{
					zsItem.setHideFlag(1);
				}
				mListItemInfo.add(zsItem);
			}
		}
		else
		{
			try
			{
				// A parse error ends reading, but items added before it stay. Missing fields read
				// as "" or 0, so an object without HideFlag is treated as shown.
				JSONArray vRoot = new JSONArray(strCfg);
				int nSize1 = vRoot.length();
				for (int i = 0; i < nSize1; i++)
				{
					JSONObject vObject = vRoot.getJSONObject(i);
					if (vObject == null)
					{
						continue;
					}

					String strID = vObject.optString("ID");
					int vHideFlag =  vObject.optInt("HideFlag");
					String strCode =  vObject.optString("Code");
					String strName =  vObject.optString("Name");
					String strSetCode = vObject.optString("SetCode");
					ZsItemInfo item = new ZsItemInfo();
					item.setId(strID);
					item.setHideFlag(vHideFlag);
					item.setCode(strCode);
					item.setName(strName);
					item.setSetCode(strSetCode);
					mListItemInfo.add(item);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		for(int i = 0; i < mListItemInfo.size(); i++)
		{
			ZsItemInfo info =  mListItemInfo.get(i);
		}

		// If the stored array was empty or failed at its first element, the list falls back to the
		// zone's defaults.
		if(mListItemInfo.size() == 0)
		{
			mListItemInfo.addAll(getConfigInfo());
		}
	}

	// 保存条目信息到文件中
	protected void SaveData(boolean bConfirm)
	{
		// 判断是否有改变
		if (mSelItemView == null || mUnSelItemView == null)
		{
			return;
		}

		// With no change, nothing is written and no notification is sent.
		if (!mbChanged)
		{
			return;
		}

		final ArrayList<ZsItemInfo> listDatas = new ArrayList<>();

		// 首先如果有卡片顺序有改变的，保留改变的信息
		// 把可以更改的的部分处理
		int nChildCount = mSelItemView.getChildCount();
		// Top-grid children are collected first, in display order, then bottom-grid ones. Each
		// tag's hide flag is reset in place to match the grid that holds it.
		for ( int i = 0; i < nChildCount; i++)
		{
			View childView = mSelItemView.getChildAt(i);
			if (childView != null)
			{
				ZsItemInfo IntroItemInfo = (ZsItemInfo) childView.getTag();
				IntroItemInfo.setHideFlag(0);
				listDatas.add(IntroItemInfo);
			}
		}

		// 把不可以更改的的部分处理
		nChildCount = mUnSelItemView.getChildCount();
		for ( int i = 0; i < nChildCount; i++)
		{
			View childView = mUnSelItemView.getChildAt(i);
			if (childView != null)
			{
				ZsItemInfo introItemInfo = (ZsItemInfo) childView.getTag();
				introItemInfo.setHideFlag(1);
				listDatas.add(introItemInfo);
			}
		}

		int nsize = listDatas.size();
		JSONArray JSonRoot = new JSONArray();

		for ( int i = 0; i < nsize; i++)
		{
			ZsItemInfo zsItemInfo = listDatas.get(i);
			JSONObject vObject = new JSONObject();
			try
			{
					vObject.put("ID",zsItemInfo.getId());
					vObject.put("Code", zsItemInfo.getCode());
					vObject.put("Name", zsItemInfo.getName());
					vObject.put("SetCode", zsItemInfo.getSetCode());

					if(zsItemInfo.getHideFlag() == 1)
					{
						vObject.put("HideFlag", 1);
					}
					else
					{
						vObject.put("HideFlag", 0);
					}

					JSonRoot.put(vObject);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		// The zone's stored value is replaced as a whole, and the notification passes the zone ID.
		mSharedReference.putValue(mCurZoneID, JSonRoot.toString());

		tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSaveZSEditTap",mCurZoneID);
	}
}
