/*
 * Builds and runs an Android order-entry screen that buys or sells a five-character code through
 * the Shanghai or Shenzhen connect channels, with the side (0 buy, 1 sell) set by view type or
 * bundle. A new code goes through a request chain: ReqGghq178 returns "scinfo_178" rows,
 * SetViewInfo picks an account category (40 or 41, or the user chooses one), then ReqGgtInfo1452
 * returns "ggt_info" and ReqGghq102 returns "sccx_102" to fill price, lot size, buyable quantity
 * and limits. The submit button validates through ClickEnter and shows a confirmation dialog;
 * OnWtjy, reached through onNotify, locks the screen, sends ReqGgtWtjy1450 and waits for
 * "ggt_wtjy" and "FLAG_RECEWT". The methods share state in fields: the current code mstrZqdm,
 * category mCurZhlb, side mTdxMmbz, quote mode mWtTdxBjfs, lot size mZxjygs and buyable quantity
 * mKmsl. Controller calls are made only through mJyGgtWtViewCtroller.
 */
package com.syvitix.JyViewV3;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxGuideView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxJywtGgInfo2;
import com.syvitix.javaControl.tdxLabel;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on many base-class fields (mViewType, mWtslPopupWindow, mBtnOkBig, mTdxJywtDialog,
 * mCurDMGdInfo and others) and overrides the base hooks for data results, notifications and code
 * changes.
 */
public class V2JyGhgtWtView extends V2JyWtBaseViewPt 
{
	/**
	 * Doubles as the code field's hint, so ClickEnter also rejects a code field whose text equals
	 * it.
	 */
	private final String TOAST_GPDM = "请输入代码";
	/**
	 * Control id of the quantity edit; changeWtslPopupWindow and onNotify compare incoming control
	 * ids against it and ID_EDITWTJG.
	 */
	private final static int V2JYVIEW_EDITWTSL = 11;
	/**
	 * Shows the description of mWtTdxBjfs; tapping it only forwards the click to the controller.
	 */
	private tdxZdyTextView 	mCommBjfs 		= null;//下拉框	
	private tdxAdjustEdit	mEditWtJg  		= null;//委托价格
	/**
	 * Quantity edit; its adjust step and int step follow the lot size mZxjygs.
	 */
	private tdxAdjustEdit	mEditAWtSl 		= null;	
	
	private UIViewBase		mShzqWtView 	= null;
	
	private int             mGgtWtFlag    		= 0;    //买卖标志 0 买入 1 卖出
	/**
	 * Always set to the same value as mGgtWtFlag; this is the form sent to the controller requests
	 * and as key "130" in SdxParam.
	 */
	private int             mTdxMmbz 			= 0;
	/**
	 * Starts as the first GGT quote mode, is replaced by SetTdxBjfs, and is reset to the first
	 * mode on a code notification; its mBjfsNo goes into every info and order request.
	 */
	private tdxBjfsMan.tdxBjfs   	 	mWtTdxBjfs    		= null; //报价方式

		
	/**
	 * Set true by OnWtjy before an order is sent and cleared only by a "FLAG_RECEWT" result; while
	 * true OnWtjy returns at once and the submit button shows a toast instead.
	 */
	private boolean         mbLockJy                  	= false;//委托禁止
	/**
	 * Control id of the price edit, matched in onNotify and changeWtslPopupWindow.
	 */
	private final static int ID_EDITWTJG              	= 1;
	private String           mstrZqdm					= "";//证券代码
	private String			 mstrZqmc                   = "";//证券名称
	private String 			 mszZtjg                  	= "0.0";
	private String 			 mszDtjg                    = "0.0";
	
	private int				mMrsl = 100;
	/**
	 * Null when the base controller is of another type; most controller calls check it first.
	 */
	private V2JyGgtWtViewCtroller    mJyGgtWtViewCtroller 		= null;
		
	private  tdxZdyTextView  mTxtKy	  		        = null;
	private  tdxZdyTextView  mTxtKm	  	    		= null;
	private  tdxZdyTextView  mLabelKm	      		= null;
	private  tdxZdyTextView  mLabelKy             	= null;
	private  tdxZdyTextView  mLabelMsgs                	= null;
	private  tdxZdyTextView  mTxtMsgs                  = null;
	
	/**
	 * Available funds from field 301 of "ggt_info"; set to "" when that field is empty or after
	 * CleanViewData.
	 */
	private  String			 mszKyzj			= "0.0";
	/**
	 * Lot size from field 187 of "ggt_info", reset to 100 by CleanViewData; the fraction
	 * notifications divide the buyable quantity by it.
	 */
	private  int				 mZxjygs			= 100;
	/**
	 * Last price from field 145 of "ggt_info"; kept when a later result has no price, used as the
	 * fallback for the price step, and resent in the refresh after an order.
	 */
	private  String			 mWtjg				= "0.0";
	private  tdxZdyTextView  mEditGpdm          = null;  //股票代码
	private  tdxZdyTextView  mTextGpmc          = null;  //股票名称
	
	/**
	 * Info strip under the price; receives the rate from "ggt_info" and the limit prices from
	 * "sccx_102".
	 */
	private  tdxJywtGgInfo2	 mJyWtGgInfo2		= null;//公共信息
	
	protected tdxGuideView   mGuideBottomView = null;
	protected ArrayList<UIViewBase> mListView   = null;
	protected tdxGuideView.MyAdpterListener mGuideAdpter = null;
	private AnimatorSet mAnimSet = null;
	
	/**
	 * From trade config PROHIBITGGTWT; when 1 the submit button demands a category-40 account
	 * first.
	 */
	private int mProhibitGgtWtjy = 0;
	
	/**
	 * Buyable quantity string from field 201; tapping mTxtKm copies it into the quantity edit and
	 * the fraction notifications split it.
	 */
	private String mKmsl = "";
	public void SetShzqWtView(UIViewBase wtview)
	{
		mShzqWtView = wtview;
	}
	
	private final static int ID_LAYOUTGUIDE = 12;
	/**
	 * Set only by setBundleData to "TM_GHGTMR" or "TM_GHGTMC"; while it stays empty the submit
	 * button shows an error and sends nothing.
	 */
	private String mViewFunid = "";
	
	/**
	 * Account category of the current code; -1 means none chosen. Set by SetGpInfo and the
	 * bundle's "ZHLB", reset by CleanCtrl.
	 */
	private int mCurZhlb = -1;
	/**
	 * The quote-mode list from GetGgtWtfs must hold at least one entry, since get(0) throws on an
	 * empty list. mGhgtInfoList is created here, after its null field initializer has run.
	 */
	public V2JyGhgtWtView(Context context) 
	{
		super(context);

		SetJyViewV3Ctroller("V2JyGgtWtViewCtroller");// 设置Ctroller
		mWtTdxBjfs = (tdxBjfsMan.tdxBjfs) tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetGgtWtfs().get(0);
		
		mCurFlag = "GGT";
		mGhgtInfoList = new ArrayList<GhgtInfo>(); 
		mbV2JyGhgtWtViewFlag = true;
	}

	/**
	 * Builds the top half as two columns (inputs on the left at two thirds of the width, the quote
	 * panel from InitXxpkView on the right) above the guide view, then replaces the base page
	 * content with it. InitCtrlInfo and the first code request come last because they need the
	 * controls built above.
	 */
	@Override
	public View InitView(Handler hd,Context con) 
	{
		int colorName = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");
		View view = super.InitView(hd,con);
		RelativeLayout pageView = (RelativeLayout)view;
		
		// Both config values are read per broker id; mJywtCheckUpSdx also decides whether OnWtjy
		// runs the SDX check first.
		mProhibitGgtWtjy = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "PROHIBITGGTWT", 0);
		mJywtCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYGGTSDX", 0);
		
		if(mV2JyViewCtroller instanceof V2JyGgtWtViewCtroller)
			mJyGgtWtViewCtroller = (V2JyGgtWtViewCtroller)mV2JyViewCtroller;
		mHandler = hd;
		// Only these two view types set the side; any other type leaves whatever setBundleData
		// stored, and whichever of the two runs last decides the side.
		if(mViewType == 1378025472)
		{
			mGgtWtFlag 		=  0;
			mTdxMmbz 			=  0;
		}
		else if(mViewType == 1378091008)
		{
			mGgtWtFlag 		=  1;
			mTdxMmbz 			=  1;
		}
		
		int backcolor = Color.rgb(80,80,80);
		JD_MARGIN_L = 0;
		JD_MARGIN_R = 0;
		int redcolor = tdxColorSetV2.getInstance().GetMiscColor("Up");
		float labeltxtsize = tdxAppFuncs.getInstance().GetNormalSize() * 0.8f;
		
		LinearLayout.LayoutParams lpLin;
		
		LinearLayout linearParent = new LinearLayout(con);
		linearParent.setOrientation(LinearLayout.VERTICAL);
		
		// Rows share half the page: seven gaps of three quarters of JD_MARGIN_B and the top margin
		// are taken off, and the rest is split over six rows. For example, pageHeight 1200,
		// JD_MARGIN_B 20 and JD_MARGIN_T 10 give gaps of 15 and a row height of (600 - 105 - 10) /
		// 6 = 80.
		int pageHeight = GetLayoutheight() + (int)(tdxSizeSetV2.getInstance().GetScScrollEdge("Height") * tdxAppFuncs.getInstance().GetVRate());		
		int iviewTopHeight = (int)(JD_MARGIN_B * 0.75);
		int linHeight = (int)(  (pageHeight*0.5 - iviewTopHeight * 7 - JD_MARGIN_T)/6.0 );
		int linWidth = tdxAppFuncs.getInstance().GetWidth()/2;
		int leftRightMargin = (int)(tdxAppFuncs.getInstance().GetMarginLeft()*0.8);
		linWidth = linWidth - leftRightMargin -leftRightMargin/2;
		
		LinearLayout linParent2 = new LinearLayout(con);
		LinearLayout linParent3 = new LinearLayout(con);
		linParent2.setOrientation(LinearLayout.HORIZONTAL);
		linParent3.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lpLinearParent2ViewL= new LinearLayout.LayoutParams(linWidth, ViewGroup.LayoutParams.MATCH_PARENT);// 左边的主LinearLayout的LayoutParams
		lpLinearParent2ViewL.setMargins(0, 0, JD_MARGIN_L, 0);
		LinearLayout.LayoutParams lpLinearParent2ViewR = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpLinearParent2ViewR.setMargins(0, 0, 0, 0);

		LinearLayout scrollLayout = new LinearLayout(con);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		mJyScrollView = scrollLayout;
		
				// lpLin2 is shared by the quote-mode, price and quantity rows so they keep the
				// same height and side margins.
				int leftmargin = (int)(tdxAppFuncs.getInstance().GetMarginLeft()*0.8);
				LinearLayout.LayoutParams lpLin2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, linHeight);
				LinearLayout.LayoutParams lpLin2TxtBkg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(linHeight*0.85));
				lpLin2.setMargins(leftmargin, 0, leftmargin, (int)(JD_MARGIN_B * 0.75));
		{			
			// Code row: code and name each take half the width through weight 1, and tapping
			// anywhere on the row opens the code dialog for the current side and function id.
			LinearLayout linearLayout = new LinearLayout(mContext);
			lpLin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,linHeight);
			lpLin.setMargins(leftmargin, 0, leftmargin, (int)(JD_MARGIN_B * 0.75));
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setLayoutParams(lpLin);

			   LinearLayout.LayoutParams tparam_bjfs 
				= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			   
			   mEditGpdm = new tdxZdyTextView(mContext);
			   mEditGpdm.setText(mstrZqdm);
			   mEditGpdm.SetPadding((int)(15*tdxAppFuncs.getInstance().GetHRate()), 0);
			   mEditGpdm.setTextAlign(0x00000101);
			   mEditGpdm.SetCommboxFlag(true);
			   mEditGpdm.setTextSize(labeltxtsize);
			   mEditGpdm.setHint(TOAST_GPDM);
			   mEditGpdm.setHintTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("SubTxtColor"));
			   mEditGpdm.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("CodeColor"));
			   
			   linearLayout.addView(mEditGpdm, tparam_bjfs); 
				   
				mTextGpmc = new tdxZdyTextView(mContext);
				mTextGpmc.setText(mstrZqdm);
				mTextGpmc.SetPadding((int)(15*tdxAppFuncs.getInstance().GetHRate()), 0);
				mTextGpmc.setTextAlign(0x00000110);
				mTextGpmc.setTextSize(labeltxtsize);
				mTextGpmc.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("NameColor"));
				linearLayout.addView(mTextGpmc, tparam_bjfs);   
				
			linearLayout.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) 
				{		
						ShowViewDialog(mGgtWtFlag, mViewFunid);		
				}
			});
			linearLayout.setBackgroundColor(colorName);
			// Buy and sell screens use different background resources here and on every edit and
			// button below.
			if(mGgtWtFlag == 0)
				linearLayout.setBackgroundDrawable( tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_buy"));
			else
				linearLayout.setBackgroundDrawable( tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_sell"));
			
			linearParent.addView(linearLayout, lpLin);
		}
		lpLin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, linHeight);
		int leftMarge = (int)(tdxAppFuncs.getInstance().GetHRate()*1.5);
		lpLin.setMargins(leftMarge, 0, 0, 0);
		
		//报价方式
		tdxLabel labelBjfs = new tdxLabel(con,this);
		labelBjfs.SetLabelText("报价方式");
		labelBjfs.setLabelWidth(0);
		labelBjfs.SetLabelStyle(1, "下单", -1, -1, -1);
		
		mCommBjfs			= new tdxZdyTextView(con);
		mCommBjfs.setId(2);
		mCommBjfs.setTextSize(labeltxtsize); 
		mCommBjfs.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("QuotationsColor"));//报价方式的颜色
		if(mGgtWtFlag == 0)
			mCommBjfs.SetCommBoxBkg("commbox_buy", "commbox_buy");
		else
			mCommBjfs.SetCommBoxBkg("commbox_sell", "commbox_sell");
		mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
		// The quote-mode choice is handled by the controller, which later calls SetTdxBjfs with
		// the chosen mode.
		mCommBjfs.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				
				if(mJyGgtWtViewCtroller != null)
				{
					mJyGgtWtViewCtroller.onViewClick(v);				
				}
			}
		});
		mCommBjfs.setTextAlign(0x00001100);
		linearParent.addView(mCommBjfs, lpLin2);
		
		// Price edit; the initial adjust step of 0.001 is replaced once "ggt_info" or a price
		// change supplies a step from the tick table.
		mEditWtJg = new tdxAdjustEdit(con,this,hd,4);//滚动框输入
		mEditWtJg.setId(ID_EDITWTJG);
		mEditWtJg.setTextSize(labeltxtsize);
		mEditWtJg.SetTdxType(3);
		mEditWtJg.SetUseGgMode(true);
		
		mEditWtJg.SetAdjustType(2);
		mEditWtJg.SetCurShowKeyBoardType(4);
		
		mEditWtJg.setGravity(Gravity.CENTER);
		mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
		mEditWtJg.setHighlightColor(Color.rgb(100,100,100));
		// With popup mode on, edits report their text so changeWtslPopupWindow can show the order
		// amount.
		if(mWtslPopupWindow >= 1)	
		    mEditWtJg.setTextMessageFlag(true);
		mEditWtJg.GetLayoutView().setBackgroundColor(colorName);
		mEditWtJg.setHighlightColor(Color.rgb(100,100,100));
		mEditWtJg.SetAdjustButtonData("0.001");
		if(mGgtWtFlag == 0)
		{
			mEditWtJg.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
			mEditWtJg.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");		
			mEditWtJg.ResetEditPic("adjusteditbox_buy", "adjusteditbox_buy");		
		}
		else
		{
			mEditWtJg.ResetUpPic("btn_spin_up_sell", "btn_spin_up_sell_p");
			mEditWtJg.ResetDownPic("btn_spin_down_sell", "btn_spin_down_sell_p");			
			mEditWtJg.ResetEditPic("adjusteditbox_sell", "adjusteditbox_sell");
		}
		linearParent.addView(mEditWtJg.GetLayoutView(),lpLin2);
		
		// Info strip is two thirds of the screen wide and half a row high; lpInfo.height also
		// sizes the available/buyable row below.
		mJyWtGgInfo2 = new tdxJywtGgInfo2(con, this, 1, false);
		LinearLayout.LayoutParams lpInfo 	= new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()*2/3, lpLin2.height/2);
		lpInfo.setMargins(leftmargin, 0, leftmargin, iviewTopHeight);
		
		linearParent.addView(mJyWtGgInfo2.GetShowView(), lpInfo);
		
		mEditAWtSl = new tdxAdjustEdit(con,this,hd,4);//滚动框输入
		mEditAWtSl.setTextSize(labeltxtsize);
		mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
		mEditAWtSl.SetTdxType(3);
		mEditAWtSl.SetAdjustType(1);
		mEditAWtSl.SetCurShowKeyBoardType(5);
		mEditAWtSl.setGravity(Gravity.CENTER);
		mEditAWtSl.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
		mEditAWtSl.setHighlightColor(Color.rgb(100,100,100));
		mEditAWtSl.GetLayoutView().setBackgroundColor(colorName);
		// The error popup of the quantity edit is where changeWtslPopupWindow shows price times
		// quantity.
		if(mWtslPopupWindow >= 1)	
		{
			mEditAWtSl.SetShowErrorPadding((int)(20*tdxAppFuncs.getInstance().GetHRate()), (int)(5*tdxAppFuncs.getInstance().GetVRate()), (int)(15*tdxAppFuncs.getInstance().GetVRate()));
			mEditAWtSl.setTextMessageFlag(true);
			mEditAWtSl.SetErrorBackgroundAbove(tdxAppFuncs.getInstance().GetResDrawable("jy_sl_popup"));
			
			mEditAWtSl.SetErrorBackground(tdxAppFuncs.getInstance().GetResDrawable("jy_sl_popup"));
			
			mEditAWtSl.SetFocusShowErrorFlag(true);
		}
		
		// Initial step of 100 matches the default lot size mZxjygs.
		mEditAWtSl.SetAdjustButtonData("100");
		if(mGgtWtFlag == 0)
		{
			mEditAWtSl.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
			mEditAWtSl.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");		
			mEditAWtSl.ResetEditPic("adjusteditbox_buy", "adjusteditbox_buy");	
		}
		else
		{
			mEditAWtSl.ResetUpPic("btn_spin_up_sell", "btn_spin_up_sell_p");
			mEditAWtSl.ResetDownPic("btn_spin_down_sell", "btn_spin_down_sell_p");			
			mEditAWtSl.ResetEditPic("adjusteditbox_sell", "adjusteditbox_sell");
		}
		
		linearParent.addView(mEditAWtSl.GetLayoutView(),lpLin2);		
		
		// Each label/value pair takes half of the left column; the label part is fixed at 40
		// scaled pixels and the value fills the rest.
		LinearLayout.LayoutParams lpLine22 = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()*2/3/2, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams lpLable22 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams lpLable2 = new LinearLayout.LayoutParams( (int)(40 * tdxAppFuncs.getInstance().GetHRate()), ViewGroup.LayoutParams.MATCH_PARENT);
		{
				mLabelKy = new tdxZdyTextView(con);
				mLabelKy.setTextColor(backcolor);
				mLabelKy.setText("可用");
				mLabelKy.setTextSize( tdxAppFuncs.getInstance().GetNormalSize() * 0.63f);
				mLabelKy.setLayoutParams(lpLable2);
				mLabelKy.setPadding(0, 0, 0, 0);
				
				mTxtKy = new tdxZdyTextView(con);
				mTxtKy.setLayoutParams(lpLable22);
				mTxtKy.setTextColor(Color.rgb(64, 118,184));
				mTxtKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.6f);
				mTxtKy.setPadding(0, 0, 0, 0);
				
				LinearLayout lineKy = new LinearLayout(con);
				lineKy.setLayoutParams(lpLine22);
				lineKy.addView(mLabelKy);
				lineKy.addView(mTxtKy);
				
				mLabelMsgs = new tdxZdyTextView(con);
				mLabelMsgs.setTextColor(backcolor);
				mLabelMsgs.setText("每手");
				mLabelMsgs.setTextSize( tdxAppFuncs.getInstance().GetNormalSize() * 0.63f);
				mLabelMsgs.setLayoutParams(lpLable2);
				mLabelMsgs.setPadding(0, 0, 0, 0);
		
				mTxtMsgs = new tdxZdyTextView(con);		
				mTxtMsgs.setLayoutParams(lpLable22);
				mTxtMsgs.setTextColor(Color.rgb(64, 118,184));
				mTxtMsgs.setTextSize( tdxAppFuncs.getInstance().GetNormalSize() * 0.6f);
				mTxtMsgs.setPadding(0, 0, 0, 0);
				
				LinearLayout lineMsgs = new LinearLayout(con);
				lineMsgs.setLayoutParams(lpLine22);
				lineMsgs.addView(mLabelMsgs);
				lineMsgs.addView(mTxtMsgs);
				
				mLabelKm = new tdxZdyTextView(con);
				mLabelKm.setTextColor(backcolor);
				mLabelKm.setTextSize( tdxAppFuncs.getInstance().GetNormalSize() * 0.63f);
				mLabelKm.setLayoutParams(lpLable2);
				mLabelKm.setText("可买");
				mLabelKm.setPadding(0, 0, 0, 0);
		
				mTxtKm = new tdxZdyTextView(con);
				
				mTxtKm.setLayoutParams(lpLable22);
				mTxtKm.setTextSize( tdxAppFuncs.getInstance().GetNormalSize() * 0.6f);
				mTxtKm.setTextColor(Color.rgb(64, 118,184));
				mTxtKm.setPadding(0, 0, 0, 0);
				mTxtKm.SetCommboxFlag(true);
				
				// Copies the last buyable quantity as is, without rounding it to a lot.
				mTxtKm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mEditAWtSl != null)
							mEditAWtSl.setText(mKmsl);
					}
				});
		
				LinearLayout lineKm = new LinearLayout(con);
				lineKm.setLayoutParams(lpLine22);
				lineKm.addView(mLabelKm);
				lineKm.addView(mTxtKm);
				
				LinearLayout.LayoutParams lpMsgs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lpInfo.height);
				lpMsgs.setMargins(0,0, 0, (int)(JD_MARGIN_B*0.4));
				LinearLayout linKm = new LinearLayout(con);
				linKm.setOrientation(LinearLayout.HORIZONTAL);
				linKm.setLayoutParams(lpMsgs);
				linKm.addView(lineKm);	
				// Only a buy screen with GGTKYORMORE set to 0 shows available funds next to the
				// buyable quantity; every other case shows the lot size.
				if(mGgtWtFlag == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTKYORMORE", 0) == 0)
					linKm.addView(lineKy);	
				else
					linKm.addView(lineMsgs);	
				linearParent.addView(linKm);
		}
		
		LinearLayout.LayoutParams lpLin4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, linHeight);
		lpLin4.setMargins(leftmargin, 0, leftmargin, 0);
		mBtnOkBig = new tdxButton(mContext);
		// Submit runs three checks in order: function id present, screen not locked, and, when
		// PROHIBITGGTWT is 1, a category-40 account on the current user. If there is no current
		// user the account check is skipped.
		mBtnOkBig.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				
				if (mViewFunid==null || mViewFunid.isEmpty()) {
					tdxMessageBox("业务类型初始化错误!");
					return;
				}			
				if(mbLockJy == false)
				{
					if(mProhibitGgtWtjy == 1)
					{	
						tdxV2JyUserInfo QS = tdxJyInfo.mTdxJyInfoMan
								.GetCurJyUserInfo();
						if (QS != null) {							
							if (QS.GetQueryGdInfoByZhlb40(40) == null) {
								tdxMessageBox("不具有沪港通（深港通）买卖权限，请先开通沪港通（深港通）权限!");
								return;
							}
						}
					}
					
					// Validates the fields and shows the confirmation dialog; the order itself is
					// sent later by OnWtjy.
					ClickEnter(true); 
				}
				else
				{
					ToastTs("出现未知错误!");
				}
			};
	    });
		mBtnOkBig.setTextColor(Color.WHITE);
		mBtnOkBig.SetFakeBoldText(true);
		mBtnOkBig.setTextSize( (float) (tdxAppFuncs.getInstance().GetNormalSize() * 0.8));
		if(mGgtWtFlag == 0)
			mBtnOkBig.SetResName("textbutton", "textbutton");
		else
			mBtnOkBig.SetResName("textbutton_p", "textbutton_p");
		
		linearParent.addView(mBtnOkBig,lpLin4);
		LinearLayout.LayoutParams lphLay = new LinearLayout.LayoutParams((tdxAppFuncs.getInstance().GetWidth()*2/3), ViewGroup.LayoutParams.MATCH_PARENT);
		lphLay.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, JD_MARGIN_B);
		
		linearParent.setLayoutParams(lphLay);
		
		LinearLayout horLayout = new LinearLayout(con);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Input and quote columns fill exactly the top half of the page; the guide view below
		// takes the rest.
		horLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (pageHeight*0.5)));
		
		horLayout.addView(linearParent);
		LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpRight.rightMargin = (int)(10*tdxAppFuncs.getInstance().GetHRate());
		horLayout.addView(InitXxpkView(),lpRight);
		
		RelativeLayout bottomGuideLayout = new RelativeLayout(con);
		bottomGuideLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Called before InitGuideView, so the guide is built with the function id that
		// setBundleData stored.
		setFuncAndName(mViewFunid);
		
		View guideView = InitGuideView();
		if(guideView != null)
			bottomGuideLayout.addView(guideView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		Log.d("XXF", "买入界面装载完成GuideView"+this);
		
		LinearLayout rootLayout = new LinearLayout(con);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight));
		
		rootLayout.addView(horLayout);
		rootLayout.addView(bottomGuideLayout);
		// The base layout is discarded and its bottom bar removed, so only this root layout is
		// shown.
		pageView.removeAllViews();
		pageView.addView(rootLayout);
		pageView.removeView(mLayoutBottom);
		
		// Must follow creation of mLabelKm, mEditWtJg, mBtnOkBig and mEditAWtSl, which
		// InitCtrlInfo uses without null checks.
		InitCtrlInfo();
		if (mJyGgtWtViewCtroller!=null) {
			// A code passed in the bundle starts the request chain as soon as the view is built.
			if (mstrZqdm!=null && mstrZqdm.length()>0) {
				mJyGgtWtViewCtroller.ReqGghq178(mstrZqdm);
			}
		}
		return pageView;		
	}
	
	/**
	 * Shows price times quantity in the quantity edit's error popup while either edit changes,
	 * taking the other factor from the other edit's current text. For example, a typed quantity of
	 * 400 with price 12.5 shows the TransfersNumberFormat of 5000. Any empty or non-positive value
	 * or result clears the popup; ids of other controls are ignored.
	 */
	private void changeWtslPopupWindow(String idStr, String valueStr) 
	{
		if(mWtslPopupWindow <= 0) return;
		int id  = tdxTransfersDataTypeUtil.GetParseInt(idStr);
		double value = tdxTransfersDataTypeUtil.GetParseDouble(valueStr);
		if(id == V2JYVIEW_EDITWTSL || id == ID_EDITWTJG)
		{
			if(valueStr == null || valueStr.isEmpty() || value <= 0)
			{
				if (mEditAWtSl != null) 
				{		
					mEditAWtSl.SetErrorEditText(null,-1);
				}
				return;
			}
			double pop_value = value;
			double otherValue = 0;
			// 用另一个输入框的值计算金额
			if(id == ID_EDITWTJG)
				otherValue = tdxTransfersDataTypeUtil.GetParseDouble(mEditAWtSl.getText().toString());
			else
				otherValue = tdxTransfersDataTypeUtil.GetParseDouble(mEditWtJg.getText().toString());
			String promptStr = TransfersNumberFormat(pop_value*otherValue);
			
			if(promptStr == null || promptStr.isEmpty() || tdxTransfersDataTypeUtil.GetParseDouble(promptStr) <= 0)
			{
				if (mEditAWtSl != null) 
				{		
					mEditAWtSl.SetErrorEditText(null,-1);
				}
				return;
			}
			
			if (mEditAWtSl != null) {															
				mEditAWtSl.SetErrorEditText(promptStr,-1);
			}
		}
	}
	
	/**
	 * Sets the side-specific label, hints and button text; it runs after layout and again after
	 * each code notification.
	 */
	public void InitCtrlInfo()
	{			
		if(mGgtWtFlag == 0)
		{
			int redcolor = tdxColorSetV2.getInstance().GetMiscColor("Up");		
			mLabelKm.setText("可买");
			mEditWtJg.setHint("买入价");
			mBtnOkBig.setText("买入");
			mEditAWtSl.setHint("买入量");
		}
		else
		{
			mLabelKm.setText("可卖");
			mEditWtJg.setHint("卖出价");
			mBtnOkBig.setText("卖出");	
			mEditAWtSl.setHint("卖出量");
		}	
	}
	
	@Override
	protected void onViewClick(View view) 
	{
		
		// Base handling runs first, then the controller gets the same view.
		super.onViewClick(view);
		if (mJyGgtWtViewCtroller != null)
			mJyGgtWtViewCtroller.onViewClick(view);
	}
	
	/**
	 * Dispatches control notifications by message code. Every case passes on to the base class at
	 * the end except two early returns of 0: a rejected code, and an edit notification that
	 * arrives with no current code or bad ids.
	 */
	@Override
	public int onNotify(int message, tdxParam param, long wParam) 
	{
		switch(message)
		{
		   case 1342177283:
			   if(param != null)
			   {
				   // Only key 1 on control 8194 acts here, and it sends the order through OnWtjy.
				   int id  = Integer.valueOf(param.getParamByNo(0));
					int key =  Integer.valueOf(param.getParamByNo(1));
					if(key == 1)
					{
						switch(id)
						{
							case 8194:
								OnWtjy();
								break;
						}
					}
			   }			   
			   break;
		   case 1342177419:
		   {
		        // Price edit change. The popup amount is refreshed first; then, for a current code
		        // and a price above 0.01, the price step is recomputed for the typed price and the
		        // buyable quantity is requested again at that price. A parse failure leaves intId
		        // at -1, so only the popup is updated.
		        if (param == null || mJyGgtWtViewCtroller == null) 
				   break;
		        String id = param.getParamByNo(0); //控件id
		        String qty = param.getParamByNo(1);//输入值
		        if(id==null || qty == null || id.length() == 0 || qty.length() == 0)
		            break;
		        changeWtslPopupWindow(id, qty);
		        int intId = -1;
		        float iQty = 0.0F;
		        try {
		            intId = Integer.valueOf(id);
		            iQty = Float.parseFloat(qty);
		        } catch (Exception e) {
		        }
		        if(intId == ID_EDITWTJG){  //价格
		            if(mstrZqdm == null || mstrZqdm.length() <= 0 || !(0.01F < iQty))//不符合正常要求
		                break;
		            if(mEditWtJg == null)
		                break;
		            // The table lookup uses the typed price, but the fallback CalcGgWtjg uses the
		            // last quoted price mWtjg.
		            String stepStr =  GetJgAdjustButtonData(mJcTable,qty);
		            if(TextUtils.isEmpty(stepStr))
		            	stepStr = CalcGgWtjg(mWtjg);
		            if(stepStr == null || stepStr.isEmpty())
		                break;
		            try {
		                mEditWtJg.SetAdjustButtonData(stepStr);
		                mJyGgtWtViewCtroller.ReqKmInfo(mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,qty,mCurZhlb);
		            } catch (Exception e) {
		            }
		        }
		        break;
		   }
		   // Type 1 sets the price step directly from the second parameter; other or non-numeric
		   // types are ignored, and nothing changes without a current code.
		   case 1342177425:
			   if (param != null) 
			   {				
					String szType = param.getParamByNo(0);
					String szAdjust = param.getParamByNo(1);
					
					try {
						if (Integer.valueOf(szType) != 1)
							break;
					} catch (Exception e) 
					{
						break;
					}
					if (mstrZqdm != null && mstrZqdm.length() > 0) 
					{
						if (mEditWtJg != null)
							mEditWtJg.SetAdjustButtonData(""+ szAdjust);
					}
			   }			   
		   break;
		   case 1342177433:
		   {
			   // Fills the whole buyable quantity, cut to an int but not rounded to a lot. For
			   // example, "1234.0" gives 1234, and an empty mKmsl gives 0.
			   String szKmsl = (mKmsl != null && mKmsl.length() > 0) ? mKmsl : "0";
			   try {
				   double fCurCj =  Double.valueOf(szKmsl);
				   if(mEditAWtSl != null)
					   mEditAWtSl.setText(""+(int)(fCurCj));
			   } catch (Exception e) {
			   }
			   break;
		   }
		   case 1342177435:
		   {
			   String szKmsl = (mKmsl != null && mKmsl.length() > 0) ? mKmsl : "0";
			   try {
				   // Converts the buyable quantity to whole lots and fills a third of them,
				   // rounded down. For example, mKmsl "1000" with lot size 100 gives 10 lots, then
				   // 3 lots, and the field shows 300. With one or two lots the field is set to
				   // one lot; with none, to 0.
				   int cur13le =  (int) (Double.valueOf(szKmsl)/mZxjygs); 
				   if(mEditAWtSl != null)  {
					   int number = cur13le/3;
					   if (number < 1 && cur13le > 0) {
						   number = 1;
					   }
					   mEditAWtSl.setText(""+(number*mZxjygs));
				   }
			   } catch (Exception e) {
			   }
			   break;
		   }
		   case 1342177434:
		   {
			   String szKmsl = (mKmsl != null && mKmsl.length() > 0) ? mKmsl : "0";
			   try {
				   // Same as the third case but with halves. For example, "500" with lot 100 is 5
				   // lots, which gives 2 lots and 200; a single lot still gives 100.
				   int curle =  (int) (Double.valueOf(szKmsl)/mZxjygs); 
				   if(mEditAWtSl != null) 
				   {
					   int number = curle/2;
					   if (number < 1 && curle > 0) {
						   number = 1;
					   }
					   mEditAWtSl.setText(""+(number*mZxjygs)); //一半
				   }
			   } catch (Exception e) {
			   }
			   break;
		   }
		   case 1342177436:
		   {
			   String szKmsl = (mKmsl != null && mKmsl.length() > 0) ? mKmsl : "0";
			   try {
				   // Quarter of the whole lots, at least one lot when any lot is buyable. For
				   // example, "900" with lot 100 is 9 lots, which gives 2 lots and 200.
				   int cur14le =  (int) (Double.valueOf(szKmsl)/mZxjygs); 
				   if(mEditAWtSl != null)
				   {
					   int number = cur14le/4;
					   if (number < 1 && cur14le > 0) {
						   number = 1;
					   }
					   mEditAWtSl.setText(""+(number*mZxjygs));
				   }
			   } catch (Exception e) {
			   }
			   break;
		   }
		   case 1342177458:
				if (param != null) 
				{					
					// Without a current code or with a missing id, the method returns 0 and the
					// base class never sees this message.
					if (mstrZqdm !=  null && mstrZqdm.length() > 0) 
					{
						String szId = param.getParamByNo(0);
						String szValue = param.getParamByNo(1);
						if (szId != null && szValue != null && szId.length() != 0) 
						{
							changeWtslPopupWindow(szId, szValue);
							break;
						}
					}
					return 0;
			   }
			  break;
		   case 1342177429:
		   {
			   // Controls are cleared before the code is checked, so a rejected code still empties
			   // the form. A non-null code must be exactly five characters.
			   CleanCtrl();
			   String szCode = param.getParamByNo(0);
			   mstrZqdm = szCode;
			   if (szCode != null && szCode.length() != 5)
			   {
				   ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误"));
				   return 0;
			   }
			   if (mJyGgtWtViewCtroller != null)
			   {
				   // A new code always starts again from the first GGT quote mode before the
				   // request chain begins.
				   mWtTdxBjfs = (tdxBjfsMan.tdxBjfs) tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetGgtWtfs().get(0);
				   mJyGgtWtViewCtroller.ReqGghq178(mstrZqdm);
			   }
			   InitCtrlInfo();
			   break;
		   }
		   default:
			   break;
			}
		return super.onNotify(message, param, wParam);
	}
	
	/**
	 * One row of a "scinfo_178" result: account category, code and name. szZhlb is an int despite
	 * its prefix.
	 */
	class GhgtInfo
	{
		String szZqmc = "";
		String szCode = "";
		int szZhlb = -1;
		public String getSzZqmc() {
			return szZqmc;
		}
		public void setSzZqmc(String szZqmc) {
			this.szZqmc = szZqmc;
		}
		public String getSzCode() {
			return szCode;
		}
		public void setSzCode(String szCode) {
			this.szCode = szCode;
		}
		public int getSzZhlb() {
			return szZhlb;
		}
		public void setSzZhlb(int szZhlb) {
			this.szZhlb = szZhlb;
		}
		
	}
	@Override
	public String GetJavaViewInfo(int Infomode) 
	{
		return super.GetJavaViewInfo(Infomode);
	}
	
	/**
	 * Accepts only five-character codes. It clears the stored shareholder code so SetGpInfo picks
	 * an account by category only, starts the request chain, and passes 71 to the base when nType
	 * is negative.
	 */
	@Override
	protected void SetCodeInfo(String szCode, int nFlag, int nType)
	{
		CleanCtrl();
		if (szCode != null && szCode.length() == 5)
		{
			mCurDMGdInfo = "";
			mstrZqdm = szCode;
			mJyGgtWtViewCtroller.ReqGghq178(mstrZqdm);
			super.SetCodeInfo(szCode, nFlag, nType < 0 ? 71 : nType);
			return;
		}
		tdxMessageBox("该证券暂不支持此交易.");
	}
	
	/**
	 * Matches for the current code from the last "scinfo_178" result; emptied on each such result
	 * and by CleanCtrl.
	 */
	private ArrayList <GhgtInfo> mGhgtInfoList = null;
    
	/**
	 * Handles results by type string. The checks are separate ifs, so one call can only match one
	 * type, and the base class always gets the result afterwards except on the early returns of 0.
	 */
	@Override
	public int SetViewInfo(String stype, JIXCommon exchangedata) 
	{
		if (stype == null)
			return 0;
		int ret = 0;
			if (stype.equals("scinfo_178")) 
			{
				// Result rows are numbered from 1, so the loop runs from 1 to lCount inclusive.
				int lCount = exchangedata.GetTotalReturn();
				exchangedata.MoveToFirst();
				if(mGhgtInfoList != null)
					mGhgtInfoList.clear();
				for (int i = 1; i <= lCount; i++) 
				{
					exchangedata.MoveToLine(i);
						int zhlb = exchangedata.GetItemLongValueFromID(125);
						String szCode = exchangedata.GetItemValueFromID(140);
						String szZqmc = exchangedata.GetItemValueFromID(141);
							
							GhgtInfo gtInfo = new GhgtInfo();
							gtInfo.setSzCode(szCode);
							gtInfo.setSzZhlb(zhlb);
							gtInfo.setSzZqmc(szZqmc);
							mGhgtInfoList.add(gtInfo);
				}
			
					// One match: its category decides the account, and the info request goes out
					// with an empty price.
					if (mGhgtInfoList.size() == 1) {
						GhgtInfo gtInfo = mGhgtInfoList.get(0);
						if (gtInfo!=null) {
							SetGpInfo(gtInfo.szZhlb);
							mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",mCurZhlb);
						}						
					}
					else if (mGhgtInfoList.size() == 2) 
					{						
						tdxV2JyUserInfo QS = tdxJyInfo.mTdxJyInfoMan
								.GetCurJyUserInfo();

						if (QS != null) 
						{						
							tdxV2JyUserInfo.JyGdInfo jyGdInfo = QS.GetHsgtInfoByZhlb(40);
							tdxV2JyUserInfo.JyGdInfo jySzhkGdInfo = QS.GetHsgtInfoByZhlb(41);
							if (jyGdInfo != null && jySzhkGdInfo != null) {
								if (mGgtWtFlag == 0) {//买入							
									ShowViewQueryHqGpdmDialog(1);
								}						
								else //卖出
								{									
									if (!TextUtils.isEmpty(mCurDMGdInfo)) 
									{
										if (mCurZhlb==40 || mCurZhlb==41) 
										{
											tdxV2JyUserInfo.JyGdInfo gdInfo = QS.GetGdInfoByGddm(mCurDMGdInfo, mCurZhlb);
											if (gdInfo==null) 
											{
												ShowViewQueryHqGpdmDialog(1);
											}
											else 
											{
												QS.SetCurGdInfo(gdInfo);
												mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",mCurZhlb);
											}										
										}
										else 
										{
											ShowViewQueryHqGpdmDialog(1);
										}																			
									}
									else {
										ShowViewQueryHqGpdmDialog(1);
									}																											
								}
							} 
							else if (jyGdInfo != null && jySzhkGdInfo==null) 
							{
								SetGpInfo(40);
								mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",40);
							} else if (jySzhkGdInfo != null && jyGdInfo==null) 
							{

								SetGpInfo(41);
								mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",41);
							}
							else 
							{
								// With neither account the request still goes out with category
								// -1, and a message is shown as well.
								mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",-1);
								tdxMessageBox("无沪深港通股东账户.");
							}						
						}
						else 
						{
							tdxAppFuncs.getInstance().ToastTs("登陆信息错误,请尝试重新登陆.");
						}
					}
					else 
					{
						tdxMessageBox("该证券暂不支持此交易.");
						return 0;
					}
			}
					if (stype.equals("ggt_info")) // 港股通信息
					{
						// An empty price field leaves mWtjg unchanged, and "0" is used only for
						// the step lookup.
						String szWtjg = exchangedata.GetItemValueFromID(145);
						if (szWtjg == null || szWtjg.length() == 0) 
						{
							szWtjg = "0";
						}
						else
							mWtjg = szWtjg;
						// Field 1227 is the tick table kept in mJcTable for later price changes;
						// when it yields no step, the step comes from CalcGgWtjg.
						mJcTable = exchangedata.GetItemValueFromID(1227);
						String stepStr = GetJgAdjustButtonData(mJcTable, szWtjg);
						if(TextUtils.isEmpty(stepStr))
		                	stepStr = CalcGgWtjg(mWtjg);
						
						mEditWtJg.SetFloatStep(tdxTransfersDataTypeUtil.GetParseFloat(stepStr));
						// The float step is always set, but the button step changes only when the
						// step is above 0.01; otherwise the button step stays as it was.
						if(mEditWtJg != null && tdxTransfersDataTypeUtil.GetParseFloat(stepStr) > 0.01)
							mEditWtJg.SetAdjustButtonData(stepStr);
						
						String szWtsl = exchangedata.GetItemValueFromID(187);
						mstrZqmc = exchangedata.GetItemValueFromID(141);
						if (mTextGpmc != null) {
							mTextGpmc.setText(mstrZqmc);									
						}
						if (mEditGpdm != null) {
							mEditGpdm.setText(mstrZqdm);
						}
						// Reports the code and name to the host with type 71 and switches to page
						// 1 before filling the price.
						SendCallBackMsg(mstrZqdm, mstrZqmc, "" + 71);
						SetCurPange(1);
						//委托价格
						
						if (mEditWtJg != null)
							 mEditWtJg.setText(mWtjg);
						 
						mszKyzj		 = exchangedata.GetItemValueFromID(301);
	
						String szKm	 = exchangedata.GetItemValueFromID(201);
	
						String szHl   =exchangedata.GetItemValueFromID(278);
	
						if(mszKyzj == null || mszKyzj.length() == 0 )
						{
							mszKyzj = "";
						}
	
						mTxtKy.setText(mszKyzj+" 元");
						mTxtMsgs.setText(szWtsl+" 股");
						// The lot size sets both the button step and the int step of the quantity
						// edit, so adjustments move in whole lots.
						if(mEditAWtSl != null && szWtsl != null && szWtsl.length() > 0)//not null
						{
							mZxjygs = Integer.parseInt(szWtsl);	
							mEditAWtSl.SetAdjustButtonData(szWtsl);
						}
	
						if(szKm == null || szKm.length() == 0)
						{
							szKm = "";
						}
						mKmsl = szKm;
						mTxtKm.setText(szKm+" 股");
						
						if(mJyWtGgInfo2 != null)
						{
							mJyWtGgInfo2.SetHl(szHl);
						}
						if(mEditAWtSl != null)
							mEditAWtSl.SetIntStep(mZxjygs);
						// Ends the chain by requesting the limit prices, which come back as
						// "sccx_102".
						mJyGgtWtViewCtroller.ReqGghq102(mstrZqdm);
					}
				
	                if(stype.equals("sccx_102")){
	                	// Fields 949 and 946 go to the info strip as the upper and lower values.
	                	String strPriceUp = exchangedata.GetItemValueFromID(949);
	                	String strPriceDown = exchangedata.GetItemValueFromID(946);
	                	if(mJyWtGgInfo2 != null)
	                		mJyWtGgInfo2.SetZf(strPriceUp,strPriceDown,3);
	                    
	                }
				
					// Refreshes only the buyable quantity and keeps every other field.
					if (stype.equals("ggtmk_info")) // 可买信息
					{
						String szKm	 = exchangedata.GetItemValueFromID(201);	
	
						if(szKm == null || szKm.length() == 0)
						{
							szKm = "";
						}
						mKmsl = szKm;
						mTxtKm.setText(szKm+" 股");
					}
				// 委托交易
				if (stype.equals("ggt_wtjy")) 
				{	
					// An empty field 149 means the order was accepted, and the number from field
					// 146 is shown; otherwise field 149's text is shown. The quantity is cleared
					// in both cases.
					exchangedata.MoveToFirst();
	
					String msg = "";
	
					msg = exchangedata.GetItemValueFromID(149);
					mEditAWtSl.setText("");
					if (msg.length() == 0)
					{
						tdxMessageBox("您的申请已提交，合同号是:" +  exchangedata.GetItemValueFromID(146));
					}
					else 
					{
						tdxMessageBox(msg);
					}
					
					// With mWtjyCleanData set to 1 the whole form is reset and the base class is
					// skipped; otherwise buyable data is refreshed at the last quoted price.
					if(mWtjyCleanData == 1)
					{
						CleanViewData();
						return 0;
					}
					//委托结束后，自动刷新可买可卖
					mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,mWtjg,mCurZhlb);
				}
				
				// The only place that unlocks the screen after an order, so OnWtjy stays blocked
				// until this result arrives.
				if (stype.equals("FLAG_RECEWT")) 
				{					
					mbLockJy = false;
					DismissJywtDialog();
				}
		
		ret = super.SetViewInfo(stype, exchangedata);
		return ret;
	}
	
	private String GetJgAdjustButtonData(String sztable, String szwtjg)
	{
		String vStr;
		String[] valuelist;
		String table = sztable;
		String Wtjg = szwtjg;
		String buydecstr ="";
		// A table with no "@" is not parsed at all. The step then comes from the szwtjg argument.
		if(TextUtils.isEmpty(table) || !table.contains("@")) return CalcGgWtjg(szwtjg);
			String[] vStrs = table.split("@", -1);
		if(vStrs == null || vStrs.length < 1) return buydecstr;
		
			for (int i=0; i<vStrs.length; i++)
			{			
				vStr = vStrs[i];
				// Segments with no comma or fewer than three values are skipped, not treated as
				// errors.
				if(TextUtils.isEmpty(vStr) || !vStr.contains(",")) continue;
				// 每段格式: 价格下限,价格上限,价位
				valuelist = vStr.split(",", -1); 
				if(valuelist == null || valuelist.length < 3) continue;

				if(tdxTransfersDataTypeUtil.GetParseFloat(Wtjg) >= tdxTransfersDataTypeUtil.GetParseFloat(valuelist[0])
						&& tdxTransfersDataTypeUtil.GetParseFloat(Wtjg) < tdxTransfersDataTypeUtil.GetParseFloat(valuelist[1]))
				{
					
					BigDecimal FPdec = new BigDecimal(valuelist[2]);
					buydecstr = FPdec.setScale(3,BigDecimal.ROUND_HALF_UP).toString();
					break;
				}
			}
		return  buydecstr;
	}
	
	@Override
	protected void ProcessTdxEditChange(int id, String text) 
	{
		super.ProcessTdxEditChange(id, text);
	}

	/**
	 * When the screen comes back, data for the current code is requested again unless the SDX
	 * check is on; an open custom keyboard is hidden before the base runs.
	 */
	@Override
	public void tdxActivity() 
	{
		Log.d("XXF", "==tdxActivity==");
		if (mJyGgtWtViewCtroller!=null) 
		{			
			if(mstrZqdm != null && mstrZqdm.length() > 0 && mJywtCheckUpSdx != 1)
			{
				mJyGgtWtViewCtroller.ReqGghq178(mstrZqdm);				
			}
		}
		if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) 
		{
			tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
		}
		
		super.tdxActivity();
	}

	@Override
	public void setBundleData(Bundle data) 
	{

		// The base reads the bundle first; then the side, shareholder code, code (from "zqdm" or
		// else "ZQCODE") and category are taken from it. A missing "ggtwtflag" reads as 0, which
		// is buy.
		super.setBundleData(data);
		if (data != null) 
		{
			mGgtWtFlag = data.getInt("ggtwtflag");
			if (mGgtWtFlag == 0) 
			{
				mTdxMmbz = 0;
			} 
			else 
			{
				mTdxMmbz = 1;
			}			
			mCurDMGdInfo = data.getString("GDDM");
			mstrZqdm = data.getString("zqdm");
			if (mstrZqdm == null || mstrZqdm.isEmpty()) {
				mstrZqdm = data.getString("ZQCODE");
			}
			mCurZhlb = tdxTransfersDataTypeUtil.GetParseInt(data.getString("ZHLB"));
		}
		if (mTdxBaseItemInfo != null)
		{
			// Only the two known function ids are stored; any other value leaves mViewFunid as it
			// was.
			String szFunId = mTdxBaseItemInfo.getRunParamValue("Funid");
			if (szFunId!=null && !szFunId.isEmpty()) {
				if (szFunId.equals("TM_GHGTMR")) { 
					mViewFunid = "TM_GHGTMR";
				}
				else if(szFunId.equals("TM_GHGTMC"))
				{
					mViewFunid = "TM_GHGTMC";
				}
			}
		}
	}
	
	/**
	 * A price picked in the quote panel replaces the price text; an empty price is not copied, but
	 * the base still gets it.
	 */
	@Override
	protected void SetFromXxpkPrice(String szZtjg) 
	{
		if(mEditWtJg != null && szZtjg != null && szZtjg.length() > 0)
		{
			mEditWtJg.setText(szZtjg);
		}	
		super.SetFromXxpkPrice(szZtjg);
	}

	/**
	 * Clears the inputs, the match list and the category, but keeps mstrZqdm, mKmsl, the funds
	 * text, the lot size and the price step; callers set the new code right after.
	 */
	protected void CleanCtrl()
	{
		// 更新内容
		if (mEditWtJg != null) {
			mEditWtJg.setText("");
		}
		if (mEditAWtSl != null) {
			mEditAWtSl.setText("");
		}

		if (mEditGpdm != null) {
			mEditGpdm.setText("");
			
		}
		if (mJyWtGgInfo2 != null) {
			mJyWtGgInfo2.CleanCont();
		}
		if (mTextGpmc != null) {
			mTextGpmc.setText("");									
		}
		if (mTxtKm!=null) {
			mTxtKm.setText("");
		}
		if (mGhgtInfoList!=null) {
			mGhgtInfoList.clear();
		}
		mCurZhlb = -1;
	}

	/**
	 * Full reset, unlike CleanCtrl: the price step goes back to 0.001, the lot size and quantity
	 * step to 100, and the code, funds and buyable quantity are cleared before the base reset.
	 */
	@Override
	public void CleanViewData() {
		
		if(mEditWtJg != null){
			mEditWtJg.SetAdjustButtonData("0.001");
			mEditWtJg.setText("");
		}
		// 还原增减步长
		if (mEditAWtSl != null) {
			mEditAWtSl.setText("");
			mZxjygs = 100;
			mEditAWtSl.SetAdjustButtonData(mZxjygs+"");
			mEditAWtSl.SetIntStep(mZxjygs);
		}

		if (mEditGpdm != null) {
			mEditGpdm.setText("");
		}
		if (mTextGpmc != null) {
			mTextGpmc.setText("");									
		}
		if (mTxtKm!=null) {
			mTxtKm.setText("");	
		}
		if (mTxtKy!=null) {
			mTxtKy.setText("");	
		}
		if (mJyWtGgInfo2 != null) {
			mJyWtGgInfo2.CleanCont();
		}
		if (mTxtMsgs!=null) {
			mTxtMsgs.setText("");
		}
		mszKyzj = "";
		mstrZqdm = "";
		mKmsl = "";
		super.CleanViewData();
	}
	

	protected void EnableCtrl()
	{
		
	}

	protected void DisableCtrl()
	{
		
	}
	
	/**
	 * Stores the category, then makes one of the user's accounts current. With a shareholder code
	 * from the bundle it tries code plus category, then any connect account of that category.
	 * Without one it uses the category's connect account, or shows a toast naming which account is
	 * missing; the first path shows no toast when both lookups fail.
	 */
	private void SetGpInfo(int zhlb)
	{
		mCurZhlb = zhlb;
		tdxV2JyUserInfo QS = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
		if(QS != null)
		{
			if (mCurDMGdInfo!=null && mCurDMGdInfo.length()>0) {
				tdxV2JyUserInfo.JyGdInfo	gdInfo	= QS.GetGdInfoByGddm(mCurDMGdInfo, zhlb);
				if (gdInfo != null) {

					QS.SetCurGdInfo(gdInfo);
				}
				else 
				{
					gdInfo = QS.GetHsgtInfoByZhlb(zhlb);
					if (gdInfo!=null) {
						QS.SetCurGdInfo(gdInfo);
					}
				}
			}
			else
			{							
				tdxV2JyUserInfo.JyGdInfo	gdInfo	= QS.GetHsgtInfoByZhlb(zhlb);
				if (gdInfo!=null) {
					QS.SetCurGdInfo(gdInfo);
				}
				else //给出用户提示
				{
					if (zhlb == 40) 
					{				
						tdxAppFuncs.getInstance().ToastTs("无沪港通股东账户.");	
					} else if (zhlb == 41) {
						tdxAppFuncs.getInstance().ToastTs("无深港通股东账户.");	
					} 
					else 
					{
						tdxAppFuncs.getInstance().ToastTs("无港股通股东账户.");	
					}
				}
			}
		}
	}
	/**
	 * Applies the category the user picked for a code that trades on both channels, then requests
	 * info with an empty price.
	 */
	@Override
	public void SetChooesGpdm(int szZhlb) 
	{		
		super.SetChooesGpdm(szZhlb);
		if (mJyGgtWtViewCtroller!=null) 
		{					
			SetGpInfo(szZhlb);
			mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",mCurZhlb);
		}
		
	}
	
	/**
	 * A category of 0 or below is refused with a toast. Otherwise, when a controller exists, the
	 * form is cleared and the code, account and info request are set in that order.
	 */
	@Override
	public void SetGCodeInfo(String szCode,int szZhlb) 
	{		
		super.SetGCodeInfo(szCode,szZhlb);
		if(szZhlb <= 0)
		{
			tdxAppFuncs.getInstance().ToastTs("账号类别未知.");
			return;	
		}
	
		if (mJyGgtWtViewCtroller!=null) 
		{
			CleanCtrl();
			mstrZqdm = szCode;
			SetGpInfo(szZhlb);
			mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",mCurZhlb);
		}
		
	}
	/**
	 * Returns "" after a toast when the code field is empty or shows the hint, or when price or
	 * quantity is empty. Otherwise it builds the confirmation text with a title from the side and
	 * category (40 and 41 have titles, any other keeps the unknown-operation title); the code in
	 * the text comes from mstrZqdm, not from the field.
	 */
	public String ClickEnter(boolean blFlag)//传入true需要弹出确定框 false为显示窗口内容
	{

		String wtjg 	= mEditWtJg.getText().toString().trim();
		String wtsl 	= mEditAWtSl.getText().toString().trim();
		
		String szDm = mEditGpdm.getText() == null ? "" : mEditGpdm.getText().toString().trim();
		
		if (mEditGpdm.getText() == null || szDm.length() == 0 || szDm.equals(TOAST_GPDM))
		{
			ToastTs("请输入股票代码");
			return "";
		}
		
		if (wtjg.length() == 0) 
		{
			ToastTs("请输入委托价格");
			return "";
		}

		if (wtsl.length() == 0) 
		{
			ToastTs("请输入委托数量");
			return "";
		}
			String szMsg 	= "";
			String szTitle  = "操作未知";
		
			if(mGgtWtFlag == 0)	//买入
			{
				if(mCurZhlb == 40)
					szTitle	  = "沪港通买入";
				else if(mCurZhlb == 41)
					szTitle	  = "深港通买入";
			}
			else	//卖出
			{
				if(mCurZhlb == 40)
					szTitle	  = "沪港通卖出";
				else if(mCurZhlb == 41)
					szTitle	  = "深港通卖出";
			}
			szMsg = "操作类别：\r\r"+szTitle+"\r\n\r\n证券代码：\r\r"+mstrZqmc+"  "+mstrZqdm+
					"\r\n\r\n委托价格：\r\r"+wtjg+"\r\n\r\n委托数量：\r\r"+wtsl+"股"+ 
					"\r\n\r\n报价方式：\r\r"+mWtTdxBjfs.mstrBjfsDes+	
					"\r\n\r\n如果股东代码有误，请选择正确的股东代码。\r\n";
				
			if(blFlag)
				ShowViewEditDialog("请确认以下信息", szMsg, "取消", "确认");
		return szMsg;
	}

	/**
	 * From trade config JYGGTSDX; 1 routes buys through the SDX check in OnWtjy and stops
	 * tdxActivity from requesting data again.
	 */
	private int mJywtCheckUpSdx = 0;
	private String mJcTable = "";
	/**
	 * A direct call counts as a first attempt, so the SDX check applies to it.
	 */
	@Override
	public void OnWtjy() {
		
        OnWtjy(0, null);
    }
	
	/**
	 * Sends the order and locks the screen until "FLAG_RECEWT". When the SDX check is on, a buy
	 * with uploadType 0 only starts JyCheckUpSdx and returns; the order goes out only on a call
	 * with a non-zero uploadType. Sells skip the check but, with the check on, still carry keys
	 * "1217" and "1284", left empty when tradeResult is null.
	 */
	@Override
	public void OnWtjy(int uploadType, tdxT2EEReuslt tradeResult){
		String wtjg 	= mEditWtJg.getText().toString().trim();
        String wtsl 	= mEditAWtSl.getText().toString().trim();
        if(mbLockJy){
            return;
        }
        if (mJywtCheckUpSdx == 1 && mGgtWtFlag == 0 && uploadType == 0){
            String check = "";
            if(mTdxBaseItemInfo != null){
            	check = mTdxBaseItemInfo.GetSDXPageID();
            }
            JyCheckUpSdx(check, SdxParam(check));
            return;
        }
		mbLockJy = true;        
        // The progress dialog is shown only if it is not already showing, and message 16 is queued
        // on mJywtHandler to run 30000 ms later.
        if (mTdxJywtDialog != null && !mTdxJywtDialog.isShowing()) {
        	mTdxJywtDialog.show();
		}
        mJywtHandler.sendEmptyMessageDelayed(16, 30000);
		JSONObject json = new JSONObject();
		if(mJywtCheckUpSdx == 1){
			String check = "";
			String flag  = "";
			if(tradeResult != null){
				check  = tradeResult.GetReturnItem("F1217");
				flag   = tradeResult.GetReturnItem("F1284");
			}
			try {
	            json.put("1217", check);
	            json.put("1284", flag);
            } catch (Exception e) {
	            e.printStackTrace();
            }
		}

	   mJyGgtWtViewCtroller.ReqGgtWtjy1450(mstrZqdm,mTdxMmbz,wtjg,wtsl,mWtTdxBjfs.mBjfsNo,mCurZhlb,json.toString());
	}
	
	/**
	 * Builds the SDX check request as JSON: the side, the code under keys 140 and 391, the quote
	 * mode number, a fixed check name under 1217 and the page id under 362.
	 */
	private String SdxParam(String check){
	      JSONObject json = new JSONObject();
	        try {
	        	json.put("130", mTdxMmbz);
	    		json.put("140", mstrZqdm);
	    		json.put("391", mstrZqdm);				
	    		json.put("166", mWtTdxBjfs.mBjfsNo);
	    		json.put("1217", "SDX.CHECK_RISK_PRODUCTCODE,");
	            json.put("362", check);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return json.toString();
	}
	/**
	 * A null mode is ignored; otherwise the label changes and later requests use the new mode's
	 * number.
	 */
	@Override
	 public void SetTdxBjfs(tdxBjfsMan.tdxBjfs mTdxBjfs)
	    {
	        if(mTdxBjfs != null)
	        {
	          mWtTdxBjfs = mTdxBjfs;
	          mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
	        }
		} 
	
	@Override
	public void ExitView() 
	{		
		super.ExitView();
	}
	/**
	 * Fills the price field before the base class handles the same price.
	 */
	@Override
	public void setWtjg(String price) 
	{
		if (mEditWtJg != null) 
		{
			mEditWtJg.setText(price);
		}
		super.setWtjg(price);
	}
}
