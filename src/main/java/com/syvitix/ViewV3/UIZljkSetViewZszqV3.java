/*
 * Builds a two-tab settings screen whose tab names and groups of warning IDs come from the config
 * tap list held by tdxProcessHq. Each group shows a header row, followed by one row per ID with a
 * switch-style CheckBox. The constructor loads colors and a snapshot of every ID's on/off state.
 * InitView then builds the title bar and the content for tab 0. Clicking a tab changes
 * mCurTapIndex, recolors both tabs and rebuilds only the scrolling content. Toggling a switch
 * updates the in-memory snapshot, persists the new state through tdxProcessHq and logs it through
 * tdxXwtjUtil.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.tdxcfg.tdxZljkSetCfg;

import java.util.ArrayList;

public class UIZljkSetViewZszqV3 extends UIViewBase
{
	/**
	 * Index into mZljkTapList of the tab whose rows are shown; DrawSelLine also compares it with
	 * each tab view's id (0 or 1).
	 */
	private int mCurTapIndex = 0;
	private tdxZdyTextView mTextTapA;
	private tdxZdyTextView mTextTapB;

	private int mTitleBackColor;
	private int mTitleTextColor;
	private int mTitleTextColor_Sel;
	private int mBackColor;
	private int mTxtColor;
	private int mDivideColor;
	private int mNoteTxtColor;
	private int mNoteBackColor;
	private int mItemHeight;

	private LinearLayout mLayout;
	private LinearLayout mTitleLayout;
	/**
	 * One entry per string in g_DeepWarnMoreTypeStr, so row views read switch states from here
	 * instead of querying tdxProcessHq again.
	 */
	private ArrayList<ZlIDState> mIDStateList;
	private ArrayList<tdxZljkSetCfg.ZljkTap> mZljkTapList = null;

	/**
	 * Cached state of one warning; mWarnID equals its index in g_DeepWarnMoreTypeStr, so the IDs
	 * are unique.
	 */
	private class ZlIDState
	{
		public ZlIDState() {}
		public int mWarnID;
		public String mDes;
		public boolean mbOpen;
	}

	public UIZljkSetViewZszqV3(Context context)
	{
		super(context);
		mbUseZdyTitle = true;
		mPhoneTobBarTxt = "异动设置";
		mItemHeight = tdxAppFuncs.getInstance().GetValueByVRate(55);
		// Must be loaded before InitView, because both CreateTitleView and GetContentView read it;
		// a null list leaves the tab labels empty and the content empty.
		mZljkTapList = tdxProcessHq.getInstance().GetTdxZljkSetCfg().GetZljkTapList();
		LoadColor();
		LoadIDStateArr();
	}

	private void LoadColor()
	{
		mBackColor = tdxColorSetV2.getInstance().GetHqYdSetColor("BackColor");
		mTitleBackColor = tdxColorSetV2.getInstance().GetHqYdSetColor("TitleBackColor");
		mTitleTextColor = tdxColorSetV2.getInstance().GetHqYdSetColor("TitleTextColor");
		mTitleTextColor_Sel = tdxColorSetV2.getInstance().GetHqYdSetColor("TitleTextColor_Sel");
		mTxtColor =  tdxColorSetV2.getInstance().GetHqYdSetColor("TxtColor");
		mDivideColor = tdxColorSetV2.getInstance().GetHqYdSetColor("DivideColor");
		mNoteTxtColor = tdxColorSetV2.getInstance().GetHqYdSetColor("NoteTxtColor");
		mNoteBackColor = tdxColorSetV2.getInstance().GetHqYdSetColor("NoteBackColor");
	}

	// 加载各预警ID的开关状态
	private void LoadIDStateArr()
	{
		mIDStateList = new ArrayList<ZlIDState>();
		int nIDNum = UIZljkEditViewV3.g_DeepWarnMoreTypeStr.length;
		for (int i = 0; i < nIDNum; ++i)
		{
			ZlIDState idstate = new ZlIDState();
			idstate.mWarnID = i;
			idstate.mDes = UIZljkEditViewV3.g_DeepWarnMoreTypeStr[i];
			// States are read once here; afterwards only SetStateByID changes this copy, alongside
			// the persisted write.
			idstate.mbOpen = tdxProcessHq.getInstance().GetZljkSetState(i);
			mIDStateList.add(idstate);
		}
	}

	@Override
	public View InitView(Handler viewHandler, Context context)
	{
		CreateTitleView();
		// Logs the initially shown tab; each tab click logs its own index the same way.
		tdxXwtjUtil.getInstance().addZxgYdszDetail(mCurTapIndex,"",false);

		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mNoteBackColor);
		// The title bar uses the same scaled height (55) as a content row, mItemHeight.
		SetShowView(mLayout);
		
		ScrollView scrollView = new ScrollView(mContext);
		scrollView.setBackgroundColor(mBackColor);
		scrollView.addView(GetContentView());

		LinearLayout.LayoutParams titleparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate(55));
		LinearLayout.LayoutParams svparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayout.addView(mTitleLayout, titleparams);
		mLayout.addView(scrollView, svparams);
		return mLayout;
	}

	// 重置布局
	private void ResetLayout()
	{
		if (mLayout == null)
			return;

		ScrollView scrollView = new ScrollView(mContext);
		scrollView.setBackgroundColor(mBackColor);
		scrollView.addView(GetContentView());

		LinearLayout.LayoutParams titleparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate(55));
		LinearLayout.LayoutParams svparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Clearing first detaches mTitleLayout from mLayout; re-adding a view that still has a
		// parent would throw IllegalStateException.
		mLayout.removeAllViews();
		mLayout.addView(mTitleLayout, titleparams);
		mLayout.addView(scrollView, svparams);
	}

	private View CreateTitleView()
	{
		mTitleLayout = new LinearLayout(mContext);
		mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTitleLayout.setBackgroundColor(mTitleBackColor);

		String szTapText0 = "";
		String szTapText1 = "";

		// Only the first two entries name the tabs; further entries get no tab, and a missing or
		// null entry leaves its label empty.
		if (mZljkTapList != null)
		{
			for (int i = 0; i < mZljkTapList.size(); ++i)
			{
				tdxZljkSetCfg.ZljkTap zljktap = mZljkTapList.get(i);
				if (zljktap == null)
					continue;
				if (i == 0)
				{
					szTapText0 = zljktap.szName;
				}
				else if (i == 1)
				{
					szTapText1 = zljktap.szName;
				}
			}
		}

		mTextTapA = new tdxZdyTextView(mContext);
		// The id must equal the tab's index, because DrawSelLine compares getId() with
		// mCurTapIndex.
		mTextTapA.setId(0);
		mTextTapA.SetPadding(0, 0);
		mTextTapA.SetCommboxFlag(true);
		// Tab A starts in the selected color because mCurTapIndex starts at 0.
		mTextTapA.setTextColor(mTitleTextColor_Sel);
		mTextTapA.setText(szTapText0);
		mTextTapA.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38));
		mTextTapA.setTextAlign(4352);
		mTextTapA.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mCurTapIndex = 0;
				ResetBtnColor();
				ResetLayout();
				tdxXwtjUtil.getInstance().addZxgYdszDetail(mCurTapIndex,"",false);
			}
		});
		// Only tab A gets an underline listener here; ResetBtnColor installs one on both tabs
		// after the first click.
		DrawSelLine(mTextTapA);

		mTextTapB = new tdxZdyTextView(mContext);
		mTextTapB.setId(1);
		mTextTapB.SetPadding(0, 0);
		mTextTapB.SetCommboxFlag(true);
		mTextTapB.setTextColor(mTitleTextColor);
		mTextTapB.setText(szTapText1);
		mTextTapB.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38));
		mTextTapB.setTextAlign(4352);
		mTextTapB.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mCurTapIndex = 1;
				ResetBtnColor();
				ResetLayout();
				tdxXwtjUtil.getInstance().addZxgYdszDetail(mCurTapIndex,"",false);
			}
		});

		// A zero width with equal weights splits the bar into two halves; the same params object
		// is reused for both tabs.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 0.5f;
		mTitleLayout.addView(mTextTapA, params);
		mTitleLayout.addView(mTextTapB, params);

		return mTitleLayout;
	}

	// 在选中的标签文字下方画下划线
	private void DrawSelLine(final tdxZdyTextView zdyText)
	{
		if (zdyText == null)
			return;

		zdyText.SetOnDrawListener(new tdxZdyTextView.OnDrawListener()
		{
			public void OnDraw(Canvas canvas)
			{
				if (mCurTapIndex != zdyText.getId())
					return;
				int viewHeigh = zdyText.getHeight();
				int viewWidth = zdyText.getWidth();
				
				Paint paint = new Paint();
				paint.setAntiAlias(true);  
				paint.setTextAlign(Paint.Align.CENTER);
				int nLineWidth = 5;
			    paint.setStrokeWidth(nLineWidth);
				paint.setTextSize(zdyText.GetTextSize()); 
				paint.setColor(zdyText.GetTextColor());
				// The line spans the measured text width, centered in the view. Example: view
				// width 540 and text width 140 give x from 200 to 340, drawn 5 px above the bottom
				// edge.
				int nTextWidth = (int)paint.measureText((String)zdyText.getText());
				int nStartX = (viewWidth - nTextWidth)/2;
			    float nY = viewHeigh-nLineWidth;
			    float nEndX = nStartX + nTextWidth;
				canvas.drawLine(nStartX, nY, nEndX, nY, paint);
			}
		});
	}

	private void ResetBtnColor()
	{
		// Resets both tabs to the normal color, then gives the current tab the selected color.
		if (mTextTapA == null || mTextTapB == null)
			return;
		mTextTapA.setTextColor(mTitleTextColor);
		mTextTapB.setTextColor(mTitleTextColor);

		if (mCurTapIndex == 0)
		{
			mTextTapA.setTextColor(mTitleTextColor_Sel);
		}

		if (mCurTapIndex == 1)
		{
			mTextTapB.setTextColor(mTitleTextColor_Sel);
		}

		DrawSelLine(mTextTapA);
		DrawSelLine(mTextTapB);
	}

	private View GetContentView()
	{
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The divider color shows through the 1 px bottom margin left under each row, drawing the
		// separator lines.
		layout.setBackgroundColor(mDivideColor);

		if (mZljkTapList == null)
			return layout;

		for (int i = 0; i < mZljkTapList.size(); ++i)
		{
			tdxZljkSetCfg.ZljkTap zljktap = mZljkTapList.get(i);
			if (zljktap == null)
				continue;
			// Only the tap at mCurTapIndex is built; if that index has no entry, the content stays
			// empty.
			if (i != mCurTapIndex)
				continue;

			for (int j = 0; j < zljktap.mTypeList.size(); ++j)
			{
				tdxZljkSetCfg.TypeInfo stypeinfo = zljktap.mTypeList.get(j);
				if (stypeinfo == null)
					continue;

				final tdxZdyTextView rowView = GetNoteRowView();
				rowView.setText(stypeinfo.szName);
				// Group header height is 80% of a row; for example, mItemHeight 110 gives 88.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mItemHeight * 0.8));
				layout.addView(rowView, params);
				
				for (int sub = 0; sub < stypeinfo.GetIDNum(); ++sub)
				{
					final int nItemID = stypeinfo.mIDArr[sub];
					LinearLayout childLayout = new LinearLayout(mContext);
					childLayout.setBackgroundColor(mBackColor);
					childLayout.setOrientation(LinearLayout.HORIZONTAL);

					final tdxZdyTextView rowtextView = new tdxZdyTextView(mContext);
					rowtextView.SetCommboxFlag(true);
					rowtextView.setTextAlign(257);
					rowtextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(45));
					rowtextView.setTextColor(mTxtColor);
					rowtextView.setText(GetDesByID(nItemID));

					// The description box is half the screen width, inset from the left by the
					// scaled value 30.
					RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()/2,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
					tvParams.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(30);
					RelativeLayout rlTv = new RelativeLayout(mContext);
					rlTv.addView(rowtextView, tvParams);

		            // StateListDrawable uses the first state that matches. A checked box is also
		            // enabled, so state_checked has to be added before state_enabled, or switch_on
		            // would never show.
		            StateListDrawable checkboxdrawable=new StateListDrawable();  
		            checkboxdrawable.addState(new int[]{android.R.attr.state_checked},tdxAppFuncs.getInstance().GetResDrawable("switch_on"));  
		            checkboxdrawable.addState(new int[]{android.R.attr.state_enabled}, tdxAppFuncs.getInstance().GetResDrawable("switch_off"));  
		   
		            CheckBox myCheckBox = new CheckBox(mContext);
		            // A transparent button drawable hides the standard check mark, so only the
		            // switch background is visible.
		            myCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		            myCheckBox.setBackgroundDrawable(checkboxdrawable);

					myCheckBox.setFocusable(false);
					// The id carries the warning ID, which the click handler reads back through
					// v.getId().
					myCheckBox.setId(nItemID);
					myCheckBox.setChecked(GetStateByID(nItemID));
					myCheckBox.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// CheckBox toggles itself before calling its OnClickListener, so
							// isChecked() already returns the new state.
							boolean checkState = ((CheckBox) v).isChecked();
							SetStateByID(nItemID, checkState);
							tdxProcessHq.getInstance().WriteZljkSetState(v.getId(), checkState);
							// A tab index of -1 marks this log entry as a switch change rather
							// than a tab switch.
							tdxXwtjUtil.getInstance().addZxgYdszDetail(-1,GetDesByID(nItemID),checkState);
						}
					});

					RelativeLayout.LayoutParams cbParams = new RelativeLayout.LayoutParams(
							tdxAppFuncs.getInstance().GetValueByVRate(65),
							(int) (mItemHeight * 0.85f));
					cbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					RelativeLayout rlcb = new RelativeLayout(mContext);
					rlcb.addView(myCheckBox, cbParams);

					LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, mItemHeight);
					LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

					// Weights of 1.8 to 1 give the description about 64% of the row width and the
					// switch about 36%.
					titleParams.weight = 1.8f;
					checkParams.weight = 1f;

					childLayout.addView(rlTv, titleParams);
					childLayout.addView(rlcb, checkParams);
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params1.setMargins(0, 0, 0, 1);
					layout.addView(childLayout, params1);
				}
			}
		}
		return layout;
	}

	/**
	 * IDs outside the bounds of g_DeepWarnMoreTypeStr get the placeholder text instead of throwing
	 * an exception.
	 */
	private String GetDesByID(int nID)
	{
		if (nID < 0)
			return "无效ID";

		if (UIZljkEditViewV3.g_DeepWarnMoreTypeStr.length <= nID)
			return "无效ID";

		return UIZljkEditViewV3.g_DeepWarnMoreTypeStr[nID];
	}
	
	/**
	 * Linear search over the snapshot; it returns true (on) when the list is null or the ID is not
	 * found.
	 */
	private boolean GetStateByID(int nID)
	{
		if (mIDStateList == null)
			return true;

		int nIDNum = mIDStateList.size();
		for (int i = 0; i < nIDNum; ++i)
		{
			ZlIDState idstate = mIDStateList.get(i);
			if (idstate == null)
				continue;
			if (nID == idstate.mWarnID)
				return idstate.mbOpen;
		}
		return true;
	}

	/**
	 * Updates only the first matching entry; an unknown ID is silently ignored.
	 */
	private void SetStateByID(int nID, boolean bOpen)
	{
		if (mIDStateList == null)
			return;

		int nIDNum = mIDStateList.size();
		for (int i = 0; i < nIDNum; ++i)
		{
			ZlIDState idstate = mIDStateList.get(i);
			if (idstate == null)
				continue;
			if (nID == idstate.mWarnID)
			{
				idstate.mbOpen = bOpen;
				break;
			}
		}
		return;
	}

	/**
	 * Builds the styled group header row; GetContentView sets its text afterwards.
	 */
	private tdxZdyTextView GetNoteRowView()
	{
		tdxZdyTextView noteView = new tdxZdyTextView(mContext);
		noteView.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(15f), 0);
		noteView.SetCommboxFlag(true);
		noteView.setBackgroundColor(mNoteBackColor);
		noteView.setTextColor(mNoteTxtColor);
		noteView.setText("");
		noteView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33));
		noteView.setTextAlign(257);
		return noteView;
	}

	@Override
	public void ExitView()
	{
		super.ExitView();
	}
}
