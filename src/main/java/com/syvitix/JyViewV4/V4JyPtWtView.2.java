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
import com.syvitix.JyViewV3.V2JyWtBaseViewPt;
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

/*
 * Ordinary / credit buy-sell order view: builds the order panel (quick-order and
 * standard layouts) from trade configuration.
 */
public class V4JyPtWtView extends V2JyWtBaseViewPt {

	private V4JyWtViewCtroller mJyWtViewCtroller;
	private int mbIsBuy;// 0: 买入, 其他为卖出
	private tdxBjfsMan.tdxBjfs mWtTdxBjfs;
	private boolean mbRzrqFlag;
	private V4JyWtViewCtroller.tdxRzrq mWtTdxRzrq;
	private tdxAdjustEdit mEditWtJg;
	private tdxAdjustEdit mEditAWtSl;
	private tdxZdyTextView mCommBjfs;
	private tdxLabel mLabelWtjg;
	private tdxJywtGgInfo2 mJyWtGgInfo2;
	private String mstrZqdm;
	private boolean mbLockJy;
	private tdxZdyTextView mTxtKy;
	private tdxZdyTextView mTxtKm;
	private tdxZdyTextView mLabelKm;
	private tdxZdyTextView mLabelKy;
	private tdxZdyTextView mTextGpmc;// 股票名称
	private tdxZdyTextView mEditGpdm;
	private tdxZdyTextView mCommZkq;
	private boolean mQuickJwFlag;
	private tdxQuickExitListener mtdxQuickExitListener;
	private String mKmsl;
	private View mLayout;
	private int mInitFunNo;
	private String mQzQrFlag;
	private int mTsfxOpen;// 个股风险提示开关 ( 0关1开)
	private int mTstsXxfs;
	private int mKyViewID;
	private int mRqmcKyShow; //融券卖出是否显示可用
	private int mPtJySellKmQunry;
	private int mWtjyBtnOk;//委托交易成功按钮
	private String mWtjyBtnOkPTDrWtHtml;
	private String mWtjyBtnOkXYDrWtHtml;
	private int mBjfsBtn;
	private int mSHGzbz;
	private int mSZGzbz;
	private int mSHGZBddw;
	private int mSZGZBddw;
	private int mSHKmsl;
	private int mSZKmsl;
	private int mGzHgFlag;
	private int mQueryIPO;//是否查询可申购IPO数据
	private int mIsOnlyAgjy; //是否只开放交易个股
	private int mJywtAddZxg;
	private ArrayList<V4IpoGgInfo> mIpoGgList;
	private String mszGzzktsToast;
	private int mPtJyCheckUpSdx;
	private int mRzbuyJyCheckUpSdx;
	private int mRqsellJyCheckUpSdx;
	private int mDbpbuyJyCheckUpSdx;
	private String mSdjyPtmrPageId;
	private String mSdjyDbpmrPageId;
	private String mSdjyRzmrPageId;
	private String mSdjyRqmcPageId;
	private int mSellAddZxg; //普通交易沽出后是否将持仓股票添加到自选股
	private int mQsid; //券商id
	private int mIsXyZkq;//是否显示信用折算率
	private tdxV2JyUserInfo.XyZkqInfo mCurXyZkqInfo;//当前选择的折算率
	private int mBuyJjKmDw;
	private String mWebToNum;
	private boolean mKcbcpFlag;
	private tdxScinfo2 mScInfo2;

	/**
	 * Holds one new-issue entry. The order button matches szZqdm and szZhlb against the chosen
	 * security.
	 */
	class V4IpoGgInfo {
		String szZqdm;
		String szZqmc;
		String szZgdm;
		String szFxJg;
		String szSzed;
		String szZdNum;
		String szZgNum;
		int szZhlb;
		/**
		 * Fields are preset to "" and -1 and then overwritten, so a null argument ends up stored
		 * as null.
		 */
		public V4IpoGgInfo(String theZqdm,String theZqmc,String theZgdm
				,String theFxJg,String theSzed,String theZdNum,String theZgNum,int theZhlb)
		{
			szZqdm = "";
			szZqmc = "";
			szZgdm = "";
			szFxJg = "";
			szSzed = "";
			szZdNum = "";
			szZgNum = "";
			szZhlb = -1;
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
	 * Reads every per-broker trade setting (keyed by GetCurJyQsID, with the defaults shown), then
	 * builds either the quick layout or the standard one. It returns the RelativeLayout from
	 * super.InitView holding the result. The standard layout dereferences mQzQrFlag and
	 * mWtTdxBjfs, so both must be set before this runs.
	 */
	@Override
	public View InitView(Handler ahandler, Context context) {
		// Side margins are zeroed before super.InitView. The standard layout later applies them to
		// the left column.
		JD_MARGIN_L = 0;
		JD_MARGIN_R = 0;
		mTsfxOpen = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"TSFXOPEN", 0);
		mTstsXxfs = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"TSTSXXFS", 0);
		mKyViewID = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"AGWTJYVIEWKYID", 301);
		mRqmcKyShow = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"RQMCKYSHOW", 0);
		mPtJySellKmQunry = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"PTJYSELLKMQUNRY", 0);
		mWtjyBtnOk = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"WTJYBTNOK", 0);
		mWtjyBtnOkPTDrWtHtml = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(),
				"PTWTJYBTNOKDRWTHTML", "jyhtml/works/stock/drwt.html");
		mWtjyBtnOkXYDrWtHtml = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(),
				"XYWTJYBTNOKDRWTHTML", "jyhtml/works/xy_query/drwt.html");

		mBjfsBtn = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"BJFSBTN", 0);
		mSHGzbz = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"JYWTSLCVTSH", 0);
		mSZGzbz = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"JYWTSLCVTSZ", 0);
		mSHGZBddw = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"JYWTSLCVTSHBDDW", 0);
		mSZGZBddw = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"JYWTSLCVTSZBDDW", 0);
		mSHKmsl = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"JYWTSLCVTSHKMDW", 0);
		mSZKmsl = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"JYWTSLCVTSZKMDW", 0);
		mGzHgFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"JYGZHGFLAG", 0);
		mQueryIPO = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"QUERYIPO", 0);
		mIsOnlyAgjy = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"AGWT", 0);
		mJywtAddZxg = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"JYWTADDZXG", 1);

		mPtJyCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"JYSDX", 0);
		mRzbuyJyCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"RZBUYJYSDX", 0);
		mRqsellJyCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"RQSELLJYSDX", 0);
		mDbpbuyJyCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"DBPBUYJYSDX", 0);

		mSdjyPtmrPageId = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(),
				"SDPTMRPAGEID", "Mobile.Stock.buy");
		mSdjyDbpmrPageId = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(),
				"SDDBPMRPAGEID", "Mobile.DBP.Credit.buy");
		mSdjyRzmrPageId = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(),
				"SDRZMRPAGEID", "Mobile.Credit.rzmr");
		mSdjyRqmcPageId = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(),
				"SDRQMCPAGEID", "Mobile.Credit.rqmc");
		mSellAddZxg = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"SELLADDZXG", 0);
		// QSID and XYJYZKQ come from frame config, not from the per-broker trade config.
		mQsid = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0);
		mIsXyZkq = tdxAppFuncs.getInstance().GetQsCfgIntFrame("XYJYZKQ", 0);
		mBuyJjKmDw = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"BUYJJKMDW", 0);

		//0: 买入 htwtwt_buy 1: 卖出 htwtwt_sell
		if (mViewType == 1380253696) {
			mbIsBuy = 0;
		} else if (mViewType == 1380319232) {
			mbIsBuy = 1;
		}

		int nLabelTxtColor = Color.rgb(80, 80, 80);
		int nBackColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");

		RelativeLayout layout = (RelativeLayout) super.InitView(ahandler, context);
		// mJyWtViewCtroller stays null unless the base controller is a V4JyWtViewCtroller. The
		// click handlers check for null.
		if (mV2JyViewCtroller instanceof V4JyWtViewCtroller) {
			mJyWtViewCtroller = ((V4JyWtViewCtroller) mV2JyViewCtroller);
		}

		mHandler = ahandler;

		// Edit text is 0.8 of the normal size; for example, 20 becomes 16.
		float nTxtSize = (float) (tdxAppFuncs.getInstance().GetNormalSize() * 0.8);

		LinearLayout layoutLeft = new LinearLayout(context);
		layoutLeft.setWeightSum(8);
		layoutLeft.setOrientation(LinearLayout.VERTICAL);
		mJyScrollView = layoutLeft;

		int WtViewHeight = GetLayoutheight();

		int nTopMargin = (int) (JD_MARGIN_B * 0.75);

		// Six control rows, seven gaps and the top margin share half of the view height. For
		// example, height 1000, JD_MARGIN_B 20 (gap 15) and JD_MARGIN_T 10 give (500 - 105 - 10) /
		// 6 = 64 after truncation.
		int nCtrlHeight = (int) ((WtViewHeight*0.5 - nTopMargin * 7 - JD_MARGIN_T) / 6);
		int nHMargin = (int) (tdxAppFuncs.getInstance().GetMarginLeft() * 0.8);

		// The list is created only under these conditions. The order button's new-issue check
		// depends on it being non-null.
		if(mQueryIPO == 1 && mHostType == 0 && mbIsBuy == 0)
		{
			mIpoGgList = new ArrayList<V4IpoGgInfo>();
			mJyWtViewCtroller.ReqQueryIPO("","");
		}
		// Quick mode has no depth panel: a close strip, a code/name row, and the price and
		// quantity boxes side by side.
		if (mQuickJwFlag == true)
		{
			//快速交易界面
			int nCtrlWeiht = tdxAppFuncs.getInstance().GetWidth() / 2 - nHMargin * 2;
			int CtrlHeight = (int) (45 * tdxAppFuncs.getInstance()
					.GetVRate());
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
					nCtrlWeiht, CtrlHeight);
			LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);
			//委托价格
			mEditWtJg = new tdxAdjustEdit(context, this, mHandler); //1.将价格框放到左侧
			mEditWtJg.setId(10);
			mEditWtJg.setTextSize(nTxtSize);
			mEditWtJg.SetTdxType(3);
			mEditWtJg.setHint("价格");
			mEditWtJg.SetCurShowKeyBoardType(2);
			mEditWtJg.ShowKeyBoard(true);
			mEditWtJg.SetAdjustType(2);
			mEditWtJg.setGravity(Gravity.CENTER);
			if (mbIsBuy == 0) {
				mEditWtJg.ResetUpPic("btn_quick_spin_up_buy","btn_quick_spin_up_buy");
				mEditWtJg.ResetDownPic("btn_quick_spin_down_buy","btn_quick_spin_down_buy");
				mEditWtJg.ResetEditPic("adjusteditbox_quick_buy","adjusteditbox_quick_buy");
				mEditWtJg.SetCurShowKeyBoardEnterChar("普通\n买入");
				// The keyboard enter caption names the order type. On a credit host it switches on
				// mbRzrqFlag, which this quick branch does not set, so the value held before
				// InitView decides.
				if (mHostType == 1) {
					if (mbRzrqFlag == true)
						mEditWtJg.SetCurShowKeyBoardEnterChar("融资\n买入");
					else
						mEditWtJg.SetCurShowKeyBoardEnterChar("担保品\n买入");
				}

			} else {
				mEditWtJg.ResetUpPic("btn_quick_spin_up_sell","btn_quick_spin_up_sell");
				mEditWtJg.ResetDownPic("btn_quick_spin_down_sell","btn_quick_spin_down_sell");
				mEditWtJg.ResetEditPic("adjusteditbox_quick_sell","adjusteditbox_quick_sell");
				mEditWtJg.SetCurShowKeyBoardEnterChar("普通\n卖出");
				if (mHostType == 1) {
					if (mbRzrqFlag == true)
						mEditWtJg.SetCurShowKeyBoardEnterChar("融券\n卖出");
					else
						mEditWtJg.SetCurShowKeyBoardEnterChar("担保品\n卖出");
				}
			}
			mEditWtJg.SetEditTextColor(Color.rgb(100,100,100));
			mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
			mEditWtJg.GetLayoutView().setBackgroundColor(nBackColor);
			//委托数量
			mEditAWtSl = new tdxAdjustEdit(context, this, mHandler); //1.将数量框放到右侧
			mEditAWtSl.setTextSize(nTxtSize);
			mEditAWtSl.SetTdxType(3);
			mEditAWtSl.SetAdjustType(1);
			mEditAWtSl.SetCurShowKeyBoardType(3);
			mEditAWtSl.setGravity(Gravity.CENTER);
			mEditAWtSl.setHint("数量");
			mEditAWtSl.setId(11);
			//0: 买入 htwtwt_buy 1: 卖出 htwtwt_sell
			if (mbIsBuy == 0) {
				mEditAWtSl.ResetUpPic("btn_quick_spin_up_buy","btn_quick_spin_up_buy");
				mEditAWtSl.ResetDownPic("btn_quick_spin_down_buy","btn_quick_spin_down_buy");
				mEditAWtSl.ResetEditPic("adjusteditbox_quick_buy","adjusteditbox_quick_buy");
				mEditAWtSl.SetCurShowKeyBoardEnterChar("普通\n买入");
				if (mHostType == 1) {
					if (mbRzrqFlag == true)
						mEditAWtSl.SetCurShowKeyBoardEnterChar("融资\n买入");
					else {
						// For collateral orders on a credit host, the item title replaces the
						// default caption when mJyBtnHintTxtFlag is non-zero and the title is
						// non-empty.
						if(mJyBtnHintTxtFlag != 0
								&& mTdxBaseItemInfo != null
								&& !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)) {

							mEditAWtSl.SetCurShowKeyBoardEnterChar(mTdxBaseItemInfo.mstrTitle);
						}
						else {
							mEditAWtSl.SetCurShowKeyBoardEnterChar("担保品\n买入");
						}
					}
				}
			} else {
				mEditAWtSl.ResetUpPic("btn_quick_spin_up_sell","btn_quick_spin_up_sell" );
				mEditAWtSl.ResetDownPic("btn_quick_spin_down_sell", "btn_quick_spin_down_sell");
				mEditAWtSl.ResetEditPic("adjusteditbox_quick_sell","adjusteditbox_quick_sell");
				mEditAWtSl.SetCurShowKeyBoardEnterChar("普通\n卖出");
				if (mHostType == 1) {
					if (mbRzrqFlag == true)
						mEditAWtSl.SetCurShowKeyBoardEnterChar("融券\n卖出");
					else{
						if(mJyBtnHintTxtFlag != 0
								&& mTdxBaseItemInfo != null
								&& !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)) {

							mEditAWtSl.SetCurShowKeyBoardEnterChar(mTdxBaseItemInfo.mstrTitle);
						}
						else {
							mEditAWtSl.SetCurShowKeyBoardEnterChar("担保品\n卖出");
						}
					}

				}
			}
			mEditAWtSl.SetEditTextColor(Color.rgb(100,100,100));
			mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
			mEditAWtSl.GetLayoutView().setBackgroundColor(nBackColor);

			//委托交易部分
			int topLayoutBottom = (int) (8 * tdxAppFuncs.getInstance()
					.GetVRate());
			LinearLayout layoutWtTop = new LinearLayout(context);
			layoutWtTop.setPadding(0, 0, 0, topLayoutBottom);
			layoutWtTop.setBackgroundColor(tdxColorSetV2.getInstance()
					.GetGGFlaTrdColor("BackColor"));
			layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, CtrlHeight+topLayoutBottom);
			layoutWtTop.setLayoutParams(LP_layoutWtTop);  //1.委托框上部
			layoutWtTop.addView(mEditWtJg.GetLayoutView(),
					LP_childlayout);
			layoutWtTop.addView(mEditAWtSl.GetLayoutView(),
					LP_childlayout);

			//中部 代码，名称，编辑框
			LinearLayout layoutWtBottom = new LinearLayout(context); //中间层，代码/名称 说明的layout
			layoutWtBottom.setBackgroundColor(tdxColorSetV2.getInstance()
					.GetGGFlaTrdColor("BackColor"));
			layoutWtBottom.setPadding(0, 0, 0, 0);
			layoutWtBottom.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, CtrlHeight);
			LP_layoutWtBottom.gravity = Gravity.CENTER_VERTICAL;
			layoutWtBottom.setLayoutParams(LP_layoutWtBottom);

			//编辑框
			LinearLayout.LayoutParams LP_childGgInfolayout = new LinearLayout.LayoutParams(
					nCtrlWeiht, CtrlHeight);
			LP_childGgInfolayout.setMargins(nHMargin, 0, nHMargin, 0);
			mJyWtGgInfo2 = new tdxJywtGgInfo2(context, this, mQuickJwFlag); //2.代码名称框
			layoutWtBottom
					.addView(mJyWtGgInfo2.GetShowView(), LP_childGgInfolayout);

			//赋值一个 行layout
			LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(
					tdxAppFuncs.getInstance().GetWidth() / 2,
					LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams(
					(int) (40 * tdxAppFuncs.getInstance()
							.GetHRate()),
					LinearLayout.LayoutParams.FILL_PARENT
			);
			//可用资金 label
			mLabelKy = new tdxZdyTextView(context);
			mLabelKy.setTextColor(nLabelTxtColor);
			mLabelKy.setText("可用");
			mLabelKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()* 0.63f);
			mLabelKy.setLayoutParams(LP_Label);
			mLabelKy.setPadding(0, 0, 0, 0);

			LinearLayout.LayoutParams LP_TxtKy = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			LP_TxtKy.topMargin = (int)(3 * tdxAppFuncs.getInstance().GetVRate());
			LP_TxtKy.bottomMargin = (int)(2 * tdxAppFuncs.getInstance().GetVRate());
			//可用资金 内容
			mTxtKy = new tdxZdyTextView(context);
			mTxtKy.setTextAlign(0x1100);
			mTxtKy.setLayoutParams(LP_TxtKy);
			mTxtKy.setText("");

			if (mbIsBuy == 0) {
				mTxtKy.SetCommBoxBkg("quick_buykyzj_buy", "quick_buykyzj_buy");
			} else {
				mTxtKy.SetCommBoxBkg("quick_buykyzj_sell", "quick_buykyzj_sell");
			}

			mTxtKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()* 0.6f);
			mTxtKy.setTextColor(tdxColorSetV2.getInstance().GetGGFlaTrdColor(
					"TxtColor"));

			//可用资金 总
			LinearLayout LayoutKy = new LinearLayout(context);
			LayoutKy.setLayoutParams(LP_Layout);
			LayoutKy.addView(mTxtKy);

			//可买
			mLabelKm = new tdxZdyTextView(context);
			mLabelKm.setTextColor(tdxColorSetV2.getInstance().GetGGFlaTrdColor(
					"SubTxtColor"));
			mLabelKm.setText("可买");
			mLabelKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()* 0.63f);
			mLabelKm.setLayoutParams(LP_Label);
			mLabelKm.setPadding(0, 0, 0, 0);
			//可买资金内容
			mTxtKm = new tdxZdyTextView(context);
			mTxtKm.setLayoutParams(LP_Txt);
			mTxtKm.setTextAlign(0x101);
			mTxtKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()* 0.6f);
			mTxtKm.setTextColor(tdxColorSetV2.getInstance().GetGGFlaTrdColor(
					"TxtColor"));
			mTxtKm.setText("");
			mTxtKm.setPadding(0, 0, 0, 0);

			LinearLayout LayoutKm = new LinearLayout(context);
			LayoutKm.setLayoutParams(LP_Layout);
			LayoutKm.addView(mLabelKm);
			LayoutKm.addView(mTxtKm);

			LinearLayout LayoutSec = new LinearLayout(context);
			LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
			LayoutSec.addView(LayoutKm); // 可买
			layoutWtBottom.addView(LayoutSec, LP_childGgInfolayout);

			//快速交易关闭按钮
			RelativeLayout lucencyLayout = new RelativeLayout(mContext);
			lucencyLayout.setBackgroundDrawable(tdxAppFuncs.getInstance()
					.GetResDrawable("quick_jy_dismiss"));
			lucencyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 关闭快速交易
					if(mtdxQuickExitListener!=null)
					{
						mtdxQuickExitListener.onQuickExit();
					}

					if(mOemListener!= null)
					{
						tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
						mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
					}
				}
			});
			lucencyLayout.setGravity(Gravity.RIGHT);
			RelativeLayout.LayoutParams Lp_lucencyLayout = new RelativeLayout.LayoutParams(
					(int) (45 * tdxAppFuncs
							.getInstance().GetHRate()),
					(int) (20 * tdxAppFuncs.getInstance()
							.GetVRate()));

			Lp_lucencyLayout
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			Lp_lucencyLayout
					.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			Lp_lucencyLayout
					.rightMargin = (int) (10 * tdxAppFuncs.getInstance()
					.GetHRate());

			RelativeLayout layoutWtDismiss = new RelativeLayout(context);
			layoutWtDismiss.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams LP_layoutWtDismiss = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (20 * tdxAppFuncs.getInstance()
					.GetVRate()));
			layoutWtDismiss.setLayoutParams(LP_layoutWtDismiss);
			layoutWtDismiss.addView(lucencyLayout, Lp_lucencyLayout);

			LinearLayout layoutAll = new LinearLayout(context);
			layoutAll.setOrientation(LinearLayout.VERTICAL);
			// The total is two control rows, the row padding and the 20-unit close strip. For
			// example, VRate 2 gives 90*2 + 16 + 40 = 236.
			int nQuickJyViewHeight = CtrlHeight*2+topLayoutBottom+(int) (20 * tdxAppFuncs.getInstance().GetVRate());
			LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, nQuickJyViewHeight);
			LP_layoutWtAll.gravity = Gravity.BOTTOM;
			layoutAll.setLayoutParams(LP_layoutWtAll);

			// Children go top to bottom as close strip, code/name row, then price/quantity row, so
			// the input row sits lowest. The block is pinned to the bottom.
			layoutAll.addView(layoutWtDismiss);
			layoutAll.addView(layoutWtBottom);
			layoutAll.addView(layoutWtTop);  //整体委托框
			layoutAll.setBackgroundColor(Color.TRANSPARENT);
			layout.setBackgroundColor(Color.TRANSPARENT);
			layout.addView(layoutAll);
			// Both layouts clear mKcbcpFlag before InitCtrlInfo and ResetJyData, so those start
			// with it false.
			mKcbcpFlag = false;
			InitCtrlInfo();
			ResetJyData();

			//请求个股数据
			if(mJyWtViewCtroller!=null && mstrZqdm!=null && mstrZqdm.length()>0)
				mJyWtViewCtroller.ReqGghq178(mstrZqdm);
		}
		else {
			//标准交易界面
			LinearLayout layoutH = new LinearLayout(context);
			layoutH.setOrientation(LinearLayout.HORIZONTAL); // 切换按钮
			LinearLayout.LayoutParams LP_BtnR = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_BtnR.setMargins((int) (1.5 * tdxAppFuncs.getInstance()
					.GetHRate()), 0, 0, 0);
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					nCtrlHeight);
			LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);
			// 代码名称
			LinearLayout mJyWtGpInfoLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams LP_GgInfo = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_GgInfo.setMargins(nHMargin, 0, nHMargin, nTopMargin);
			mJyWtGpInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
			mJyWtGpInfoLayout.setLayoutParams(LP_GgInfo);

			LinearLayout.LayoutParams LP_GgInfoItem = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			//代码
			mEditGpdm = new tdxZdyTextView(mContext);
			mEditGpdm.SetPadding((int) (15 * tdxAppFuncs
					.getInstance().GetHRate()), 0);
			mEditGpdm.setText(mstrZqdm);
			mEditGpdm.setTextAlign(0x101);
			mEditGpdm.setId(14);
			mEditGpdm.SetCommboxFlag(true);
			mEditGpdm.setTextSize(nTxtSize);
			mEditGpdm.setHint("请输入代码");
			mEditGpdm.setHintTextColor(tdxColorSetV2.getInstance()
					.GetTradeBarColor("SubTxtColor"));
			mEditGpdm.setTextColor(tdxColorSetV2.getInstance()
					.GetTradeBarColor("CodeColor"));

			mJyWtGpInfoLayout.addView(mEditGpdm, LP_GgInfoItem);
			//股票名称
			mTextGpmc = new tdxZdyTextView(mContext);
			mTextGpmc.SetPadding((int) (15 * tdxAppFuncs.getInstance()
					.GetHRate()), 0);
			mTextGpmc.setText(mstrZqdm);
			mTextGpmc.setTextAlign(0x110);
			mTextGpmc.setTextSize(nTxtSize);

			mTextGpmc.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("NameColor"));
			mJyWtGpInfoLayout.addView(mTextGpmc, LP_GgInfoItem);
			mJyWtGpInfoLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//代码 股票名称 整个layout显示对话框
					ShowViewDialog(mbIsBuy,mQzQrFlag);
				}
			});
			mJyWtGpInfoLayout.setBackgroundColor(nBackColor);

			//0: 买入 htwtwt_buy 1: 卖出 htwtwt_sell
			if (mbIsBuy == 0) {
				mJyWtGpInfoLayout.setBackgroundDrawable(tdxAppFuncs.getInstance()
						.GetResDrawable("adjusteditbox_buy"));
			} else {
				mJyWtGpInfoLayout.setBackgroundDrawable(tdxAppFuncs.getInstance()
						.GetResDrawable("adjusteditbox_sell"));
			}

			layoutLeft.addView(mJyWtGpInfoLayout, LP_GgInfo);

			layoutLeft.addView(layoutH, LP_childlayout);

			//报价方式 label
			tdxLabel LabelBjfs = new tdxLabel(context, this);
			LabelBjfs.SetLabelText("报价方式:");
			LabelBjfs.setLabelWidth(0);
			LabelBjfs.SetLabelStyle(1, "下单", -1, -1, -1);

			mCommBjfs = new tdxZdyTextView(context);
			mCommBjfs.setId(2);
			mCommBjfs.setTextSize(nTxtSize);
			mCommBjfs.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("QuotationsColor"));
			mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
			if (mbIsBuy == 0) {
				mCommBjfs.SetCommBoxBkg("commbox_buy", "commbox_buy");
			} else {
				mCommBjfs.SetCommBoxBkg("commbox_sell", "commbox_sell");
			}
			// 融券卖出时由 mBjfsBtn 决定报价方式是否可点击
			if(!mQzQrFlag.equals("TM_RQMC"))
			{
				mCommBjfs
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(mJyWtViewCtroller!=null){
									mJyWtViewCtroller.onViewClick(v);
								}
							}
						});
			}
			else if(mBjfsBtn ==0)
			{
				mCommBjfs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mJyWtViewCtroller!=null){
							mJyWtViewCtroller.onViewClick(v);
						}
					}
				});
			}

			mCommBjfs.setTextAlign(0x1100);

			layoutH.addView(mCommBjfs, LP_BtnR);
			layoutH.setBackgroundColor(nBackColor);
			//委托价格
			int nTextWidth = (int) (tdxAppFuncs.getInstance()
					.GetLabelWidth() * 0.0);
			mLabelWtjg = new tdxLabel(context, this);
			mLabelWtjg.setLabelWidth(nTextWidth);

			//委托价格EditText
			LinearLayout focusableLayout = new LinearLayout(mContext);
			focusableLayout.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			focusableLayout.setFocusable(true);
			focusableLayout.setFocusableInTouchMode(true);
			layoutLeft.addView(focusableLayout);
			mEditWtJg = new tdxAdjustEdit(context, this, mHandler,
					5, nCtrlHeight, false);
			mEditWtJg.setId(10);
			mEditWtJg.setTextSize(nTxtSize);

			mEditWtJg.SetAdjustType(2);
			mEditWtJg.SetTdxType(5);
			mEditWtJg.SetCurShowKeyBoardType(4);
			// mWtslPopupWindow of 1 or more puts the price box into message mode. The quantity box
			// below also gets the popup backgrounds and error padding.
			if (mWtslPopupWindow >= 1) {
				mEditWtJg.setTextMessageFlag(true);
			}
			mEditWtJg.setGravity(Gravity.CENTER);
			mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance()
					.GetTradeBarColor("TxtColor"));
			mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
			mEditWtJg.SetAdjustEditTextDelayed(true);
			if (mQzQrFlag.equals("TM_RQMC")) {
				mEditWtJg.SetCheckButtonChangeData(true);
			}
			mEditWtJg.GetLayoutView().setBackgroundColor(nBackColor);
			if (mbIsBuy == 0) {
				mEditWtJg.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
				mEditWtJg.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");
				mEditWtJg.ResetEditPic("adjusteditbox_buy", "adjusteditbox_buy");

			} else {
				mEditWtJg.ResetUpPic("btn_spin_up_sell", "btn_spin_up_sell_p");
				mEditWtJg.ResetDownPic("btn_spin_down_sell", "btn_spin_down_sell_p");
				mEditWtJg.ResetEditPic("adjusteditbox_sell", "adjusteditbox_sell");
			}
			layoutLeft.addView(mEditWtJg.GetLayoutView(),
					LP_childlayout);

			//个股信息layout
			mJyWtGgInfo2 = new tdxJywtGgInfo2(context, this, mQuickJwFlag);

			LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams(
					tdxAppFuncs.getInstance().GetWidth() * 2 / 3,
					nCtrlHeight / 2);
			LP_GpInfo2.setMargins(nHMargin, 0, nHMargin, nTopMargin);
			layoutLeft.addView(mJyWtGgInfo2.GetShowView(), LP_GpInfo2);
			//个股信息layout end

			//委托数量
			tdxLabel mLabelAWtsl = new tdxLabel(context, this);
			mLabelAWtsl.setLabelWidth(nTextWidth);

			//委托数量EditText
			mEditAWtSl = new tdxAdjustEdit(context, this, mHandler,
					5, nCtrlHeight, false);
			mEditAWtSl.setTextSize(nTxtSize);
			((tdxEditText) mEditAWtSl.GetEditText()).SetTdxLen(10);
			mEditAWtSl.SetTdxType(3);
			mEditAWtSl.SetAdjustType(1);
			mEditAWtSl.SetCurShowKeyBoardType(5);
			mEditAWtSl.SetEditTextColor(tdxColorSetV2.getInstance()
					.GetTradeBarColor("TxtColor"));
			if (mWtslPopupWindow >= 1) {
				mEditAWtSl.SetShowErrorPadding(
						(int) (20 * tdxAppFuncs.getInstance().GetHRate()),
						(int) (5 * tdxAppFuncs.getInstance().GetVRate()),
						(int) (15 * tdxAppFuncs.getInstance().GetVRate()));
				mEditAWtSl.setTextMessageFlag(true);
				mEditAWtSl.SetErrorBackgroundAbove(tdxAppFuncs.getInstance()
						.GetResDrawable("jy_sl_popup"));
				mEditAWtSl.SetErrorBackground(tdxAppFuncs.getInstance()
						.GetResDrawable("jy_sl_popup"));
				mEditAWtSl.SetFocusShowErrorFlag(true);
			}

			mEditAWtSl.setGravity(Gravity.CENTER);
			mEditAWtSl.setId(11);
			mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
			mEditAWtSl.GetLayoutView().setBackgroundColor(nBackColor);
			if (mbIsBuy == 0) {

				mEditAWtSl.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
				mEditAWtSl.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");
				mEditAWtSl.ResetEditPic("adjusteditbox_buy", "adjusteditbox_buy");
			} else {

				mEditAWtSl.ResetUpPic("btn_spin_up_sell", "btn_spin_up_sell_p");
				mEditAWtSl.ResetDownPic("btn_spin_down_sell", "btn_spin_down_sell_p");
				mEditAWtSl.ResetEditPic("adjusteditbox_sell", "adjusteditbox_sell");
			}

			// A quantity passed in through mWebToNum is pre-filled only when it parses to at least
			// 1.
			if(!TextUtils.isEmpty(mWebToNum) && tdxTransfersDataTypeUtil.GetParseFloat(mWebToNum)>= 1){
				mEditAWtSl.setText(mWebToNum);
			}

			layoutLeft.addView(mEditAWtSl.GetLayoutView(),
					LP_childlayout);

			final tdxButton btnComm = new tdxButton(context);
			btnComm.SetResName("btn_commbox", "btn_commbox");
			btnComm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			RelativeLayout layoutSl = new RelativeLayout(context);

			int nBtnWidth = (int) (60 * tdxAppFuncs.getInstance()
					.GetHRate());
			// The quantity part gets half of what remains after 90 units; for example, width 1080
			// and HRate 3 give (1080 - 270) / 2 = 405.
			int nWtslWidth = (int) (tdxAppFuncs.getInstance().GetWidth()
					- 90.0f * tdxAppFuncs.getInstance().GetHRate()) / 2;

			RelativeLayout.LayoutParams LP_SL_L = new RelativeLayout.LayoutParams(
					nWtslWidth, nCtrlHeight);
			RelativeLayout.LayoutParams LP_SL_C = new RelativeLayout.LayoutParams(
					tdxAppFuncs.getInstance().GetWidth()
							- nWtslWidth - nBtnWidth - tdxAppFuncs.getInstance().GetMarginLeft() * 2,
					nCtrlHeight);
			RelativeLayout.LayoutParams LP_SL_R = new RelativeLayout.LayoutParams(
					nBtnWidth, nCtrlHeight);

			layoutSl.addView(btnComm, LP_SL_R);
			layoutSl.setBackgroundDrawable(tdxAppFuncs.getInstance()
					.GetResDrawable("editbox_shwtsl"));

			LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_btn.setMargins(nHMargin, 0, nHMargin, 0);
			mBtnOkBig = new tdxButton(mContext);
			//下单按钮
			mBtnOkBig.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in this order: missing code, lock, unsupported kind, new-issue
					// block, then submission. Each one that fails shows a message and stops.
					if(mstrZqdm == null || mstrZqdm.isEmpty()){
						tdxMessageBox("请挑选股票后再进行交易操作.");
						return;
					}
					// While mbLockJy is true, no order is sent; only the toast is shown.
					if(mbLockJy == false)
					{
						// A security whose info carries a unit (mstrJldw) and a non-negative mGzbz
						// is refused unless AGWT is non-zero.
						if(mScInfo2!=null && mScInfo2.mstrJldw !=null && mScInfo2.mGzbz>=0 && mIsOnlyAgjy==0)
						{
							tdxMessageBox("不支持该品种的委托");
						}
						else{

							// IPO interception applies only to ordinary accounts (mHostType 0)
							// buying with QUERYIPO set to 1. mIpoGgList is non-null only when
							// InitView issued the IPO query under those same conditions. A stock
							// counts as a new issue only when both its code and its account class
							// (mZhlb) match a listed entry. Null entries are skipped.
							if(mHostType == 0 && mbIsBuy == 0 && mQueryIPO == 1 && mIpoGgList!=null && mScInfo2!=null) //买入交易 且后台配置了申购,新股拦截
							{
								String szGpdm = mEditGpdm.getText().toString().trim();
								boolean szIsIpo = false;
								for(int i=0;i<mIpoGgList.size();i++)
								{
									V4IpoGgInfo theIpoGgInfo = mIpoGgList.get(i);
									if(theIpoGgInfo == null)
									{
										continue;
									}
									if(theIpoGgInfo.szZqdm.equals(szGpdm) && mScInfo2.mZhlb == theIpoGgInfo.szZhlb)
									{
										szIsIpo = true;
										break;
									}
								}
								if(szIsIpo)
								{
									tdxMessageBox("新股请通过 '新股申购' 菜单进行操作");
									return;
								}
							}

							// On an ordinary account, a security with mGzbz 3 goes through a
							// confirmation box when mszGzzktsToast parses above zero. In that case
							// the order is not sent from here. A value that parses to zero or less
							// sends the order at once.
							if(mHostType == 0 && mScInfo2 != null && mScInfo2.mGzbz == 3 )
							{
								if(tdxTransfersDataTypeUtil.GetParseInt(mszGzzktsToast)>0)
								{
									tdxMessageBox(17, "提示"
											,"实际占款天数为:"+mszGzzktsToast+"天,请按照实际年化利率报价."
											,"确定","取消");
								}
								else{
									ClickEnter(true,true);
								}
							}
							else
							{
								ClickEnter(true,true);
							}

						}
					}
					else
					{
						ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
					}

				}
			});

			mBtnOkBig.setTextColor(Color.WHITE);
			mBtnOkBig.SetFakeBoldText(true);
			mBtnOkBig.setTextSize((float) (tdxAppFuncs.getInstance().GetNormalSize() * 0.8));

			if (mbIsBuy == 1)
				mBtnOkBig.SetResName("textbutton_p", "textbutton_p");
			else {
				mBtnOkBig.SetResName("textbutton", "textbutton");
			}

			//底部股数信息
			LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(
					tdxAppFuncs.getInstance().GetWidth() * 2 / 3 / 2,
					LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams(
					(int) (40 * tdxAppFuncs.getInstance()
							.GetHRate()),
					LinearLayout.LayoutParams.FILL_PARENT
			);
			mLabelKy = new tdxZdyTextView(context);
			mLabelKy.setTextColor(nLabelTxtColor);
			mLabelKy.setText("可用");
			mLabelKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()* 0.63f);
			mLabelKy.setLayoutParams(LP_Label);
			mLabelKy.setPadding(0, 0, 0, 0);

			mTxtKy = new tdxZdyTextView(context);
			mTxtKy.setLayoutParams(LP_Txt);
			mTxtKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()* 0.6f);
			mTxtKy.setTextColor(Color.rgb(64, 118, 184));
			mTxtKy.setPadding(0, 0, 0, 0);

			LinearLayout LayoutKy = new LinearLayout(context);
			LayoutKy.setLayoutParams(LP_Layout);
			LayoutKy.addView(mLabelKy);
			LayoutKy.addView(mTxtKy);

			mLabelKm = new tdxZdyTextView(context);
			mLabelKm.setTextColor(nLabelTxtColor);
			mLabelKm.setText("可买");
			mLabelKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()* 0.63f);
			mLabelKm.setLayoutParams(LP_Label);
			mLabelKm.setPadding(0, 0, 0, 0);

			mTxtKm = new tdxZdyTextView(context);
			mTxtKm.setLayoutParams(LP_Txt);
			mTxtKm.setTextColor(Color.rgb(64, 118, 184));
			mTxtKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()* 0.6f);
			mTxtKm.setPadding(0, 0, 0, 0);
			mTxtKm.SetCommboxFlag(true);
			// Tapping the buyable amount copies mKmsl into the quantity box.
			mTxtKm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mEditAWtSl!=null)
					{
						mEditAWtSl.setText(mKmsl);
					}
				}
			});

			LinearLayout LayoutKm = new LinearLayout(context);
			LayoutKm.setLayoutParams(LP_Layout);
			LayoutKm.addView(mLabelKm);
			LayoutKm.addView(mTxtKm);

			LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight / 2);
			LP_RowLayout.setMargins(0, 0, 0, (int) (JD_MARGIN_B * 0.4));

			LinearLayout LayoutSec = new LinearLayout(context);
			LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
			LayoutSec.setLayoutParams(LP_RowLayout);
			LayoutSec.addView(LayoutKm);
			// 可用 is shown for buys, except margin buys (RZMR, ZXRZMR), where XYWTKYZJ must be 0.
			// For sells it is shown only on RQMC with RQMCKYSHOW set to 1.
			if(mbIsBuy == 0) {
				//  信用账号融资买入 根据配置表判断是否显示可用
				if (mQzQrFlag.equals("TM_RZMR") || mQzQrFlag.equals("TM_ZXRZMR")) {
					if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "XYWTKYZJ", 0) == 0) {
						LayoutSec.addView(LayoutKy);
					}
				} else {
					LayoutSec.addView(LayoutKy);
				}
			}
			else//  0: 买入htwtwt_buy 1: 卖出 htwtwt_sell
			{
				if(mRqmcKyShow == 1 && mQzQrFlag.equals("TM_RQMC")){
					LayoutSec.addView(LayoutKy);
				}
			}

			layoutLeft.addView(LayoutSec);

			// A credit host takes the buy or sell credit type for mInitFunNo from the controller
			// and sets mbRzrqFlag from it. It then reruns ResetJyData with that flag.
			if (mHostType == 1) {
				if (mbIsBuy == 0) {
					mWtTdxRzrq = mJyWtViewCtroller.GetCurBuyTdxRzrq(mInitFunNo);
					mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
				} else {
					mWtTdxRzrq = mJyWtViewCtroller.GetCurSellTdxRzrq(mInitFunNo);
					mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
				}
				ResetJyData();
			}

			// With XYJYZKQ set to 1 on RQMC or RZMR, the order button shares a row with the rate
			// box at weights 2:1; otherwise it gets its own row. mBtnOkBig is added in exactly one
			// branch, because an Android view can have only one parent.
			if(mIsXyZkq==1 && mQzQrFlag!=null && (mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_RZMR"))) // 显示信用折算率
			{
				LinearLayout layoutZkq = new LinearLayout(context);
				layoutZkq.setOrientation(LinearLayout.HORIZONTAL);
				layoutZkq.setBackgroundColor(nBackColor);

				mCommZkq = new tdxZdyTextView(context);
				mCommZkq.setId(4);
				mCommZkq.setTextSize((float) (tdxAppFuncs.getInstance().GetNormalSize() * 0.58));
				mCommZkq.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("QuotationsColor"));
				mCommZkq.SetBold(true);

				if(mJyWtViewCtroller != null)
				{
					mCurXyZkqInfo = mJyWtViewCtroller.GetDefaultZkq();//缺省选择
				}

				if(mCurXyZkqInfo!=null)
				{
					mCommZkq.setText(mCurXyZkqInfo.mstZkqParam);
				}
				else
				{
					mCommZkq.setText("");
				}

				if (mbIsBuy == 0) {
					mCommZkq.SetCommBoxBkg("jy_zkq_rzmr", "jy_zkq_rzmr");
				} else {
					mCommZkq.SetCommBoxBkg("jy_zkq_rqmc", "jy_zkq_rqmc");
				}

				// The rate box becomes clickable only when the controller supplies a default rate.
				// Without one it shows empty text.
				if(mCurXyZkqInfo!=null) {
					mCommZkq
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mJyWtViewCtroller != null) {
										mJyWtViewCtroller.onViewClick(v);
									}
								}
							});
				}

				mCommZkq.setTextAlign(0x1100);
				mCommZkq.SetPadding(0, 0, 0, 0);

				LinearLayout.LayoutParams LP_Zkqlayout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight, 2f);
				LP_Zkqlayout.setMargins(0, 0, (int) (2 * tdxAppFuncs.getInstance()
						.GetHRate()), 0);
				layoutZkq.addView(mCommZkq, LP_Zkqlayout);

				LinearLayout.LayoutParams LP_zkqBtn = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight, 1f);
				LP_zkqBtn.setMargins((int) (2 * tdxAppFuncs.getInstance().GetHRate())
						, 0, 0, 0);
				layoutZkq.addView(mBtnOkBig, LP_zkqBtn);
				layoutLeft.addView(layoutZkq, LP_childlayout);
			}
			else{
				layoutLeft.addView(mBtnOkBig, LP_btn);  //添加按钮
			}

			LinearLayout.LayoutParams LP_Left = new LinearLayout.LayoutParams(
					tdxAppFuncs.getInstance().GetWidth() * 2 / 3,
					LinearLayout.LayoutParams.MATCH_PARENT);
			LP_Left.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, 0);
			layoutLeft.setLayoutParams(LP_Left);

			//左侧委托框，右侧盘口
			LinearLayout layoutAll = new LinearLayout(context);
			layoutAll.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutAll.setLayoutParams(LP_layoutWtAll);

			//上部布局，包括左侧委托框， 右侧五档盘口
			LinearLayout layoutWtTop = new LinearLayout(context);
			layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
			// The top half holds the two-thirds-wide order column and the depth panel. nCtrlHeight
			// was derived from this same half height.
			LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (WtViewHeight*0.5));
			layoutWtTop.setLayoutParams(LP_layoutWtTop);
			layoutWtTop.addView(layoutLeft);

			//五档行情
			LinearLayout.LayoutParams LP_xxpk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			LP_xxpk.rightMargin = (int)(10 * tdxAppFuncs.getInstance().GetHRate());
			layoutWtTop.addView(InitXxpkView(),LP_xxpk);


			layoutAll.addView(layoutWtTop);//上部，委托框，盘口

			//层次结构如下:
			//top LinearLayout layoutAll
			//   1.LinearLayout layoutWtTop 委托框，盘口
			//      1.1.LinearLayout  layoutLeft 左侧委托框
			//         1.1.1.LinearLayout LayoutSec -- 可买/可用
			//      1.2.InitXxpkView 五档行情
			//   2.RelativeLayout layoutWtBottom

			RelativeLayout layoutWtBottom = new RelativeLayout(context);
			LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutWtBottom.setLayoutParams(LP_layoutWtBottom);

			setFuncAndName(mbIsBuy, mInitFunNo,mQzQrFlag);
			View theView = InitGuideView(mQzQrFlag);
			// A null guide view leaves the lower area empty.
			if(theView!=null)
			{
				LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				layoutWtBottom.addView(theView, LP_GuideView);
			}

			Log.d("XXF","买入界面装载完成GuideView"+this);

			layoutAll.addView(layoutWtBottom);//下部引导区

			// The children created by super.InitView are cleared, and layoutAll becomes the only
			// child.
			layout.removeAllViews();
			layout.addView(layoutAll);

			//移除底层布局
			layout.removeView(mLayoutBottom);

			mKcbcpFlag = false;
			InitCtrlInfo();
			ResetJyData();

			mLayout = layout;

			//请求个股数据
			if(mJyWtViewCtroller!=null && mstrZqdm!=null && mstrZqdm.length()>0)
				mJyWtViewCtroller.ReqGghq178(mstrZqdm);
		}

		return layout;
	}

}
