/*
 * Builds the right-hand side panel of an intraday chart: a row of buttons switching between an
 * order-book panel (five or ten levels), a tick list and a per-trade list, all stacked in one
 * vertical container. The constructor reads bundle flags and config values. CreateRightView then
 * builds every child view once, and FitRightView with ProcessXxpkLayout attaches them; SetZqInfo
 * repeats that attachment each time a new security arrives. The security code, name and market
 * number are pushed into every sub-view and reused in the JSON sent when the order book changes or
 * the thousand-level page is opened. Host refresh and update notices reach only sub-views that
 * exist, or for RefreshCtrl, that are currently shown.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.UIXxpkViewZszq;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.subRightView.RightBaseView;
import com.syvitix.tdxFuncsV4.tdxHqggStaticFunc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//分时右侧视图：五档/明细/逐笔切换
public class UIFstRightViewL2LRExV3  extends RightBaseView {

	/**
	 * Button ids understood by ShowViewByBtnID; any other value changes nothing there.
	 */
	private final static int BTNID_XXPK=0;
	private final static int BTNID_FENBI=1;
	private final static int BTNID_ZHUBI=2;
	/**
	 * Passed unchanged to each sub-view's InitControl, together with control numbers 1 (order
	 * book), 2 (ticks) and 3 (per-trade).
	 */
	private long nNativeViewPtr;
	private Handler mHandler;
	private Context mContext;
	private UIViewBase mViewBase;
	private boolean mbSHSupCkqd=false;//是否支持level2上海买卖千档
	
	/**
	 * Set only from the bundle; it picks ten order levels instead of five, the order-book caption,
	 * the tick view's L2 state and which bottom bar may appear.
	 */
	private boolean mbL2State = false;
	
	private int mBackColor;
	private int mBtnTxtColor;
	private int mBtnTxtColor_Sel;
	/**
	 * Defaults when no bundle flag applies: the tick list is built and the per-trade list is not.
	 */
	private boolean mbShowTick = true;
	private boolean mbShowZhubi = false;
	private boolean mbHideSwitchBtn = false;
	
	private LinearLayout mlayout = null;
	
	private LinearLayout mMainLayout = null;
	private LinearLayout mBtnLayout = null;
	private LinearLayout mSubViewLayout = null;
	
	private RelativeLayout mXxpkViewLayout;//五档层
	private LinearLayout mXxpkBtnBarLayout;//五档按钮中间层
	private UIXxpkView mXxpkView;//五档窗口
	private UIHqXxpkBlBarHPExV3 mXxpkBlBarHPExV3;
	private UIHqL2StateBarExV3 mHqL2StateBar;
	private tdxZdyTextView mBtnCkqd;
	
	private UITickView mTickView;//分笔
	private UIZhuBiView mZhuBiView;//逐笔
	
	private tdxZdyTextView mBtnXxpk;
	private tdxZdyTextView mBtnFenBi;
	private tdxZdyTextView mBtnZhuBi;
	
	private OnPriceListener mOnPriceListener = null;
	/**
	 * Button captions; in OEM mode the constructor swaps the tick caption before the buttons are
	 * created.
	 */
	private String mszZhuBiBtnFlag = "逐笔";
	private String mszTickBtnFlag = "明细";
	
	private tdxZdyTextView mZhuBiDes;

	/**
	 * Kept non-null because SetZqInfo maps null arguments to empty strings.
	 */
	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode = 0;
	
	/**
	 * ProcessBundle has to run before InitView, because the show flags it sets decide which
	 * sub-views CreateRightView builds. InitColor has to run first too, since every layout takes
	 * its colours during creation.
	 */
	public UIFstRightViewL2LRExV3(int nStyle,long pViewPtr,Handler Handler, Context context, UIViewBase pViewBase,Bundle extras){
		super(context);
		ProcessBundle( extras);
		nNativeViewPtr = pViewPtr;
		mHandler = Handler;
		mContext = context;
		mViewBase = pViewBase;
		mbSHSupCkqd=tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQSHSUPCKQD",0)==1;//是否支持level2上海买卖千档

		mbHideSwitchBtn = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQPKHIDESWITCHBTN",0)==1;
		mbHideSwitchBtn=false;
		if(tdxAppFuncs.getInstance().IsOemMode())
			mszTickBtnFlag = "分笔";
		InitColor();
		InitView(Handler,context);
	}

	private void ProcessBundle(Bundle bundle){
		// Example: L2State true with FstRightStyle 1 leaves ticks on and per-trade off. L2State
		// true with no style key turns both on. A missing L2State key leaves the defaults as they
		// are.
		if(bundle==null) return;
		int nStyle = -1;
		if(bundle.containsKey("FstRightStyle"))nStyle =bundle.getInt("FstRightStyle",-1);
		if(bundle.containsKey("L2State")) {
			mbL2State = bundle.getBoolean("L2State",false);
			if(mbL2State) {
				mbShowTick = true;
				mbShowZhubi = true;
				mbHideSwitchBtn = false;
				if(nStyle==1)
					mbShowZhubi = false;
			}
		}
	}
	//行情个股是否显示Level2状态栏
	private boolean GetHqggSupL2BtnFlag(String szCode,int nSetCode){
		// In L2 mode the status bar is shown only under OEM mode. Outside L2 mode the choice is
		// left to tdxHqggStaticFunc.IsHqggShowL2Btn.
		if(mbL2State){
			if(tdxAppFuncs.getInstance().IsOemMode())
				return true;
			return false;
		}
		return tdxHqggStaticFunc.IsHqggShowL2Btn(szCode, nSetCode);
	}
	
	//是否显示"查看千档"按钮
	private boolean IsHqggSupL2Ckqd( String szCode, int nSetCode){
		// Example: in L2 mode outside OEM mode, market 0 always shows the button, market 1 shows
		// it only when HQSHSUPCKQD is 1, and any other market hides it.
		if(mbL2State ){
			//OEM模式不显示"查看千档"
			if(tdxAppFuncs.getInstance().IsOemMode())
				return false;

			if( nSetCode == 1 ){
			    return mbSHSupCkqd;
			}else  if( nSetCode == 0 ){
			    return true;
			}	     			
		}
		return false;
	}

	private void InitColor() {
		mBackColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
		mBtnTxtColor = tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor");
		mBtnTxtColor_Sel = tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor_Sel");
	}

	private Drawable Gg_pk_sel(){return tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel");}
	private Drawable Gg_pk_unsel(){return tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel");}

	@Override
	public View GetShowView() {
		return mlayout;
	}

	/**
	 * CreateRightView must come first: FitRightView returns null while mMainLayout has not been
	 * built.
	 */
	public View InitView(Handler phandle, Context pContext)
	{
		CreateRightView(phandle,pContext);
		mlayout = new LinearLayout(pContext);
		mlayout.setOrientation(LinearLayout.HORIZONTAL);
		mlayout.setBackgroundColor( mBackColor);
 		LinearLayout.LayoutParams mllayout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.MATCH_PARENT);
		mllayout1.setMargins(0,0,tdxAppFuncs.getInstance().GetValueByVRate(0),0);
		mlayout.addView(FitRightView(),mllayout1);

		return mlayout;
	}
	
	private View FitRightView(){
		// Can run many times (SetZqInfo calls it again), so each container is emptied before
		// children are added back. Adding a view that still has a parent throws
		// IllegalStateException.
		if(mMainLayout==null)
			return null;
		
		mMainLayout.removeAllViews();
		mBtnLayout.removeAllViews();
		mSubViewLayout.removeAllViews();
		int BtnHp = tdxAppFuncs.getInstance().GetValueByVRate((float)30.0);
		LinearLayout.LayoutParams BtnLp = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BtnHp);
		
		LinearLayout.LayoutParams subViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout.LayoutParams mpklp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams ftblp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams zblp  = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		mpklp.weight = 1.0f;
		ftblp.weight = 1.0f;
		zblp.weight  = 1.0f;
		
		// A missing sub-view leaves its button in the row with width 0 and weight 0, so it takes
		// no space.
		if(mTickView==null)
			ftblp.weight = 0;
		
		if(mZhuBiView==null)
			zblp.weight = 0;
		
		mBtnLayout.addView(mBtnXxpk,mpklp);
		mBtnLayout.addView(mBtnFenBi,ftblp);
		mBtnLayout.addView(mBtnZhuBi,zblp);
		//五档视图

		mSubViewLayout.addView(ProcessXxpkLayout(),subViewLp);
		//分笔
		if(mTickView!=null)
			mSubViewLayout.addView(mTickView.GetAddView(),subViewLp);
		//逐笔
		if(mZhuBiView!=null)
			mSubViewLayout.addView(mZhuBiView.GetAddView(),subViewLp);
		//增加按钮
		mMainLayout.addView(mBtnLayout,BtnLp);
		mMainLayout.addView(mSubViewLayout, subViewLp);
		
		return mMainLayout;
	}
	//实例五档中间层
	private View ProcessXxpkLayout(){
		// Stacks three parts in a RelativeLayout: the bid/ask ratio bar on top, the order book in
		// the middle and a bottom bar holding either the L2 status bar or the thousand-level
		// button.
		if(mXxpkViewLayout==null)
			return null;
		
		RelativeLayout.LayoutParams xxpkbarlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		mXxpkBtnBarLayout.removeAllViews();
		mXxpkBtnBarLayout.setOrientation(LinearLayout.VERTICAL);
		mXxpkBtnBarLayout.setId(View.generateViewId());
		mXxpkBtnBarLayout.addView(mHqL2StateBar.GetShowView(),xxpkbarlp);
		mXxpkBtnBarLayout.addView(mBtnCkqd,xxpkbarlp);
		
		// Everything starts hidden, so a security that supports neither bar collapses the bottom
		// bar completely.
		mHqL2StateBar.GetShowView().setVisibility(View.GONE);
		mBtnCkqd.setVisibility(View.GONE);
		mXxpkBtnBarLayout.setVisibility(View.GONE);
		
		// The thousand-level button wins: when it is shown, the L2 status bar stays hidden even if
		// it also qualifies.
		if(IsHqggSupL2Ckqd(mszCode,mSetcode)) {
			mBtnCkqd.setVisibility(View.VISIBLE);
			mXxpkBtnBarLayout.setVisibility(View.VISIBLE);
		} else if(GetHqggSupL2BtnFlag(mszCode,mSetcode)) {
			mHqL2StateBar.GetShowView().setVisibility(View.VISIBLE);
			mXxpkBtnBarLayout.setVisibility(View.VISIBLE);
		}
		
		mXxpkBlBarHPExV3.GetShowView().setVisibility(View.GONE);
		if(tdxAppFuncs.getInstance().IsOemMode())//OEM模式显示买卖盘比例栏
			mXxpkBlBarHPExV3.GetShowView().setVisibility(View.VISIBLE);
		//add block bar
		RelativeLayout.LayoutParams barlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate((float)30.0));
		//add xxpk
		RelativeLayout.LayoutParams xxpklp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		//add l2 bar
		RelativeLayout.LayoutParams Btnlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate((float)30.0));
		
		// The top and bottom bars are each 30 scaled units high, and the order book fills the gap
		// between them. The bottom bar receives a fresh id on every call, which is why the ABOVE
		// rule reads it after setId.
		barlp.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
		xxpklp.addRule(RelativeLayout.BELOW,mXxpkBlBarHPExV3.GetID());
		xxpklp.addRule(RelativeLayout.ABOVE,mXxpkBtnBarLayout.getId());
		Btnlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
		
		mXxpkBlBarHPExV3.GetShowView().setLayoutParams(barlp);
		mXxpkView.setLayoutParams(xxpklp);
		mXxpkBtnBarLayout.setLayoutParams(Btnlp);
		
		mXxpkViewLayout.removeAllViews();
		mXxpkViewLayout.addView(mXxpkBlBarHPExV3.GetShowView());
		mXxpkViewLayout.addView(mXxpkView);
		mXxpkViewLayout.addView(mXxpkBtnBarLayout);
		return mXxpkViewLayout;
	}
	
	private void CreateRightView(Handler phandle, Context pContext){
		// Guard so repeated calls keep the existing children and the listeners attached to them.
		if(mMainLayout!=null)
			return;
		
		mMainLayout = new LinearLayout(pContext);
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		mMainLayout.setBackgroundColor(mBackColor);
		//实例按钮栏
		mBtnLayout = new LinearLayout(pContext);
		mBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		mBtnLayout.setBackgroundColor(mBackColor);
		//实例分笔逐笔五档面版
		mSubViewLayout = new LinearLayout(pContext);
		mSubViewLayout.setOrientation(LinearLayout.VERTICAL);
		mSubViewLayout.setBackgroundColor(mBackColor);
       //实例五档区域
       mXxpkViewLayout = new RelativeLayout(pContext);
       mXxpkViewLayout.setBackgroundColor(mBackColor);
       //实例五档查看Level2按钮
       mXxpkBtnBarLayout = new LinearLayout(mContext);
       mXxpkBtnBarLayout.setBackgroundColor(mBackColor);
       //实例买卖盘栏
       mXxpkBlBarHPExV3 = new UIHqXxpkBlBarHPExV3(mHandler,mContext);
       mXxpkBlBarHPExV3.SetID(View.generateViewId());
       mXxpkBlBarHPExV3.SetTextSize((float)25.0);
       //实例Level2状态栏
       mHqL2StateBar = new  UIHqL2StateBarExV3(mHandler,mContext,mViewBase,1);
       mHqL2StateBar.SetID(View.generateViewId());
       mHqL2StateBar.SetModeL2(mbL2State);
       //抽离五档窗口为一个类控制
	   mXxpkView = new UIXxpkView(pContext, mbL2State?10:5);//五档
	   mXxpkView.setId(View.generateViewId());
	   mXxpkView.InitControl(1, nNativeViewPtr, phandle, pContext,mViewBase);
	   mXxpkView.DrawBottomFgx(false);
	   // Price taps go to the OEM listener in OEM mode. Otherwise they go to mOnPriceListener when
	   // one is set, and fall back to switching to the tick list only while the switch buttons are
	   // hidden.
	   mXxpkView.SetOnPkClickListener(new ITdxHQIn.OnPkClickListener() {	
			@Override
			public void OnClick(String szPrice, String szOther) {
				if(tdxAppFuncs.getInstance().IsOemMode()){
					tdxHqggStaticFunc.ProcessOemPriceClick(mViewBase.GetOemListner(),mszCode,mSetcode,mszZqmc,szPrice,szOther);
				}else{
					if(mOnPriceListener!=null){
						mOnPriceListener.OnPriceClick(szPrice, szOther);
					}else if(mbHideSwitchBtn){
						ShowViewByBtnID(BTNID_FENBI);
					}
				}
			}
		});
	   // Each order-book update first refreshes the ratio bar and then is forwarded to the web
	   // layer.
	   mXxpkView.SetOnXxpkDataChangeListener(new UIXxpkViewZszq.OnXxpkDataChangeListener() {	
			@Override
			public void OnDataChange(JSONArray jsData,double close,int xsw,String szCode,int nSetcode) {
				if(mXxpkBlBarHPExV3!=null) mXxpkBlBarHPExV3.SetDataChange(jsData,close,xsw);
				ProcessXxpkDataChange(jsData,close,xsw,szCode,nSetcode);
			}
		});
	  //明细（分笔）
	   if(mbShowTick) {
		   mTickView = new UITickView(pContext);
		   mTickView.setVisibility(View.GONE);
		   // The embedded tick list shows 20 rows. A tap opens the full tick view only when no
		   // price listener is set and the switch buttons are visible.
		   mTickView.SetShowTickNum(20);
		   mTickView.SetFullTick(false);
		   mTickView.SetViewHP(false);
		   mTickView.SetL2State(mbL2State);
		   mTickView.SetOnTickClickListener(new UITickView.OnTickClickListener() {
			   @Override
			   public void OnClick(int pos) {
				   if(mbHideSwitchBtn)
					   ShowViewByBtnID(BTNID_XXPK);
				   else{
					   if(mOnPriceListener==null)
						   mTickView.OpenFullTick();
				   }
			   }
		   });
		   mTickView.InitControl(2, nNativeViewPtr, phandle, pContext,mViewBase);
	   }
	   //逐笔
	   if(mbShowZhubi) {
		   mZhuBiView = new UIZhuBiView(pContext);
		   mZhuBiView.setVisibility(View.GONE);
		   mZhuBiView.InitControl(3, nNativeViewPtr, phandle, pContext,mViewBase);
	   }
	   //实例按钮：五档
	   mBtnXxpk = new  tdxZdyTextView(mContext);
	   mBtnXxpk.setTextAlign(4352);
	   mBtnXxpk.SetCommboxFlag(true);
	   mBtnXxpk.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mbL2State?"十档":"五档"));
	   mBtnXxpk.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)29.0));
	   mBtnXxpk.setTextColor(mBtnTxtColor_Sel);
	   mBtnXxpk.setBackground(Gg_pk_sel());
	   mBtnXxpk.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void  onClick(View v) {
			   ShowViewByBtnID(BTNID_XXPK);
		   }
	   });
	   //实例按钮：分笔
	   mBtnFenBi = new tdxZdyTextView(mContext);
	   mBtnFenBi.setTextAlign(4352);
	   mBtnFenBi.SetCommboxFlag(true);
	   mBtnFenBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszTickBtnFlag));
	   mBtnFenBi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)29.0));
	   mBtnFenBi.setTextColor(mBtnTxtColor);
	   mBtnFenBi.setBackground(Gg_pk_unsel());
	   mBtnFenBi.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void  onClick(View v) {
			   ShowViewByBtnID(BTNID_FENBI);
		   }
	   });
	   //实例按钮：逐笔
	   mBtnZhuBi = new tdxZdyTextView(mContext);
	   mBtnZhuBi.setTextAlign(4352);
	   mBtnZhuBi.SetCommboxFlag(true);
	   mBtnZhuBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszZhuBiBtnFlag));
	   mBtnZhuBi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)29.0));
	   mBtnZhuBi.setTextColor(mBtnTxtColor);
	   mBtnZhuBi.setBackground(Gg_pk_unsel());
	   mBtnZhuBi.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void  onClick(View v) {
			   ShowViewByBtnID(BTNID_ZHUBI);
		   }
	   });
	   //实例按钮：L2查看千档
	   mBtnCkqd = new tdxZdyTextView(mContext);
	   mBtnCkqd.setId(View.generateViewId());
	   mBtnCkqd.setTextAlign(4352);
	   mBtnCkqd.SetCommboxFlag(true);
	   mBtnCkqd.setText(tdxAppFuncs.getInstance().ConvertJT2FT("查看千档"));
	   mBtnCkqd.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)30.0));
	   mBtnCkqd.setTextColor(mBtnTxtColor);
	   mBtnCkqd.setBackground(Gg_pk_unsel());
	   mBtnCkqd.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void  onClick(View v) {
			 OpenQdLevel2();
		   }
	   });
	   //实例按钮：逐笔描述
	   mZhuBiDes = new tdxZdyTextView(mContext);
	   mZhuBiDes.setTextAlign(4352);
	   mZhuBiDes.SetCommboxFlag(true);
	   mZhuBiDes.setText(tdxAppFuncs.getInstance().ConvertJT2FT("点击上面查看更多"));
	   mZhuBiDes.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)27.5));
	   mZhuBiDes.setTextColor(mBtnTxtColor);
	   mZhuBiDes.setBackgroundColor(mBackColor);
	   mZhuBiDes.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void  onClick(View v) {

		   }
	   });
	}

	/**
	 * Builds the JSON of code, name and market number used by both ways of opening the
	 * thousand-level page.
	 */
	private String GetJsZqInfoStr(){
		JSONObject obj = new JSONObject();
		try{
			obj.put("ZQCODE",mszCode);
			obj.put("ZQNAME",mszZqmc);
			obj.put("ZQSETCODE",mSetcode);
	    } catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	//五档数据变化时通知网页
	private void ProcessXxpkDataChange(JSONArray jsData,double close,int xsw,
			                    String szCode, int nSetcode){
		// Null data is dropped, so no web message is sent for it. Otherwise the levels, previous
		// close, decimal count, code and market are sent under "xxpkdatachange".
		if(jsData==null)return;
		JSONObject obj = new JSONObject();
		try{
			obj.put("data", jsData);
			obj.put("close", close);
			obj.put("num", xsw);
			obj.put("ZQCODE",szCode);
			obj.put("setcode",nSetcode);
	    } catch (Exception e) {
		}
		
		tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"xxpkdatachange",
				   										 obj.toString());
	}

	//打开level2千档页面
	private void OpenQdLevel2(){
		// Three routes, tried in order: a tab when QDPKINTAB is on, then the OEM listener, then
		// the main-view call with the security JSON in the bundle.
		if(OpenQdpkInTab())
			return;
		if(tdxAppFuncs.getInstance().IsOemMode() && mViewBase.GetOemListner()!=null){//如果为OEM版的逻辑
			tdxCallBackMsg msgCallback = new tdxCallBackMsg("QDLEVLE2VIEW");
			msgCallback.SetParam(GetJsZqInfoStr());
			mViewBase.GetOemListner().onOemNotify(msgCallback.GetMsgObj());
			return;
		}
		//正常逻辑
		Bundle bundle = new Bundle();
		bundle.putString("zqinfo",GetJsZqInfoStr());
		tdxAppFuncs.getInstance().OpenMainView(792133632,2,bundle);
	}
	//千档在选项卡中打开时返回true
	private boolean OpenQdpkInTab(){
		// Returns false when QDPKINTAB is 0 or missing, which lets OpenQdLevel2 fall through to
		// the other routes.
		if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("QDPKINTAB",0)==0)
			return false;
		Bundle bundle = new Bundle();
		bundle.putString("zqinfo",GetJsZqInfoStr());
		tdxProcessHq.getInstance().OpenUIItemByID("HQ_L2_PKXX",bundle);
		return true;
	}
	//获取分笔数据
	@Override
	public void GetTickUpdate(){
		// Host-driven update; it is skipped when ticks were not built for this style.
		if( mTickView != null ) {
		      mTickView.OnCtrlNotify( UITickView.JAMSG_TICKUPDATE, null );
		}
	}
	//获取五挡数据
	@Override
	public void GetXxpkUpdate(){
		if( mXxpkView != null ) {
			  mXxpkView.OnCtrlNotify( UIXxpkView.JAMSG_HQUPDATE, null );
		}
	}
	
	//切换窗口
	private void ShowViewByBtnID(int BtnID){
		
		// Works in two passes: every existing panel is hidden and its button drawn unselected,
		// then only the chosen one is shown. A switch to ticks forces a redraw and a switch to
		// per-trade requests data.
		if(BtnID==BTNID_XXPK||BtnID==BTNID_FENBI||BtnID==BTNID_ZHUBI){
			mXxpkViewLayout.setVisibility(View.GONE);
			mBtnXxpk.setBackground(Gg_pk_unsel());
			mBtnXxpk.setTextColor(mBtnTxtColor);
			
			if(mTickView!=null) {
				mTickView.setVisibility(View.GONE);
				mBtnFenBi.setBackground(Gg_pk_unsel());
				mBtnFenBi.setTextColor(mBtnTxtColor);
			}
			
			if(mZhuBiView!=null) {
				mZhuBiView.setVisibility(View.GONE);
				mBtnZhuBi.setBackground(Gg_pk_unsel());
				mBtnZhuBi.setTextColor(mBtnTxtColor);
			}
		}
		
		if(BtnID==BTNID_XXPK){
			mXxpkViewLayout.setVisibility(View.VISIBLE);
			mBtnXxpk.setBackground(Gg_pk_sel());
			mBtnXxpk.setTextColor(mBtnTxtColor_Sel);
			mlayout.requestLayout();
		}else if(BtnID==BTNID_FENBI){
			if(mTickView!=null) {
				mTickView.setVisibility(View.VISIBLE);
				mBtnFenBi.setBackground(Gg_pk_sel());
				mBtnFenBi.setTextColor(mBtnTxtColor_Sel);
				mlayout.requestLayout();
				mTickView.CtrlForceRefresh();
			}
		}else if(BtnID==BTNID_ZHUBI){
			if(mZhuBiView!=null) {
				mZhuBiView.setVisibility(View.VISIBLE);
				mBtnZhuBi.setBackground(Gg_pk_sel());
				mBtnZhuBi.setTextColor(mBtnTxtColor_Sel);
				mlayout.requestLayout();
				mZhuBiView.ReqData();
			}
		}
	}
	
	/**
	 * Requests new data only for views actually on screen, so hidden panels do not poll.
	 */
	public void RefreshCtrl() {
		if(mTickView!=null&&mTickView.isShown()){
			mTickView.ReqTick();
		}

		if(mXxpkView!=null&&mXxpkView.isShown()){
			mXxpkView.ReqXxpk();
			mXxpkView.Refresh();
		}	
	}
	/**
	 * Updates every sub-view and then rebuilds the layout, because L2 bar and thousand-level
	 * button visibility depend on the new code and market. For example, switching from market 0 to
	 * market 1 in L2 mode can hide the button.
	 */
	@Override
	public void SetZqInfo( int nSetCode, String szCode, String szZqmc) {
		mSetcode = nSetCode;
		mszCode = szCode==null?"":szCode;
		mszZqmc = szZqmc==null?"":szZqmc;
		if( mXxpkView != null ) {
			mXxpkView.SetZqInfo( mSetcode, mszCode, mszZqmc ); 
			LoadDataByDelayed();
		}
		if( mTickView != null ) {
			mTickView.SetZqInfo( mSetcode, mszCode, mszZqmc );
		}
		
		if( mZhuBiView != null ) {
			mZhuBiView.SetZqInfo( mSetcode, mszCode, mszZqmc );
		}
		if(mHqL2StateBar!=null){
			mHqL2StateBar.SetZqInfo(mSetcode, mszCode, mszZqmc);
		}
		FitRightView();
	}

	@Override
	public void ProcessTdxPzxxRecHqdata(Message pMessage) {
	}

	@Override
	public void SetOnPriceListener(OnPriceListener pListener) {
		// The per-trade view is locked whenever an external price listener is attached, and
		// unlocked when it is cleared with null.
		mOnPriceListener = pListener;
		if(mZhuBiView!=null)
			mZhuBiView.SetLockViewFlag(mOnPriceListener==null?false:true);
	}

	@Override
	public void tdxActivity() {
		if(mZhuBiView!=null)
			mZhuBiView.tdxActivity();
	}

	@Override
	public void tdxUnActivity() {
		if(mZhuBiView!=null) {
			mZhuBiView.tdxUnActivity();
		}
	}
	
	//延时刷新五档
	private void LoadDataByDelayed(){
	   // Waits 100 ms and then redraws the order book. The redraw happens only if both objects
	   // still exist and the base view's activity flag is false.
	   if( tdxAppFuncs.getInstance().GetHandler() == null )
		   return;
		
	   tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
		@Override
		public void run() {
			if(mViewBase==null || mXxpkView==null)
					return;
			if(mViewBase.GetViewActivityFlag())
				return;
			
			mXxpkView.Refresh();
		}
	   }, 100);
	}
	
	/**
	 * Same behaviour as RefreshCtrl.
	 */
	public void onHqRefresh() {
		RefreshCtrl();
	}

	/**
	 * Receives order-book price taps in place of the default behaviour when set through
	 * SetOnPriceListener.
	 */
	public interface OnPriceListener{
		public void OnPriceClick(String szPrice, String szOther);
	}

	/**
	 * "HQINFOUpdate" refreshes the order book and "TickUpdate" refreshes ticks. Empty or other
	 * flags are ignored.
	 */
	@Override
	public void ProcessHQDataMaintainNotify(String szFlag) {
		if(TextUtils.isEmpty(szFlag))
			return;
		
		if(szFlag.equals("HQINFOUpdate"))
			GetXxpkUpdate();
		else if(szFlag.equals("TickUpdate"))
			GetTickUpdate();
	}	
}
