package com.syvitix.JyViewV4;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.JyViewV3.V2JyWtBaseViewXy;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxJywtGgInfo2;
import com.syvitix.javaControl.tdxLabel;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.util.ArrayList;

/**
 * Order-entry view for one buy or sell screen. It builds either the compact quick-trade panel or
 * the full form, depending on mQuickJwFlag.
 */
public class V4JyXyWtView extends V2JyWtBaseViewXy
{
	private V4JyWtViewXyCtroller mJyWtViewCtroller;	//交易报单接口
	private int mbIsBuy;	//0买入 1卖出

	private tdxBjfsMan.tdxBjfs mWtTdxBjfs;
	private boolean mbRzrqFlag;	//当前融资融券类型
	private V4JyWtViewXyCtroller.tdxRzrq mWtTdxRzrq;	//当前融资融券参数
	//控件部分
	private tdxAdjustEdit mEditWtJg;
	private tdxAdjustEdit mEditAWtSl;
	private tdxZdyTextView mCommBjfs;
	private tdxLabel mLabelWtjg;
	//涨停跌停
	private tdxJywtGgInfo2 mJyWtGgInfo2;
	private String mstrZqdm;//代码
	private boolean mbLockJy;//是否锁定交易按钮
	private tdxZdyTextView mTxtKy;//可用
	private tdxZdyTextView mTxtKm;//可卖
	private tdxZdyTextView mLabelKm;//可卖
	private tdxZdyTextView mLabelKy;//可用

	private tdxZdyTextView mTextGpmc;//股票名称
	private tdxZdyTextView mEditGpdm;//股票代码
	private tdxZdyTextView mCommZkq;
	private boolean mQuickJwFlag;		//是否是快速交易
	//快速交易退出监听
	private V4JyXyWtView.tdxQuickExitListener mtdxQuickExitListener;
	private String mKmsl;
	private View mLayout;

	private int mInitFunNo;	//初始化功能号
	//查询条件
	private String mQzQrFlag;
	//特殊的交易方式
	private int		mTsfxOpen;
	//特殊的交易方式的提醒方式
	private int		mTstsXxfs;
	//查看可用资金界面id
	private int		mKyViewID;
	//融券卖出可用显示
	private int		mRqmcKyShow;
	//普通卖出清空可卖数量options
	private int 	mPtJySellKmQunry;
	//报单界面是否显示确定按钮
	private int		mWtjyBtnOk;
	private String	mWtjyBtnOkPTDrWtHtml;
	private String 	mWtjyBtnOkXYDrWtHtml;
	//报单页面显示修改报价方式按钮
	private int mBjfsBtn;
	private int mSHGzbz;
	private int mSZGzbz;
	//深圳股转 报单单位
	private int mSHGZBddw;
	private int mSZGZBddw;
	//深圳股转 手数合约单位
	private int mSHKmsl;
	private int mSZKmsl;
	//国债回购下单委托数量单位
	private int	mGzHgFlag;
	//是否查询可申购新股信息 1查询
	private int mQueryIPO;
	private int mIsOnlyAgjy;
	//下单添加自选股
	private int mJywtAddZxg;
	//可申购新股列表
	private ArrayList<V4IpoGgInfo> mIpoGgList;
	//股转占款天数
	private String mszGzzktsToast;
	//是否校验委托价格
	private int mPtJyCheckUpSdx;
	private int mRzbuyJyCheckUpSdx;
	private int mRqsellJyCheckUpSdx;
	private int mDbpbuyJyCheckUpSdx;
	//今日买卖智能跳转
	private String mSdjyPtmrPageId;//普通今日卖买智能跳转
	private String mSdjyDbpmrPageId;//担保品今日卖买智能跳转
	private String mSdjyRzmrPageId;//融资今日买入智能跳转
	private String mSdjyRqmcPageId;//融券今日卖出智能跳转
	private int mSellAddZxg;

	private int mQsid;
	private int mIsXyZkq;
	private int mDbpCheckRiskFlag;//是否校验开通过担保品风险提示
	private tdxV2JyUserInfo.XyZkqInfo mCurXyZkqInfo;
	//买入基金可买单位
	private int mBuyJjKmDw;

	private String mWebToNum;

	//科创板创业板市价单标志
	private boolean mKcbcpFlag;
	private tdxScinfo2 mScInfo2;

	//新股信息
	class V4IpoGgInfo
	{
		String szZqdm = "";
		String szZqmc = "";
		String szZgdm = "";
		String szFxJg = "";
		String szSzed = "";
		String szZdNum = "";
		String szZgNum = "";
		int szZhlb = -1;

		public V4IpoGgInfo(String theZqdm, String theZqmc, String theZgdm, String theFxJg, String theSzed,
				String theZdNum, String theZgNum, int theZhlb)
		{
			szZqdm = theZqdm;
			szZqmc = theZqmc;
			szZgdm = theZgdm;
			szFxJg = theFxJg;
			szSzed = theSzed;
			szZdNum = theZdNum;
			szZgNum = theZgNum;
			szZhlb = theZhlb;
		}
	}

	/**
	 * Reads the per-broker settings, chooses buy or sell, and builds one of two layouts. It
	 * returns the RelativeLayout produced by the base InitView, now holding the new content.
	 */
	@Override
	public View InitView(Handler theHandler, Context context) {

		// Both horizontal margins are zeroed before the base InitView runs. The full form later
		// uses them as the left panel's side margins in LP_Left.
		JD_MARGIN_L = 0;
		JD_MARGIN_R = 0;
		//特殊的交易方式
		mTsfxOpen = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "TSFXOPEN", 0);
		//特殊的交易方式的提醒方式
		mTstsXxfs = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "TSTSXXFS", 0);
		//查看可用资金界面id
		mKyViewID = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "AGWTJYVIEWKYID", 301);
		//融券卖出可用显示
		mRqmcKyShow = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "RQMCKYSHOW", 0);
		//普通卖出清空可卖数量options
		mPtJySellKmQunry = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "PTJYSELLKMQUNRY", 0);
		//报单界面是否显示确定按钮
		mWtjyBtnOk = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "WTJYBTNOK", 0);
		mWtjyBtnOkPTDrWtHtml = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "PTWTJYBTNOKDRWTHTML"
				, "jyhtml/works/stock/drwt.html");
		mWtjyBtnOkXYDrWtHtml = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "XYWTJYBTNOKDRWTHTML"
				, "jyhtml/works/xy_query/drwt.html");
		//报单页面显示修改报价方式按钮
		mBjfsBtn = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "BJFSBTN", 0);
		mSHGzbz = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"JYWTSLCVTSH",0);
		mSZGzbz = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"JYWTSLCVTSZ",0);
		//深圳股转 报单单位
		mSHGZBddw 	= tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"JYWTSLCVTSHBDDW",0);
		mSZGZBddw	= tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"JYWTSLCVTSZBDDW",0);
		//深圳股转 手数合约单位
		mSHKmsl = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"JYWTSLCVTSHKMDW",0);
		mSZKmsl = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"JYWTSLCVTSZKMDW",0);
		//国债回购下单委托数量单位
		mGzHgFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"JYGZHGFLAG",0);
		//是否查询可申购新股信息 1查询
		mQueryIPO = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"QUERYIPO",0);
		mIsOnlyAgjy = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"AGWT",0);
		//下单添加自选股
		mJywtAddZxg = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"JYWTADDZXG",1);
		//是否校验委托价格
		mPtJyCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"JYSDX",0);
		mRzbuyJyCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"RZBUYJYSDX",0);
		mRqsellJyCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"RQSELLJYSDX",0);
		mDbpbuyJyCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"DBPBUYJYSDX",0);
		//今日买卖智能跳转
		mSdjyPtmrPageId = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "SDPTMRPAGEID", "Mobile.Stock.buy");
		mSdjyDbpmrPageId = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "SDDBPMRPAGEID", "Mobile.DBP.Credit.buy");
		mSdjyRzmrPageId = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "SDRZMRPAGEID", "Mobile.Credit.rzmr");
		mSdjyRqmcPageId = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "SDRQMCPAGEID", "Mobile.Credit.rqmc");
		mSellAddZxg = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"SELLADDZXG",0);
		// QSID and XYJYZKQ come from the frame-level config and do not depend on GetCurJyQsID().
		mQsid = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID",0);
		//是否校验开通过担保品风险提示
		mDbpCheckRiskFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "DBPMCCHECKRSIK", 0);
		mIsXyZkq = tdxAppFuncs.getInstance().GetQsCfgIntFrame("XYJYZKQ",0);
		//买入基金可买单位
		mBuyJjKmDw = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"BUYJJKMDW",0);

		// Only these two view types set mbIsBuy. Any other type leaves the field as it was (0 by
		// default), so the buy layout and checks are used.
		if(mViewType == 1380384768) {
			mbIsBuy = 0;
		}else if(mViewType == 1380450304) {
			mbIsBuy = 1;
		}

		int nLabelTxtColor = Color.rgb(80, 80, 80);
		int nBackColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");
		// The base view must be built first. The controller is cast afterwards, and
		// mJyWtViewCtroller stays null if the base controller is not a V4JyWtViewXyCtroller. The
		// click handlers check for that null.
		final RelativeLayout layout = (RelativeLayout) super.InitView(theHandler, context);
		if(mV2JyViewCtroller instanceof V4JyWtViewXyCtroller)
			mJyWtViewCtroller = (V4JyWtViewXyCtroller)mV2JyViewCtroller;
		mHandler = theHandler;
		float nTxtSize = (float)(tdxAppFuncs.getInstance().GetNormalSize()*0.8);
		LinearLayout layoutLeft = new LinearLayout(context);
		layoutLeft.setWeightSum(8);
		layoutLeft.setOrientation(LinearLayout.VERTICAL);
		mJyScrollView = layoutLeft;
		int WtViewHeight = GetLayoutheight();
		// The vertical gap between form rows is three quarters of the bottom margin.
		int nTopMargin = (int)(JD_MARGIN_B * 0.75);
		// The full form's rows fill the top half of the view: six control heights, counting the
		// two half-height rows, plus about seven gaps. Example: WtViewHeight 1000, JD_MARGIN_B 20
		// (nTopMargin 15), JD_MARGIN_T 10 gives (500 - 105 - 10) / 6 = 64 px per row.
		int nCtrlHeight = (int) ((WtViewHeight *0.5 - nTopMargin * 7 - JD_MARGIN_T) / 6);
		int nHMargin = (int)(tdxAppFuncs.getInstance().GetMarginLeft()*0.8);//上下挨着的margin

		// New issues are queried only for the ordinary account (mHostType 0), on the buy side,
		// with QUERYIPO = 1. The list is created before the request so the reply has somewhere to
		// go. The OK button later uses it to refuse new issues.
		if(mQueryIPO == 1 && mHostType == 0 && mbIsBuy == 0){
			mIpoGgList = new ArrayList<V4IpoGgInfo>();
			mJyWtViewCtroller.ReqQueryIPO("","");
		}

		// Quick trade: a bottom strip holding the price and quantity editors, an info row and a
		// close area.
		if(mQuickJwFlag){//快速交易
			// The two editors sit side by side, each half the screen width less a margin on both
			// sides. Example: width 1080, nHMargin 16 gives 508.
			int nCtrlWeiht = tdxAppFuncs.getInstance().GetWidth()/2-nHMargin*2;
			int CtrlHeight = (int) (45 * tdxAppFuncs.getInstance().GetVRate());
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
			LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);

			mEditWtJg = new tdxAdjustEdit(context, this, mHandler);
			mEditWtJg.setId(10);
			mEditWtJg.setTextSize(nTxtSize);
			mEditWtJg.SetTdxType(3);
			mEditWtJg.setHint("价格");
			mEditWtJg.SetCurShowKeyBoardType(2);		//键盘类型
			mEditWtJg.ShowKeyBoard(true);
			mEditWtJg.SetAdjustType(2);
			mEditWtJg.setGravity(Gravity.CENTER);
			if(mbIsBuy == 0){
				mEditWtJg.ResetUpPic("btn_quick_spin_up_buy","btn_quick_spin_up_buy");
				mEditWtJg.ResetDownPic("btn_quick_spin_down_buy","btn_quick_spin_down_buy");
				mEditWtJg.ResetEditPic("adjusteditbox_quick_buy","adjusteditbox_quick_buy");
				mEditWtJg.SetCurShowKeyBoardEnterChar("普通\n买入");
				// On the credit account the keyboard's enter text depends on mbRzrqFlag. This
				// branch does not set the flag; it reads whatever value it already holds.
				if(mHostType == 1){
					if(mbRzrqFlag) {
						mEditWtJg.SetCurShowKeyBoardEnterChar("融资\n买入");
					} else {
						mEditWtJg.SetCurShowKeyBoardEnterChar("担保品\n买入");
					}
				}
			}
			else{
				mEditWtJg.ResetUpPic("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
				mEditWtJg.ResetDownPic("btn_quick_spin_down_sell","btn_quick_spin_down_sell");
				mEditWtJg.ResetEditPic("adjusteditbox_quick_sell","adjusteditbox_quick_sell");
				mEditWtJg.SetCurShowKeyBoardEnterChar("普通\n卖出");
				if(mHostType == 1){
					if(mbRzrqFlag) {
						mEditWtJg.SetCurShowKeyBoardEnterChar("融券\n卖出");
					} else {
						mEditWtJg.SetCurShowKeyBoardEnterChar("担保品\n卖出");
					}
				}
			}
			mEditWtJg.SetEditTextColor(Color.rgb(100, 100, 100));
			mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
			mEditWtJg.GetLayoutView().setBackgroundColor(nBackColor);

			mEditAWtSl = new tdxAdjustEdit(context, this, mHandler);
			mEditAWtSl.setTextSize(nTxtSize);
			mEditAWtSl.SetTdxType(3);
			mEditAWtSl.SetAdjustType(1);
			mEditAWtSl.SetCurShowKeyBoardType(3);		//键盘类型
			mEditAWtSl.setGravity(Gravity.CENTER);
			mEditAWtSl.setHint("数量");
			mEditAWtSl.setId(11);
			if(mbIsBuy == 0){
				mEditAWtSl.ResetUpPic("btn_quick_spin_up_buy","btn_quick_spin_up_buy");
				mEditAWtSl.ResetDownPic("btn_quick_spin_down_buy","btn_quick_spin_down_buy");
				mEditAWtSl.ResetEditPic("adjusteditbox_quick_buy","adjusteditbox_quick_buy");
				mEditAWtSl.SetCurShowKeyBoardEnterChar("普通\n买入");
				if(mHostType == 1){
					if(mbRzrqFlag) {
						mEditAWtSl.SetCurShowKeyBoardEnterChar("融资\n买入");
					} else {
						// The item title replaces the default caption only when mJyBtnHintTxtFlag
						// is non-zero, the item info exists and its title is not empty.
						if(mJyBtnHintTxtFlag != 0 && mTdxBaseItemInfo != null && !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle))
							mEditAWtSl.SetCurShowKeyBoardEnterChar(mTdxBaseItemInfo.mstrTitle);
						else
							mEditAWtSl.SetCurShowKeyBoardEnterChar("担保品\n买入");
					}
				}
			}
			else{
				mEditAWtSl.ResetUpPic("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
				mEditAWtSl.ResetDownPic("btn_quick_spin_down_sell","btn_quick_spin_down_sell");
				mEditAWtSl.ResetEditPic("adjusteditbox_quick_sell","adjusteditbox_quick_sell");
				mEditAWtSl.SetCurShowKeyBoardEnterChar("普通\n卖出");
				if(mHostType == 1){
					if(mbRzrqFlag) {
						mEditAWtSl.SetCurShowKeyBoardEnterChar("融券\n卖出");
					} else {
						if(mJyBtnHintTxtFlag != 0 && mTdxBaseItemInfo != null && !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle))
							mEditAWtSl.SetCurShowKeyBoardEnterChar(mTdxBaseItemInfo.mstrTitle);
						else
							mEditAWtSl.SetCurShowKeyBoardEnterChar("担保品\n卖出");
					}
				}
			}
			mEditAWtSl.SetEditTextColor(Color.rgb(100, 100, 100));
			mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
			mEditAWtSl.GetLayoutView().setBackgroundColor(nBackColor);

			int topLayoutBottom = (int)(8 * tdxAppFuncs.getInstance().GetVRate());
			// The panel height covers two control rows, the top row's bottom padding and a 20-unit
			// close strip. Example: VRate 2 gives 90*2 + 16 + 40 = 236.
			int nQuickJyViewHeight = CtrlHeight*2 + topLayoutBottom + (int)(20 * tdxAppFuncs.getInstance().GetVRate());

			LinearLayout.LayoutParams LP_layoutWtAll = null;
			//总layout
			LinearLayout layoutAll = new LinearLayout(context);
			layoutAll.setOrientation(LinearLayout.VERTICAL);
			LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nQuickJyViewHeight);
			LP_layoutWtAll.gravity = Gravity.BOTTOM;
			layoutAll.setLayoutParams(LP_layoutWtAll);

			//交易区域
			LinearLayout layoutWtTop = null;
			// The height includes topLayoutBottom because the same amount is applied as bottom
			// padding. Without it the editors would lose that much of CtrlHeight.
			LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CtrlHeight+topLayoutBottom);
			layoutWtTop = new LinearLayout(context);
			layoutWtTop.setPadding(0,0,0,topLayoutBottom);
			layoutWtTop.setBackgroundColor(tdxColorSetV2.getInstance().GetGGFlaTrdColor("BackColor"));
			layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
			layoutWtTop.setLayoutParams(LP_layoutWtTop);
			layoutWtTop.addView(mEditWtJg.GetLayoutView(),LP_childlayout);
			layoutWtTop.addView(mEditAWtSl.GetLayoutView(),LP_childlayout);

			LinearLayout layoutWtBottom = null;
			LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CtrlHeight);
			layoutWtBottom = new LinearLayout(context);
			layoutWtBottom.setBackgroundColor(tdxColorSetV2.getInstance().GetGGFlaTrdColor("BackColor"));
			layoutWtBottom.setPadding(0, 0, 0, 0);
			layoutWtBottom.setOrientation(LinearLayout.HORIZONTAL);
			LP_layoutWtBottom.gravity = Gravity.CENTER_VERTICAL;
			layoutWtBottom.setLayoutParams(LP_layoutWtBottom);
			LinearLayout.LayoutParams LP_childGgInfolayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
			LP_childGgInfolayout.setMargins(nHMargin, 0, nHMargin, 0);

			mJyWtGgInfo2 = new tdxJywtGgInfo2(context, this, mQuickJwFlag);
			layoutWtBottom.addView(mJyWtGgInfo2.GetShowView(), LP_childGgInfolayout);
			LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()/2, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int)(40 * tdxAppFuncs.getInstance().GetHRate()), LinearLayout.LayoutParams.MATCH_PARENT);
			//可用
			mLabelKy = new tdxZdyTextView(context);
			mLabelKy.setTextColor(nLabelTxtColor);
			mLabelKy.setText("可用");
			mLabelKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.63f);
			mLabelKy.setLayoutParams(LP_Label);
			mLabelKy.setPadding(0,0,0,0);

			LinearLayout.LayoutParams LP_TxtKy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			LP_TxtKy.topMargin = (int)(3 * tdxAppFuncs.getInstance().GetVRate());
			LP_TxtKy.bottomMargin = (int)(2 * tdxAppFuncs.getInstance().GetVRate());
			mTxtKy = new tdxZdyTextView(context);
			mTxtKy.setTextAlign(4352);
			mTxtKy.setLayoutParams(LP_TxtKy);
			mTxtKy.setText("");
			if(mbIsBuy == 0){
				mTxtKy.SetCommBoxBkg("quick_buykyzj_buy","quick_buykyzj_buy");
			}
			else{
				mTxtKy.SetCommBoxBkg("quick_buykyzj_sell","quick_buykyzj_sell");
			}
			mTxtKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.6f);
			mTxtKy.setTextColor(tdxColorSetV2.getInstance().GetGGFlaTrdColor("TxtColor"));

			LinearLayout LayoutKy = new LinearLayout(context);
			LayoutKy.setLayoutParams(LP_Layout);
			LayoutKy.addView(mTxtKy);

			//可买
			mLabelKm = new tdxZdyTextView(context);
			mLabelKm.setTextColor(tdxColorSetV2.getInstance().GetGGFlaTrdColor("SubTxtColor"));
			mLabelKm.setText("可买");
			mLabelKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.63f);
			mLabelKm.setLayoutParams(LP_Label);
			mLabelKm.setPadding(0,0,0,0);

			mTxtKm =  new tdxZdyTextView(context);
			mTxtKm.setLayoutParams(LP_Txt);
			mTxtKm.setTextAlign(257);
			mTxtKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.6f);
			mTxtKm.setTextColor(tdxColorSetV2.getInstance().GetGGFlaTrdColor("TxtColor"));
			mTxtKm.setText("");
			mTxtKm.setPadding(0,0,0,0);
			LinearLayout LayoutKm = new LinearLayout(context);
			LayoutKm.setLayoutParams(LP_Layout);
			LayoutKm.addView(mLabelKm);
			LayoutKm.addView(mTxtKm);

			LinearLayout LayoutSec = new LinearLayout(context);
			LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
			LayoutSec.addView(LayoutKm);
			layoutWtBottom.addView(LayoutSec, LP_childGgInfolayout);

			//右上角关闭区域
			RelativeLayout lucencyLayout = new RelativeLayout(mContext);
			lucencyLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("quick_jy_dismiss"));
			// Closing notifies the exit listener and the OEM listener ("QuickWtClose"). Each is
			// called only if it is set.
			lucencyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(mtdxQuickExitListener != null){
						mtdxQuickExitListener.onQuickExit();//退出页面
					}
					if (mOemListener != null) {
						tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
						mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
					}
				}
			});
			lucencyLayout.setGravity(Gravity.RIGHT);
			RelativeLayout.LayoutParams Lp_lucencyLayout = new RelativeLayout.LayoutParams((int)(45 * tdxAppFuncs.getInstance().GetHRate()), (int)(20 * tdxAppFuncs.getInstance().GetVRate()));
			// -1 is RelativeLayout.TRUE for these alignment rules.
			Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
			Lp_lucencyLayout.rightMargin = (int)(10 * tdxAppFuncs.getInstance().GetHRate());
			RelativeLayout layoutWtDismiss = new RelativeLayout(context);
			layoutWtDismiss.setPadding(0,0,0,0);
			LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(20 * tdxAppFuncs.getInstance().GetVRate()));
			layoutWtDismiss.setLayoutParams(LP_layoutWtAll);
			layoutWtDismiss.addView(lucencyLayout, Lp_lucencyLayout);

			// The order matters in this vertical layout. The close strip goes on top, then the
			// info row, and the editors end up at the bottom.
			layoutAll.addView(layoutWtDismiss);
			layoutAll.addView(layoutWtBottom);
			layoutAll.addView(layoutWtTop);

			//最后把布局添加到主layout
			layoutAll.setBackgroundColor(0);
			layout.setBackgroundColor(0);
			layout.addView(layoutAll);

			mKcbcpFlag = false;
			InitCtrlInfo();
			// ResetJyData runs after InitCtrlInfo. The quote request is made only when a
			// controller exists and the code is non-empty.
			ResetJyData();		//数据重置
			if (mJyWtViewCtroller != null && mstrZqdm!=null && mstrZqdm.length()>0)
				mJyWtViewCtroller.ReqGghq178(mstrZqdm);
		}else{//非快速交易
			// Full order form: a left column two-thirds of the screen wide, with the quote panel
			// on the right.
			LinearLayout layoutH = new LinearLayout(context);
			layoutH.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams LP_BtnR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_BtnR.setMargins((int)(1.5 * tdxAppFuncs.getInstance().GetHRate()), 0, 0, 0);
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);

			//顶部股票信息
			LinearLayout mJyWtGpInfoLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams LP_GgInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_GgInfo.setMargins(nHMargin, 0, nHMargin, nTopMargin);
			mJyWtGpInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
			mJyWtGpInfoLayout.setLayoutParams(LP_GgInfo);
			LinearLayout.LayoutParams LP_GgInfoItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			//代码框
			mEditGpdm = new tdxZdyTextView(mContext);
			mEditGpdm.SetPadding((int)(15 * tdxAppFuncs.getInstance().GetHRate()), 0);
			mEditGpdm.setText(mstrZqdm);
			mEditGpdm.setTextAlign(257);
			mEditGpdm.setId(14);
			mEditGpdm.SetCommboxFlag(true);
			mEditGpdm.setTextSize(nTxtSize);
			mEditGpdm.setHint("请输入代码");
			mEditGpdm.setHintTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("SubTxtColor"));
			mEditGpdm.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("CodeColor"));
			mJyWtGpInfoLayout.addView(mEditGpdm, LP_GgInfoItem);
			//名称框
			mTextGpmc = new tdxZdyTextView(mContext);
			mTextGpmc.SetPadding((int)(15 * tdxAppFuncs.getInstance().GetHRate()), 0);
			mTextGpmc.setText(mstrZqdm);
			mTextGpmc.setTextAlign(272);
			mTextGpmc.setTextSize(nTxtSize);
			mTextGpmc.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("NameColor"));
			mJyWtGpInfoLayout.addView(mTextGpmc, LP_GgInfoItem);
			mJyWtGpInfoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShowViewDialog(mbIsBuy, mQzQrFlag);
				}
			});
			mJyWtGpInfoLayout.setBackgroundColor(nBackColor);
			if(mbIsBuy == 0){
				mJyWtGpInfoLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_buy"));
			}
			else{
				mJyWtGpInfoLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_sell"));
			}
			layoutLeft.addView(mJyWtGpInfoLayout, LP_GgInfo);
			layoutLeft.addView(layoutH, LP_childlayout);

			//报价方式
			tdxLabel LabelBjfs = new tdxLabel(context,this);
			LabelBjfs.SetLabelText("报价方式:");
			LabelBjfs.setLabelWidth(0);
			LabelBjfs.SetLabelStyle(1, "下单", -1, -1, -1);

			mCommBjfs = new tdxZdyTextView(context);
			mCommBjfs.setId(2);
			mCommBjfs.setTextSize(nTxtSize);
			mCommBjfs.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("QuotationsColor"));
			// mWtTdxBjfs must already be set before this layout is built.
			mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
			if(mbIsBuy == 0){
				mCommBjfs.SetCommBoxBkg("commbox_buy","commbox_buy");
			}
			else{
				mCommBjfs.SetCommBoxBkg("commbox_sell","commbox_sell");
			}
			// mQzQrFlag must be non-null on this path. For short selling (TM_RQMC) the price-mode
			// selector is clickable only when BJFSBTN is 0. Every other mode always gets the click
			// handler.
			if(mQzQrFlag.equals("TM_RQMC"))	{
				if(mBjfsBtn == 0) {
					mCommBjfs.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mJyWtViewCtroller != null) {
								mJyWtViewCtroller.onViewClick(view);
							}
						}
					});
				}
			}else {
				mCommBjfs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mJyWtViewCtroller != null) {
							mJyWtViewCtroller.onViewClick(view);
						}
					}
				});
			}
			mCommBjfs.setTextAlign(4352);
			layoutH.addView(mCommBjfs, LP_BtnR);
			layoutH.setBackgroundColor(nBackColor);

			// Multiplying by 0 gives 0, so the labels take no width and the editors fill the row.
			int nTextWidth =  (int) (tdxAppFuncs.getInstance().GetLabelWidth() * 0);
			//委托价格
			mLabelWtjg = new tdxLabel(context,this);
			mLabelWtjg.setLabelWidth(nTextWidth);
			//add focuslayout 防止初始化的时候弹出键盘
			LinearLayout focusableLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams LP_focusableLayout = new LinearLayout.LayoutParams(0, 0);
			focusableLayout.setLayoutParams(LP_focusableLayout);
			focusableLayout.setFocusable(true);
			focusableLayout.setFocusableInTouchMode(true);
			layoutLeft.addView(focusableLayout);

			mEditWtJg = new tdxAdjustEdit(context, this, mHandler, 5, nCtrlHeight, false);
			mEditWtJg.setId(10);
			mEditWtJg.setTextSize(nTxtSize);
			mEditWtJg.SetAdjustType(2);
			mEditWtJg.SetTdxType(5);
			mEditWtJg.SetCurShowKeyBoardType(4);		//键盘类型
			// When mWtslPopupWindow is 1 or more, both editors show messages instead of relying on
			// plain text input.
			if(mWtslPopupWindow>=1){
				mEditWtJg.setTextMessageFlag(true);
			}
			mEditWtJg.setGravity(Gravity.CENTER);
			mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
			mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
			mEditWtJg.SetAdjustEditTextDelayed(true);
			// Only short selling asks the price editor to apply data changes from its buttons.
			if(mQzQrFlag.equals("TM_RQMC")){
				mEditWtJg.SetCheckButtonChangeData(true);
			}
			mEditWtJg.GetLayoutView().setBackgroundColor(nBackColor);
			if(mbIsBuy == 0){
				mEditWtJg.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
				mEditWtJg.ResetDownPic("btn_spin_down_buy","btn_spin_down_buy_p");
				mEditWtJg.ResetEditPic("adjusteditbox_buy","adjusteditbox_buy");
			}
			else{
				mEditWtJg.ResetUpPic("btn_spin_up_sell", "btn_spin_up_sell_p");
				mEditWtJg.ResetDownPic("btn_spin_down_sell","btn_spin_down_sell_p");
				mEditWtJg.ResetEditPic("adjusteditbox_sell","adjusteditbox_sell");
			}
			layoutLeft.addView(mEditWtJg.GetLayoutView(),  LP_childlayout);

			//涨停跌停
			mJyWtGgInfo2 = new tdxJywtGgInfo2(context, this, mQuickJwFlag);
			// The limit-up/limit-down row is half a control height tall and spans the left
			// column's two-thirds width.
			LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()*2/3, (int)(nCtrlHeight/2));
			LP_GpInfo2.setMargins(nHMargin, 0, nHMargin, nTopMargin);
			layoutLeft.addView(mJyWtGgInfo2.GetShowView(), LP_GpInfo2);

			//添加委托数量
			tdxLabel mLabelAWtsl = new tdxLabel(context,this);
			mLabelAWtsl.setLabelWidth(nTextWidth);
			mEditAWtSl = new tdxAdjustEdit(context, this, mHandler, 5, nCtrlHeight, false);
			mEditAWtSl.setTextSize(nTxtSize);
			((tdxEditText)mEditAWtSl.GetEditText()).SetTdxLen(10);
			mEditAWtSl.SetTdxType(3);
			mEditAWtSl.SetAdjustType(1);
			mEditAWtSl.SetCurShowKeyBoardType(5);		//键盘类型

			mEditAWtSl.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
			if(mWtslPopupWindow>=1){
				mEditAWtSl.SetShowErrorPadding((int)(20 * tdxAppFuncs.getInstance().GetHRate()), (int)(5 * tdxAppFuncs.getInstance().GetVRate()), (int)(15 * tdxAppFuncs.getInstance().GetVRate()));
				mEditAWtSl.setTextMessageFlag(true);
				mEditAWtSl.SetErrorBackgroundAbove(tdxAppFuncs.getInstance().GetResDrawable("jy_sl_popup"));
				mEditAWtSl.SetErrorBackground(tdxAppFuncs.getInstance().GetResDrawable("jy_sl_popup"));

				mEditAWtSl.SetFocusShowErrorFlag(true);
			}
			mEditAWtSl.setGravity(Gravity.CENTER);
			mEditAWtSl.setId(11);
			mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
			mEditAWtSl.GetLayoutView().setBackgroundColor(nBackColor);
			if(mbIsBuy == 0){
				mEditAWtSl.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
				mEditAWtSl.ResetDownPic("btn_spin_down_buy","btn_spin_down_buy_p");
				mEditAWtSl.ResetEditPic("adjusteditbox_buy","adjusteditbox_buy");
			}
			else{
				mEditAWtSl.ResetUpPic("btn_spin_up_sell", "btn_spin_up_sell_p");
				mEditAWtSl.ResetDownPic("btn_spin_down_sell","btn_spin_down_sell_p");
				mEditAWtSl.ResetEditPic("adjusteditbox_sell","adjusteditbox_sell");
			}
			// A quantity passed in from the web page is prefilled only if it parses to at least 1.
			// "100" is used; "0.5" and "" leave the field empty.
			if(!TextUtils.isEmpty(mWebToNum) && tdxTransfersDataTypeUtil.GetParseFloat(mWebToNum)>=1f){
				mEditAWtSl.setText(mWebToNum);
			}
			layoutLeft.addView(mEditAWtSl.GetLayoutView(),  LP_childlayout);
			tdxButton btnComm = new tdxButton(context);
			btnComm.SetResName("btn_commbox","btn_commbox");
			btnComm.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
				}
			});

			RelativeLayout layoutSl = new RelativeLayout(context);
			int nBtnWidth = (int)(60  *tdxAppFuncs.getInstance().GetHRate());
			int nWtslWidth = (int)(tdxAppFuncs.getInstance().GetWidth()-90 *tdxAppFuncs.getInstance().GetHRate())/2;
			RelativeLayout.LayoutParams LP_SL =new RelativeLayout.LayoutParams(nWtslWidth, nCtrlHeight);
			RelativeLayout.LayoutParams LP_SL_M =new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()-nWtslWidth-nBtnWidth-tdxAppFuncs.getInstance().GetMarginLeft()*2,
					nCtrlHeight);
			RelativeLayout.LayoutParams LP_SL_R =new RelativeLayout.LayoutParams(nBtnWidth, nCtrlHeight);
			layoutSl.addView(btnComm, LP_SL_R);
			layoutSl.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("editbox_shwtsl"));
			LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_btn.setMargins(nHMargin, 0, nHMargin, 0);

			//确定按钮
			mBtnOkBig = new tdxButton(mContext);
			mBtnOkBig.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					// A security must be chosen before anything else is checked.
					if (mstrZqdm == null || mstrZqdm.isEmpty()){
						tdxMessageBox("请挑选股票后再进行交易操作.");
						return;
					}
					// When mbLockJy is set, no order is sent; only the toast below is shown.
					if (!mbLockJy)
					{
						// A product with a unit (mstrJldw), a non-negative mGzbz and AGWT = 0 is
						// refused outright.
						if(mScInfo2 != null && mScInfo2.mstrJldw!=null && mScInfo2.mGzbz>=0 && mIsOnlyAgjy == 0){
							tdxMessageBox("不支持该品种的委托");
						}else{
							// On ordinary buys, a code found in the new-issue list with the same
							// account type is sent to the new-issue menu instead of being ordered.
							if(mHostType == 0 && mbIsBuy ==0 && mQueryIPO == 1 && mIpoGgList!=null && mScInfo2!=null) {
								String szGpdm = mEditGpdm.getText().toString().trim();
								boolean szIsIpo = false;
								for(int i = 0 ; i < mIpoGgList.size() ; i++)
								{
									V4IpoGgInfo theIpoGgInfo = mIpoGgList.get(i);
									if(theIpoGgInfo!=null && theIpoGgInfo.szZqdm.equals(szGpdm) && mScInfo2.mZhlb == theIpoGgInfo.szZhlb)
									{
										szIsIpo = true;
										break;
									}
								}
								if(szIsIpo){
									tdxMessageBox("新股请通过 '新股申购' 菜单进行操作");
									return;
								}
							}

							// For ordinary accounts with mGzbz 3, a positive day count in
							// mszGzzktsToast first shows confirmation dialog 17. A count of zero
							// or less submits directly.
							if((mHostType == 0) &&
							   (mScInfo2.mGzbz == 3))
							{
								if (tdxTransfersDataTypeUtil.GetParseInt(mszGzzktsToast)>0)
								{
									tdxMessageBox(17, "提示", "实际占款天数为:" + mszGzzktsToast + "天,请按照实际年化利率报价.", "确定", "取消");
								}
								else
									ClickEnter(true, true);
							}
							else
								ClickEnter(true, true);
						}
					}
					else
					{
						ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
					}
				}
			});
			// -1 is opaque white.
			mBtnOkBig.setTextColor(-1);
			mBtnOkBig.SetFakeBoldText(true);
			mBtnOkBig.setTextSize((float)(tdxAppFuncs.getInstance().GetNormalSize()*0.8));
			// The sell side uses the "_p" button resources, and the buy side uses the plain ones.
			if(mbIsBuy == 1){
				mBtnOkBig.SetResName("textbutton_p","textbutton_p");
			}else{
				mBtnOkBig.SetResName("textbutton","textbutton");
			}

			// The "available" and "can buy" cells each take half of the two-thirds column.
			// Example: width 1080 gives 360.
			LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()*2/3/2, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int)(40 * tdxAppFuncs.getInstance().GetHRate()), LinearLayout.LayoutParams.MATCH_PARENT);
			//可用
			mLabelKy = new tdxZdyTextView(context);
			mLabelKy.setTextColor(nLabelTxtColor);
			mLabelKy.setText("可用");
			mLabelKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.63f);
			mLabelKy.setLayoutParams(LP_Label);
			mLabelKy.setPadding(0,0,0,0);
			mTxtKy = new tdxZdyTextView(context);
			mTxtKy.setLayoutParams(LP_Txt);
			mTxtKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.6f);
			mTxtKy.setTextColor(Color.rgb(64, 118, 184));
			mTxtKy.setPadding(0,0,0,0);
			LinearLayout LayoutKy = new LinearLayout(context);
			LayoutKy.setLayoutParams(LP_Layout);
			LayoutKy.addView(mLabelKy);
			LayoutKy.addView(mTxtKy);

			//可买
			mLabelKm = new tdxZdyTextView(context);
			mLabelKm.setTextColor(nLabelTxtColor);
			mLabelKm.setText("可买");
			mLabelKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.63f);
			mLabelKm.setLayoutParams(LP_Label);
			mLabelKm.setPadding(0,0,0,0);
			mTxtKm =  new tdxZdyTextView(context);
			mTxtKm.setLayoutParams(LP_Txt);
			mTxtKm.setTextColor(Color.rgb(64, 118, 184));
			mTxtKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.6f);
			mTxtKm.setPadding(0,0,0,0);
			mTxtKm.SetCommboxFlag(true);
			mTxtKm.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0)
				{
					if(mEditAWtSl != null){
						// Tapping the "can buy" figure copies mKmsl into the quantity field.
						mEditAWtSl.setText(mKmsl);
					}
				}
			});
			LinearLayout LayoutKm = new LinearLayout(context);
			LayoutKm.setLayoutParams(LP_Layout);
			LayoutKm.addView(mLabelKm);
			LayoutKm.addView(mTxtKm);

			LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(nCtrlHeight / 2));
			LP_RowLayout.setMargins(0,0,0, (int)(JD_MARGIN_B*0.4));
			LinearLayout LayoutSec = new LinearLayout(context);
			LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
			LayoutSec.setLayoutParams(LP_RowLayout);
			LayoutSec.addView(LayoutKm);

			// The "available" cell is shown in three cases. On margin buys (TM_RZMR, TM_ZXRZMR) it
			// shows only when XYWTKYZJ is 0. On other buys it always shows. On sells it shows only
			// for TM_RQMC with RQMCKYSHOW = 1.
			if(mbIsBuy == 0){
				if (mQzQrFlag.equals("TM_RZMR") || mQzQrFlag.equals("TM_ZXRZMR") ) {
					if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "XYWTKYZJ", 0) == 0){
						LayoutSec.addView(LayoutKy);
					}
				} else {
					//普通买入
					LayoutSec.addView(LayoutKy);
				}
			}else{
				if(mRqmcKyShow == 1) {
					if (mQzQrFlag.equals("TM_RQMC")) {
						LayoutSec.addView(LayoutKy);
					}
				}
			}
			layoutLeft.addView(LayoutSec);

			// Credit accounts fetch the buy or sell parameters for mInitFunNo and take mbRzrqFlag
			// from them. The data is then reset to match.
			if (mHostType == 1){
				if (mbIsBuy == 0) {//买入
					mWtTdxRzrq = mJyWtViewCtroller.GetCurBuyTdxRzrq(mInitFunNo);
					mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
				}else{//卖出
					mWtTdxRzrq = mJyWtViewCtroller.GetCurSellTdxRzrq(mInitFunNo);
					mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
				}
				ResetJyData();
			}

			// The period selector appears only when XYJYZKQ is 1 and the mode is TM_RQMC or
			// TM_RZMR. The OK button then shares its row with the selector at weights 2:1.
			// Otherwise the button takes a full row.
			if(mIsXyZkq == 1 && mQzQrFlag != null && (mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_RZMR"))){
				LinearLayout layoutZkq = new LinearLayout(context);
				layoutZkq.setOrientation(LinearLayout.HORIZONTAL);
				layoutZkq.setBackgroundColor(nBackColor);
				mCommZkq = new tdxZdyTextView(context);
				mCommZkq.setId(4);
				mCommZkq.setTextSize((float)(tdxAppFuncs.getInstance().GetNormalSize()*0.58));
				mCommZkq.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("QuotationsColor"));
				mCommZkq.SetBold(true);
				if(mJyWtViewCtroller != null)
					mCurXyZkqInfo = mJyWtViewCtroller.GetDefaultZkq();

				if(mCurXyZkqInfo != null)
					mCommZkq.setText(mCurXyZkqInfo.mstZkqParam);
				else
					mCommZkq.setText("");

				if(mbIsBuy == 0){
					mCommZkq.SetCommBoxBkg("jy_zkq_rzmr","jy_zkq_rzmr");
				}else{
					mCommZkq.SetCommBoxBkg("jy_zkq_rqmc","jy_zkq_rqmc");
				}
				// The selector is clickable only when a default period was returned.
				if(mCurXyZkqInfo != null){
					mCommZkq.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(mJyWtViewCtroller != null) {
								mJyWtViewCtroller.onViewClick(view);
							}
						}
					});
				}
				mCommZkq.setTextAlign(4352);
				mCommZkq.SetPadding(0,0,0,0);
				LinearLayout.LayoutParams LP_Zkqlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight, 2.0f);
				LP_Zkqlayout.setMargins(0,0,(int)(2 * tdxAppFuncs.getInstance().GetHRate()),0);
				layoutZkq.addView(mCommZkq, LP_Zkqlayout);

				// -1 is MATCH_PARENT; the weight decides the final width.
				LinearLayout.LayoutParams LP_zkqBtn = new LinearLayout.LayoutParams(-1, nCtrlHeight, 1.0f);
				LP_zkqBtn.setMargins((int)(2 * tdxAppFuncs.getInstance().GetHRate()), 0,0, 0);

				layoutZkq.addView(mBtnOkBig,LP_zkqBtn);
				layoutLeft.addView(layoutZkq,LP_childlayout);

			}else{
				layoutLeft.addView(mBtnOkBig, LP_btn);
			}

			LinearLayout layoutAll = new LinearLayout(context);
			layoutAll.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutAll.setLayoutParams(LP_layoutWtAll);

			LinearLayout layoutWtTop = new LinearLayout(context);
			layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
			// The top area is half the view height, which matches the row budget in nCtrlHeight.
			LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(WtViewHeight * 0.5));
			layoutWtTop.setLayoutParams(LP_layoutWtTop);
			LinearLayout.LayoutParams LP_Left = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()*2/3, LinearLayout.LayoutParams.MATCH_PARENT);
			LP_Left.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R,0);
			layoutLeft.setLayoutParams(LP_Left);

			layoutWtTop.addView(layoutLeft);
			LinearLayout.LayoutParams LP_xxpk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			LP_xxpk.rightMargin = (int)(10 * tdxAppFuncs.getInstance().GetHRate());
			layoutWtTop.addView(InitXxpkView(), LP_xxpk);

			layoutAll.addView(layoutWtTop);

			RelativeLayout layoutWtBottom = new RelativeLayout(context);
			LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutWtBottom.setLayoutParams(LP_layoutWtBottom);

			// The function and name are set before the guide view is built from mQzQrFlag.
			setFuncAndName(mbIsBuy,mInitFunNo,mQzQrFlag);
			View theView = InitGuideView(mQzQrFlag );
			if (theView != null) {
				LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				layoutWtBottom.addView(theView, LP_GuideView);
			}
			Log.d("XXF","买入界面装载完成GuideView"+this);
			layoutAll.addView(layoutWtBottom);//窗口底部

			// This drops every child the base view added, so only layoutAll remains. Removing
			// mLayoutBottom afterwards does nothing if it was among them.
			layout.removeAllViews();
			layout.addView(layoutAll);//窗口
			layout.removeView(mLayoutBottom);

			{
				mKcbcpFlag = false;
				InitCtrlInfo();
				ResetJyData();		//数据重置
				// Only the full form keeps a reference to the root layout in mLayout.
				mLayout = layout;
				if (mJyWtViewCtroller != null && mstrZqdm!=null && mstrZqdm.length()>0)
					mJyWtViewCtroller.ReqGghq178(mstrZqdm);
			}
		}

		return layout;
	}
}
