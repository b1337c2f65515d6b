/*
 * Builds and runs a buy or sell order panel for ordinary trading (mHostType 0) and credit trading
 * (mHostType 1). InitView reads per-broker trade settings and then lays out one of two panels: a
 * compact quick-order strip, or a standard panel with code, quote mode, price, quantity, figures,
 * order button, order book and guide area. Setting a code starts a request chain: ReqGghq178 leads
 * to SetViewInfo("scinfo_178"), then ReqGghq102, then "sccx_102", which loads market info, the
 * account, units and default price, and then asks for funds and quantity (1124, 110, 1114).
 * ResetJyData derives the direction code mTdxMmbz from direction, host type, financing flag, tag
 * and quote mode. ClickEnter validates the form and shows a confirmation, and OnWtjy sets mbLockJy
 * and sends the order; "FLAG_RECEWT" or cancelling the order dialog clears the lock.
 */
package com.syvitix.JyViewV4;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxGuideView;
import com.syvitix.JyViewV3.V2JyWtBaseView2;
import com.syvitix.JyViewV3.V2JyWtBaseViewPt;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.javaControl.tdxJywtGgInfo2;
import com.syvitix.javaControl.tdxLabel;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import java.util.ArrayList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import android.os.Bundle;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import android.annotation.SuppressLint;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.tdxJniBridge.JIXCommon;
import java.text.DecimalFormat;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.tdxUtil.tdxStaticFuns;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ordinary / credit buy-sell order view: builds the order panel (quick-order and
 * standard layouts) from trade configuration.
 *
 * Trading order view: handles the responses of the trading queries
 * (security info, holdings, IPO list and order confirmation) and updates the order fields.
 */
public class V4JyPtWtView extends V2JyWtBaseViewPt
{
	// 监听事件-------------------------------------------------------------
	// 委托监听类
	private tdxJyWtView2ClickListener mJyWtViewClickListener;
	/**
	 * Typed copy of the base controller, set in InitView only when mV2JyViewCtroller is a
	 * V4JyWtViewCtroller. Many request paths below call it directly, so they rely on InitView
	 * having run first.
	 */
	private V4JyWtViewCtroller mJyWtViewCtroller;

	/**
	 * View ids that onNotify compares against parameter 0 of an edit-change notification:
	 * ID_EDITWTJG marks a price change and V2JYVIEW_EDITWTSL a quantity change.
	 */
	private final int ID_EDITWTJG		 	= 10;				//委托价格edit控件
	private final int ID_EDITWTDM			= 14;				//委托代码
	private final int ID_LAYOUTGUIDE		= 15;				//普通交易委托引导
	private final String TOAST_GPDM	 		="请输入代码";		//请输入代码

//	普通交易业务
	// 买卖标志(0:买入)
	// 0: 买入, 其他为卖出
	// 买入还是卖出
	// 是否为买入，0--买入
	private int mbIsBuy	 				= 0;				//0买入，1卖出
	// 买卖类别
	private int mTdxMmbz	 				= 0; // 买卖标识
	// 当前委托报价方式
	private tdxBjfsMan.tdxBjfs mWtTdxBjfs 	= null;				//报价方式

//	信用业务
	private static final int FUNC_XYRZRQ 	= 0x00;
	private static final int FUNC_XYDBPWT   = 0x01;	
	// 是不是融资融券交易
	private boolean mbRzrqFlag			 	= true;	//融资融券标志
	private V4JyWtViewCtroller.tdxRzrq mWtTdxRzrq = null; // 融资融券
	
	// --------------------------------用户控件----------------------------------
	// 委托价格、委托数量输入框
	// 委托编辑框
	private tdxAdjustEdit mEditWtJg         = null;//委托价格
	// 委托数量编辑框
	private tdxAdjustEdit mEditAWtSl        = null;//委托数量
	private tdxZdyTextView mCommBjfs 		= null; // 委托方式显示框
	private tdxLabel mLabelWtjg 			= null;
	/**
	 * Security info strip built by both layouts. OnQueryHqGpdmResult feeds it the limit-up,
	 * limit-down and change values from the tdxGetCombHq reply, and CleanCtrl and CleanViewData
	 * empty it.
	 */
	private tdxJywtGgInfo2 mJyWtGgInfo2 	= null;
	
	// 当前委托的证券代码
	private String mstrZqdm 				= "";//证券代码
	/**
	 * Set from field 141 of the 102 reply. OnQueryHqGpdmResult also compares it with search
	 * results to find the market whose code and name both match.
	 */
	private String mstrZqmc 				= "";//证券名称
	/**
	 * -1 means no market is known. SetWtData and setBundleData fall back to -1 when "setcode"
	 * cannot be read, and SetChooesGpdm overwrites it with the chosen market.
	 */
	private int mSetCode 					= -1; //市场代码
	/**
	 * Kept as text; "0.0" stands until real limit prices are set.
	 */
	// 涨停价、跌停价
	private String mszZtjg 				= "0.0";//涨停价格
	/**
	 * Both limits come from positions 6 and 7 of the tdxGetCombHq StkInfo row. ClickEnter warns
	 * only when a limit is above 0.0001, so the initial "0.0" leaves the limit check off.
	 */
	private String mszDtjg 				= "0.0";//跌停价格
	// 当前查询价格
	private String mszCxjg110 			= ""; // 与委托价格相同时不再请求110
	// 当前可用资金
	private String mszKyzj 				= "0.0";//可用金额
	// 市价委托时显示的价格
	private String SJWT 					= "市价委托";//市价委托
	/**
	 * OnWtjy sets this true just before sending the order; the "FLAG_RECEWT" reply or the second
	 * button of dialog 8194 sets it back to false. While it is true, the order button, keyboard
	 * enter and quick confirm show a toast instead of submitting.
	 */
	private boolean mbLockJy 				= false;
	/**
	 * Shows mszKyzj from the 1124 or 1386 reply, with " 元" appended when mJyKyDw is non-zero.
	 */
	private tdxZdyTextView mTxtKy         	= null;
	/**
	 * Shows the buyable or sellable figure with the unit text. In the standard layout, tapping it
	 * copies mKmsl into the quantity box.
	 */
	private tdxZdyTextView mTxtKm 	   		= null;
	private tdxZdyTextView mLabelKm 		= null;
	private tdxZdyTextView mLabelKy 		= null;
//委托字段
	private int mstrJydw				   	= 0;//交易单位
	/**
	 * Risk text built in the zqxx_1124 branch, and only when TSFXOPEN is 1 and the view is buying.
	 * The delayed handler messages read it when they are delivered, not when they are posted.
	 */
	private String mstrCheckRisk 			= ""; //风险测评信息
	/**
	 * Raw field 1223 of the 1124 reply, expected to be 0 to 4. ClickEnter and onQuickWtjyOK use it
	 * to decide whether the order is blocked, confirmed first, or just accompanied by an info box.
	 */
	private int mCheckRiskFlag				= 0; //风险测评标志
	private tdxZdyTextView mTextGpmc 		= null;//股票名称
	// --------------------------------------------------------
	// 委托代码显示框
	private tdxZdyTextView mEditGpdm 		= null;//股票代码
	/**
	 * Exists only when the discount-rate row is built (XYJYZKQ 1 with tag TM_RQMC or TM_RZMR).
	 * SetTdxZkq ignores a choice while it is null.
	 */
	private tdxZdyTextView mCommZkq 		= null;
	
	private LinearLayout mCcAndFstScrollViewLayout = null; 
	private static final int TSFXCHECK0     = 2;
	/**
	 * Codes handled by mQueryHqGpdmHandler, always posted with a 100 ms delay: TSFXCHECK0 shows
	 * mstrCheckRisk in a plain box and TSFXCHECK1 shows it with yes/no buttons.
	 */
	private static final int TSFXCHECK1     = 3;  
	
	
	//普通交易委托引导
	protected tdxGuideView mGuideBottomView 	= null;
	protected tdxGuideView.MyAdpterListener mGuideAdpter = null;
	protected ArrayList<UIViewBase> mListView	= null;
	
	// 快捷委托类型标志--------------------------------------------------
	//快捷交易标志
	private boolean mQuickJwFlag 			= false; //是否是交委快速买卖界面.
	/**
	 * Called, together with the OEM listener receiving a "QuickWtClose" message, at each point
	 * where the quick panel closes: the close tab, notification 1342177412, a "no" to the risk
	 * prompt, and an order reply.
	 */
	private tdxQuickExitListener mtdxQuickExitListener= null; // 快速交易关闭界面监听器
	
	/**
	 * Sellable or buyable quantity as text, taken from the 1114 or 110 reply after
	 * exchangeableBase converts its unit. The quarter, third, half and all notifications and the
	 * tap on mTxtKm read it, and an empty value counts as 0.
	 */
	private String mKmsl = "";//本证券可卖数量
	private AnimatorSet mAnimSet         	= null;
	private View mLayout 					= null; // 交委快速买卖布局
	
	/**
	 * Index passed to GetCurBuyTdxRzrq and GetCurSellTdxRzrq in InitView. setBundleData sets 0 for
	 * financing-type Funid values and 1 for collateral ones.
	 */
	private int mInitFunNo=0;
	/**
	 * Business tag such as TM_RZMR, TM_RQMC, TM_DBPMR or TM_ZXRZMR, set in setBundleData. It picks
	 * button text, quote-mode clickability, the discount-rate row, pre-order checks and page ids,
	 * and stays "" for ordinary trading.
	 */
	private String mQzQrFlag=""; //确认函模板标识
	
	// 个股风险提示开关 ( 0关1开)
	private int mTsfxOpen = 0; //提示风险
	/**
	 * Chooses the risk prompt scheme. With 0, SetViewInfo prompts as soon as the 1124 reply
	 * arrives; with 1, the prompt is shown when the user places the order.
	 */
	private int mTstsXxfs = 0; //提示信息方式
	
	/**
	 * When it differs from 301, this field id is read from the 1124 reply as the available amount,
	 * but only for TM_RZMR on a credit host.
	 */
	private int mKyViewID = 301;//可用信息id
	/**
	 * When 1, the standard layout adds the available-funds row to TM_RQMC sells; other sells never
	 * show it.
	 */
	private int mRqmcKyShow = 0; //融券卖出是否显示可用
	
	// 0 - 回报全品种指令交易可卖数量，1:普通卖回报可卖数量
	private int mPtJySellKmQunry=0;//普通交易卖出时是否请求可用
	//委托交易成功按钮
	private int mWtjyBtnOk = 0;//委托交易买卖按钮
	//跳转普通今日委托网址
	private String mWtjyBtnOkPTDrWtHtml="";//普通当日委托风险提示
	//跳转信用今日委托网址
	private String mWtjyBtnOkXYDrWtHtml="";//信用当日委托风险提示

	/**
	 * Only matters for TM_RQMC. With 0 the quote-mode box stays clickable; any other value leaves
	 * it without a click listener, so the mode cannot be changed.
	 */
	private int mBjfsBtn =0;//报价方式快速切换按钮
	
	//========================上交所权证挂钩转股数=======================
	private int mSHGzbz 				= 0;	/* 上交所挂钩转股 */
	/**
	 * mSHGzbz and mSZGzbz apply per market (mSc 1 and mSc 0). When the value is 1 and mGzbz is not
	 * -1, OnWtjy sends ten times the entered quantity, so 50 is sent as "500".
	 */
	private int mSZGzbz 				= 0;	/* 深交所挂钩转股 */
	// 上海股转报单单位
	private int mSHGZBddw 				= 0;	/* 上交所挂钩转股单位 */
	// 深圳股转报单单位
	private int mSZGZBddw 				= 0;	/* 深交所挂钩转股单位 */
	// 上海可卖数量
	private int mSHKmsl 				= 0;	/* 上交所挂钩可卖数量 */
	// 深圳可卖数量
	private int mSZKmsl 				= 0;	/* 深交所挂钩可卖数量 */
	
	//========================上交所权证行权=======================
	// 股转回购标志(0:卖出回购；1:正回购)
	// 国债逆回购标志
	private int mGzHgFlag 				= 0;	//挂钩过户或行权标志
	
	//是否需要查询新股申购信息
	private int mQueryIPO				= 0; //是否查询可申购IPO数据
	//仅限ag交易标志
	private int mIsOnlyAgjy             = 0; //是否只开放交易个股
	//定义交易设置项
	//是否委托成功后就加入自选股
	private int mJywtAddZxg				=  0;
	//---------------------------IPO批量申购额度申请------------------------------
	/**
	 * Holds one new-issue entry. The order button matches szZqdm and szZhlb against the chosen
	 * security.
	 *
	 * One new-stock entry. szZhlb defaults to -1 and is compared with mScInfo2.mZhlb.
	 *
	 * One row of the query_ipo response, with values kept as returned. szZhlb is -1 until it is
	 * set.
	 */
	class V4IpoGgInfo 
	{
		String szZqdm = "";		// 证券代码
		String szZqmc = "";		// 证券名称
		/**
		 * query_ipo fills these fields from response fields 140, 141, 5922, 418, 5771, 962 and
		 * 961, and takes the account type from field 125.
		 */
		String szZgdm = "";		// 申购代码
		String szFxJg = "";		// 发行价格
		String szSzed = "";		// 申购上限
		String szZdNum = ""; 	// 建议申购最低数
		String szZgNum = ""; 	// 建议申购最高数
		int szZhlb = -1; 	    // 账户类别
		
		/**
		 * Stores the given references as they are, in the order code, name, subscribe code, price,
		 * limit, min, max, account type.
		 * Fields are preset to "" and -1 and then overwritten, so a null argument ends up stored
		 * as null.
		 */
		public V4IpoGgInfo(String theZqdm,String theZqmc,String theZgdm,String theFxJg,String theSzed,String theZdNum,String theZgNum,int theZhlb)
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
	 * Created in InitView only for ordinary buys with QUERYIPO 1, right before the query_ipo
	 * request that fills it. While it is null, the order button and onQuickWtjyOK skip the
	 * new-issue block.
	 */
	private ArrayList<V4IpoGgInfo>	mIpoGgList 			= null; // 可申购的新股列表
	
	//========================普通交易买入/卖出菜单===========================
	private final static int DIALOG_TYPE_WTJY_BTN_OK          = 16;
	/**
	 * Ids given to tdxMessageBox. onNotify gets each id back as parameter 0, with parameter 1 set
	 * to 1 for the first button and 2 for the second.
	 */
	private final static int DIALOG_TYPE_WTJY_FXTS            = 13;
	private final static int DIALOG_TYPE_WTJY_HGZKTS_TOAST    = 17;
	private final static int DIALOG_TYPE_WTJY_HLTQX           = 18;
	private final static int DIALOG_TYPE_WTJY_TSFXTOAST       = 12;  //确认买入、卖出时的全屏风险提示
	private final static int DIALOG_TYPE_WTJY_TSFXTOAST1      = 15;  //带选项的弹出风险提示
	private final static int DIALOG_TYPE_WTJY_QUCIK_FXTS      = 14;//委托交易快速买入卖出风险提示
	
	/**
	 * Id of the quantity box, checked in onNotify and changeWtslPopupWindow.
	 */
	private final static int V2JYVIEW_EDITWTSL =11;
	
	/**
	 * Text from field 1092. When it parses to an integer above 0 and the product has mGzbz 3, the
	 * order button asks for confirmation before ClickEnter. CleanViewData resets it to "0".
	 */
	private String mszGzzktsToast	= "0";	 //可转债转股提示
	private int mPtJyCheckUpSdx 	= 0;  		//普通交易 提示最接近上一笔价
	private int mRzbuyJyCheckUpSdx 	= 0;   		//信用交易融资买入 提示最接近上一笔价
	private int mRqsellJyCheckUpSdx = 0;   		//信用交易融券卖出 提示最接近上一笔价
	/**
	 * Each flag turns on the pre-order check in OnWtjy for one business: ordinary buy, financing
	 * buy, short sell, or collateral buy.
	 */
	private int mDbpbuyJyCheckUpSdx = 0;   		//信用交易担保品买入 提示最接近上一笔价
	private String mSdjyPtmrPageId  = "";  		//普通交易买入 PAGEID
	private String mSdjyDbpmrPageId = "";  		//担保品交易买入 PAGEID
	private String mSdjyRzmrPageId  = "";  		//信用交易融资买入 PAGEID
	/**
	 * Page ids that BaseCheckUpSdx uses only in the quick panel; the standard panel takes the page
	 * id from its menu item.
	 */
	private String mSdjyRqmcPageId  = "";  		//信用交易融券卖出 PAGEID
	/**
	 * Consulted only when JYWTADDZXG is 1. For sells, 0 adds the code to the watchlist after an
	 * order reply and other values skip it; buys always add it.
	 */
	private int mSellAddZxg         = 0; //普通交易沽出后是否将持仓股票添加到自选股
	/**
	 * Broker id 111 turns off the edit-change branch of onNotify, so that id gets no 110 requests
	 * and no popup.
	 */
	private int mQsid               = 0; //券商id
	//是否显示信用折算率
	private int mIsXyZkq            = 0;//折扣券菜单
	//当前选择的折算率
	private tdxV2JyUserInfo.XyZkqInfo mCurXyZkqInfo = null;//当前选中折扣劵信息
	/**
	 * When 1, ordinary buys of codes starting with "5198" send the quantity multiplied by 0.01;
	 * 300 is sent as "3.0".
	 */
	private int mBuyJjKmDw          = 0;
	private String mWebToPrice      = ""; // 外部传入的价格
	/**
	 * Both come from the bundle, under the keys "WebToPricae" and "WebToNum". The price replaces
	 * the looked-up price in limit mode when it is at least 0.0001, and the quantity fills the
	 * standard box when it is at least 1.
	 */
	private String mWebToNum        = ""; // 外部传入的委托数量
	// 开通科创板产品标识
	// 科创板标志
	private boolean mKcbcpFlag   	= false; //是否是科创板产品

	/**
	 * Cleared and rebuilt on each scinfo_178 reply. One row selects the security directly; two
	 * rows mean the code was found in two markets, and SetChooesGpdm or a dialog picks one.
	 */
	private ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo>	mGpInfoList 		= null;//查询到交易所在市场的股票代码后，保存每个交易所股票代码的信息。
	/**
	 * Row of mGpInfoList that is in use. Its mZqlb, mParam and mMsmrgs drive the 科创板 handling, and
	 * sccx_102 falls back to it when the market JSON is empty.
	 */
	private V2JyWtBaseView2.QueryHqGpdmInfo mCurQueryHqGpdmInfo = null;

	// 风险提示：仅提示，或带是/否选项的提示
	private Handler mQueryHqGpdmHandler = new Handler() {
		// The Handler is built without a Looper argument, so it runs on the thread that created
		// the view. Both cases show whatever mstrCheckRisk holds at delivery, so a newer 1124
		// reply within the 100 ms delay changes the text.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TSFXCHECK0:
					V4JyPtWtView.this.tdxMessageBox(V4JyPtWtView.this.mstrCheckRisk);
					break;
				case TSFXCHECK1:
					V4JyPtWtView.this.tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST1, "提示", V4JyPtWtView.this.mstrCheckRisk, "是", "否");
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Market info for the current code. The 102 reply loads it from GetScinfo2 JSON, or fills it
	 * from the 178 row when that JSON is empty. It supplies decimals mXs, lot size mXsdw, unit
	 * text mstrJldw, flag mGzbz, market mSc and account type mZhlb.
	 */
	private tdxScinfo2				mScInfo2 = null;
	
	/**
	 * The controller is set up by name first. ResetJyData then runs before any widget exists, so
	 * here it only picks the default quote mode and mTdxMmbz.
	 */
	public V4JyPtWtView(Context context) {
		super(context);
		SetJyViewV4Ctroller("V4JyWtViewCtroller");
		mScInfo2 = new tdxScinfo2();
		mbV2JyWtView2Flag = true;
		mGpInfoList = new ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo>();
		ResetJyData();
	}
	
	/**
	 * Implemented by the host to react when the info strip's back action arrives (notification
	 * 1342177404).
	 */
	public interface tdxJyWtView2ClickListener  
	{
		// 返回公告信息点击事件
		void onClickGGInfoBack(); // 返回
	}
	
	/**
	 * Set through SettdxQuickExitListener; only quick-panel paths call it.
	 */
	public interface tdxQuickExitListener
	{
		void onQuickExit(); // 退出快速买卖界面
	}
	//买卖标志
	protected int GetBmbz()
	{
		return mbIsBuy;
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		// Zeroed before super.InitView. LP_Left applies JD_MARGIN_L and JD_MARGIN_R to the left
		// column later.
		JD_MARGIN_L = 0;
		JD_MARGIN_R = 0;
		// Every setting is read per broker before layout, because the branches below depend on
		// them. The last argument is the value used when the key is missing.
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
		mQsid = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0);
		mIsXyZkq = tdxAppFuncs.getInstance().GetQsCfgIntFrame("XYJYZKQ", 0);
		mBuyJjKmDw = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
				"BUYJJKMDW", 0);

		//0: 买入 htwtwt_buy 1: 卖出 htwtwt_sell
		if (mViewType == 1380253696) {
			// Only these two view types set the direction. Any other view type keeps the value
			// from setBundleData, or 0 (buy) by default.
			mbIsBuy = 0;
		} else if (mViewType == 1380319232) {
			mbIsBuy = 1;
		}

		int nLabelTxtColor = Color.rgb(80, 80, 80);
		int nBackColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");

		// The base class returns the RelativeLayout that this method fills and returns, and the
		// typed controller can only be taken after that call.
		RelativeLayout layout = (RelativeLayout) super.InitView(ahandler, context);
		if (mV2JyViewCtroller instanceof V4JyWtViewCtroller) {
			mJyWtViewCtroller = ((V4JyWtViewCtroller) mV2JyViewCtroller);
		}

		mHandler = ahandler;

		float nTxtSize = (float) (tdxAppFuncs.getInstance().GetNormalSize() * 0.8);

		LinearLayout layoutLeft = new LinearLayout(context);
		layoutLeft.setWeightSum(8);
		layoutLeft.setOrientation(LinearLayout.VERTICAL);
		mJyScrollView = layoutLeft;

		int WtViewHeight = GetLayoutheight();

		int nTopMargin = (int) (JD_MARGIN_B * 0.75);

		// Six control rows share half the view height after the gaps. For example, height 1200
		// with nTopMargin 15 and JD_MARGIN_T 10 gives (600 − 105 − 10) / 6 = 80 px per row.
		int nCtrlHeight = (int) ((WtViewHeight*0.5 - nTopMargin * 7 - JD_MARGIN_T) / 6);
		int nHMargin = (int) (tdxAppFuncs.getInstance().GetMarginLeft() * 0.8);

		// The IPO list is requested before any layout is built, so new issues can be known before
		// the first order. This line calls mJyWtViewCtroller directly.
		if(mQueryIPO == 1 && mHostType == 0 && mbIsBuy == 0)
		{
			mIpoGgList = new ArrayList<V4IpoGgInfo>();
			mJyWtViewCtroller.ReqQueryIPO("","");
		}
		// The quick panel is a transparent bottom strip. From the top it holds a close tab, a row
		// with the code box and the buyable figure, and a row with the price and quantity boxes of
		// equal width.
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
			mEditWtJg.setId(ID_EDITWTJG);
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
				// The keyboard's enter key is labelled with the action. On credit hosts the label
				// depends on mbRzrqFlag, which at this point still holds the value from
				// setBundleData.
				mEditWtJg.SetCurShowKeyBoardEnterChar("普通\n买入");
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
			mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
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
						// A non-zero mJyBtnHintTxtFlag with a menu title replaces the collateral
						// label with that title. The financing label is never replaced.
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
			// The bottom padding leaves 8 scaled units under the price and quantity boxes;
			// nQuickJyViewHeight adds the same amount.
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
			// Only the buyable or sellable block goes beside the code box in this row.
			LayoutSec.addView(LayoutKm); // 可买
			layoutWtBottom.addView(LayoutSec, LP_childGgInfolayout);

			//快速交易关闭按钮
			RelativeLayout lucencyLayout = new RelativeLayout(mContext);
			lucencyLayout.setBackgroundDrawable(tdxAppFuncs.getInstance()
					.GetResDrawable("quick_jy_dismiss"));
			// The tab only notifies the listeners; the host is expected to close the panel.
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
			// Panel height is two control rows, plus the top row padding, plus the 20-unit close
			// tab. For example, CtrlHeight 90, padding 16 and a tab of 40 give 236.
			int nQuickJyViewHeight = CtrlHeight*2+topLayoutBottom+(int) (20 * tdxAppFuncs.getInstance().GetVRate());
			LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, nQuickJyViewHeight);
			LP_layoutWtAll.gravity = Gravity.BOTTOM;
			layoutAll.setLayoutParams(LP_layoutWtAll);

			// Children are added top-down: close tab, then code row, then the price and quantity
			// row at the bottom edge.
			layoutAll.addView(layoutWtDismiss);
			layoutAll.addView(layoutWtBottom);
			layoutAll.addView(layoutWtTop);  //整体委托框
			layoutAll.setBackgroundColor(Color.TRANSPARENT);
			layout.setBackgroundColor(Color.TRANSPARENT);
			layout.addView(layoutAll);
			// Cleared before ResetJyData so a 科创板 flag left from an earlier code cannot select the
			// 102 or 103 direction codes.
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
			// Standard panel. The left column holds code and name, quote mode, price, info strip,
			// quantity, figures and the order button; the order book sits at the right and the
			// guide area below.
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
			mEditGpdm.setId(ID_EDITWTDM);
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
			// Tapping the code row opens the code entry dialog for the current direction and tag.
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
			// A zero-size view that can take focus in touch mode, placed before the price box so
			// focus has somewhere to go other than the edit boxes.
			focusableLayout.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			focusableLayout.setFocusable(true);
			focusableLayout.setFocusableInTouchMode(true);
			layoutLeft.addView(focusableLayout);
			mEditWtJg = new tdxAdjustEdit(context, this, mHandler,
					5, nCtrlHeight, false);
			mEditWtJg.setId(ID_EDITWTJG);
			mEditWtJg.setTextSize(nTxtSize);

			mEditWtJg.SetAdjustType(2);
			mEditWtJg.SetTdxType(5);
			mEditWtJg.SetCurShowKeyBoardType(4);
			// With popup mode on, the boxes accept message popups; changeWtslPopupWindow uses this
			// to show price × quantity above the quantity box.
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
			mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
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

			// An external quantity is used only when it parses to at least 1.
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
			// The order button runs its own checks in order before ClickEnter: a code is set, no
			// order is pending, the product is supported, an ordinary buy does not target an open
			// new issue, and a repo with a positive day count is confirmed.
			mBtnOkBig = new tdxButton(mContext);
			//下单按钮
			mBtnOkBig.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mstrZqdm == null || mstrZqdm.isEmpty()){
						tdxMessageBox("请挑选股票后再进行交易操作.");
						return;
					}
					if(mbLockJy == false)
					{
						// A non-null unit text with mGzbz 0 or above is refused while AGWT is 0.
						// With AGWT non-zero these products pass.
						if(mScInfo2!=null && mScInfo2.mstrJldw !=null && mScInfo2.mGzbz>=0 && mIsOnlyAgjy==0)
						{
							tdxMessageBox("不支持该品种的委托");
						}
						else{

							if(mHostType == 0 && mbIsBuy == 0 && mQueryIPO == 1 && mIpoGgList!=null && mScInfo2!=null) //买入交易 且后台配置了申购,新股拦截
							{
								// The match uses the text in the code box together with the loaded
								// account type, so the same code under another account type is not
								// blocked.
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

							// Confirming this prompt comes back through onNotify as
							// DIALOG_TYPE_WTJY_HGZKTS_TOAST with button 1, and that calls
							// ClickEnter(true, true).
							if(mHostType == 0 && mScInfo2 != null && mScInfo2.mGzbz == 3 )
							{
								if(tdxTransfersDataTypeUtil.GetParseInt(mszGzzktsToast)>0)
								{
									tdxMessageBox(DIALOG_TYPE_WTJY_HGZKTS_TOAST, "提示"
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
			// Copies the last figure into the quantity box as it is. After CleanCtrl the figure is
			// empty, so the box is cleared.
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
			// Buys show available funds unless the tag is TM_RZMR or TM_ZXRZMR and XYWTKYZJ is
			// non-zero. Sells show them only on TM_RQMC with RQMCKYSHOW 1.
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

			// Credit hosts load the starting financing or collateral mode through mInitFunNo.
			// ResetJyData is then run again so mTdxMmbz matches the new mbRzrqFlag.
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

			// With discount rates on, a 2:1 row of rate selector and order button replaces the
			// full-width button. The selector is clickable only when a default entry exists.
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

			// The left column takes two thirds of the screen width, and the order book added below
			// fills the rest.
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
			if(theView!=null)
			{
				LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				layoutWtBottom.addView(theView, LP_GuideView);
			}

			Log.d("XXF","买入界面装载完成GuideView"+this);

			layoutAll.addView(layoutWtBottom);//下部引导区

			// Every child that super.InitView placed in the layout is dropped and replaced by
			// layoutAll.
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

	@Override
	public int onNotify(int nMsgId, tdxParam param, int nCtrlPtr) {
		// Cases that do not return early all continue to super.onNotify after the switch.
		switch (nMsgId) {
			// Dialog answer. The base class dialog sends the dialog id as parameter 0 and the
			// button (1 or 2) as parameter 1; Integer.valueOf reads both.
			case 1342177283: {
				if(param != null) {
					int DialogId = Integer.valueOf(param.getParamByNo(0));
					int DoFlag = Integer.valueOf(param.getParamByNo(1));
					if (DoFlag == 1) {
						switch (DialogId) {
							case DIALOG_TYPE_WTJY_HLTQX: {
								tdxItemInfo theItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Trade.HLT");
								if (theItemInfo != null) {
									tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(theItemInfo, null);
								}
								break;
							}
							case DIALOG_TYPE_WTJY_BTN_OK: {
								//跳转今日委托界面
								Bundle theData = new Bundle();
								String webPage = mWtjyBtnOkPTDrWtHtml;

								if(mHostType == 1){
									webPage = mWtjyBtnOkXYDrWtHtml;
								}

								theData.putString("webpage", webPage);
								theData.putString("name", "委托查询");
								Message themsg = new Message();
								// Message fields that open a web page named by "webpage" in the
								// bundle. The same what and arg values are used for the agreement
								// page below.
								themsg.what = 1342177281;
								themsg.arg1 = 839254016;
								themsg.arg2 = 2;
								themsg.setData(theData);
								mHandler.sendMessage(themsg);
								if (mWtjyCleanData == 1)
									CleanViewData();
								break;
							}
							case DIALOG_TYPE_WTJY_HGZKTS_TOAST: {
								ClickEnter(true, true);
								break;
							}
							case DIALOG_TYPE_WTJY_FXTS: {
								ClickEnter(true, false);
								break;
							}
							// Dialog 8194: button 1 submits through OnWtjy and button 2 releases
							// the order lock.
							case 8194: {
								OnWtjy();
								break;
							}
							case DIALOG_TYPE_WTJY_QUCIK_FXTS: {
								onQuickWtjyOK(false);
								break;
							}
							default:
								break;
						}
					}
					else if(DoFlag == 2){
						switch (DialogId) {
							case 8194: {
								mbLockJy = false;
								break;
							}
							// Choosing "继续交易" clears the form only when GPWTCLEANDATA is 1 and
							// WTJYBTNOK is 1; the "委托查询" branch clears it when mWtjyCleanData is
							// 1.
							case DIALOG_TYPE_WTJY_BTN_OK: {
								String TradeCfgIsClean = tdxAppFuncs.getInstance().
										GetTradeCfgIntTradeBase(GetCurJyQsID(),"GPWTCLEANDATA", 0) + "";
								if (TradeCfgIsClean.equals("1") && mWtjyBtnOk == 1) {
									CleanViewData();
								}
								break;
							}
							// Answering "否" to the risk prompt closes the quick panel if it is
							// open and clears the form.
							case DIALOG_TYPE_WTJY_TSFXTOAST1:{
								if(mQuickJwFlag){
									if(mtdxQuickExitListener != null) {
										mtdxQuickExitListener.onQuickExit();
									}
									if(mOemListener != null){
										tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
										mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
									}
								}
								CleanViewData();
								break;
							}
							case DIALOG_TYPE_WTJY_TSFXTOAST: {
								//跳转签署退市和风险警示协议界面
								tdxAppFuncs.getInstance().SetWebPage("jyhtml/works/qtyw/xyqs.html");
								Message msg = new Message();
								msg.what = 1342177281;
								msg.arg1 = 839254016;
								msg.arg2 = 2;
								Bundle bundle = new Bundle();
								bundle.putString("name", "退市和风险警示协议签署");
								bundle.putString("webpage", "jyhtml/works/qtyw/xyqs.html");
								msg.setData(bundle);
								mHandler.sendMessage(msg);
								break;
							}
							default:
								break;
						}
					}
				}
				break;
			}
			// Puts a price tapped in the info strip into the price box, but only when it is above
			// 0.01, the tag is GGINFO_ZDPRICE and the quote mode is limit (mBjfsNo 0).
			case 1342177401: {
				String szQuickZtJg = param.getParamByNo(0);
				String szZdtFlag = param.getParamByNo(1);
				if (mEditWtJg != null && tdxTransfersDataTypeUtil.GetParseFloat(szQuickZtJg) > 0.01f
						&& szZdtFlag.equals("GGINFO_ZDPRICE")) {
					if (mWtTdxBjfs.mBjfsNo == 0) {
						mEditWtJg.setText(szQuickZtJg);
					}
				}
				break;
			}
			case 1342177404:{
				if(mJyWtViewClickListener != null){
					mJyWtViewClickListener.onClickGGInfoBack();
				}
				break;
			}
			// Code picked in the quick panel. Only six-character codes pass; the quote mode goes
			// back to the default before the quote request, and labels and direction are
			// refreshed.
			case 1342177429:
				//快速交易选股得到股票代码
				String szCode = param.getParamByNo(0);
				int nDomain = Integer.parseInt(param.getParamByNo(1));
				if (szCode != null && szCode.length() != 6) {
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务不包括港股通)"));
					return 0;
				}
				mstrZqdm = szCode;
				mSetCode = nDomain;

				{
					if(mJyWtViewCtroller != null && mstrZqdm!= null && mstrZqdm.length() > 0){
						mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
						mJyWtViewCtroller.ReqGghq178(mstrZqdm);
					}
				}
				InitCtrlInfo();
				ResetJyData();
				break;
			case 1342177412:
				if(mQuickJwFlag){
					if(mtdxQuickExitListener != null) {
						mtdxQuickExitListener.onQuickExit();
					}
					if(mOemListener != null){
						tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
						mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
					}
				}
				break;
			// Edit change: parameter 0 is the box id and parameter 1 its text. The popup is
			// refreshed in the standard panel, and a price change may re-request the 110 count.
			case 1342177419:{
				if (mQsid != 111 && param != null && mJyWtViewCtroller != null){
					if(mstrZqdm!= null && mstrZqdm.length() > 0)
					{
						String szID = param.getParamByNo(0);
						String szWtJg = param.getParamByNo(1);
						if (szID == null || szWtJg == null || szID.length() == 0)
							return 0;
						if (!mQuickJwFlag)
							changeWtslPopupWindow(szID, szWtJg);
						if (szWtJg.length() == 0)
							return 0;

						// Plain sells stop here; buys and short sells (TM_RQMC, TM_ZXRQMC) go on.
						if (mbIsBuy != 0
								&& !mQzQrFlag.equals("TM_RQMC")
								&& !mQzQrFlag.equals("TM_ZXRQMC"))
							break;
						if (0 < szWtJg.length()) {
							int nID = -1;
							float fWtJg = 0;
							try {
								nID = Integer.valueOf(szID);
								fWtJg = Float.parseFloat(szWtJg);
								// 可用资金在委托价格之后解析，不影响委托价格
								Float.parseFloat(mszKyzj);
							} catch (Exception e) {
							}

							if (nID == ID_EDITWTJG) // 委托价格变化
							{
								// mszCxjg110 is the price the view filled in itself, so an
								// unchanged price sends no new request. 科创板 products are left to
								// the 1386 path.
								if (!mszCxjg110.equals(szWtJg))
								{
									if(!mKcbcpFlag) {
										// Short sells send an empty funds value; buys send the
										// last available funds mszKyzj.
										if (mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_ZXRQMC")) {//融券
											if((mstrZqdm != null)
													&& (mstrZqdm.length() > 0)
													&& (0.0001f < fWtJg))
											{
												mJyWtViewCtroller.ReqJskms110(mstrZqdm, "", szWtJg, mTdxMmbz);
											}
										}
										else if((mstrZqdm != null)
												&& (mstrZqdm.length() > 0)
												&& (0.0001f < fWtJg))
										{
											mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, szWtJg, mTdxMmbz);
										}
									}
								}
							} else if (nID == V2JYVIEW_EDITWTSL) // 委托数量变化
							{
								// For the quantity box fWtJg holds the quantity. At or above 2^31
								// (2.147e9) it no longer fits an int, so the box is cleared.
								if (fWtJg >= 2.1474836E09F) {
									ToastTs("委托数量太大");
									mEditAWtSl.setText("");
								}
							}
						}
					}
					else {
						return 0;
					}
				}
				break;
			}
			// Fills in the whole figure, truncated to int, so "1050.5" becomes 1050. Text that
			// cannot be parsed leaves the box unchanged.
			case 1342177433:
			{
				//全部可卖数量
				String kmsl = "0";
				if (mKmsl != null && mKmsl.length() > 0) {
					kmsl = mKmsl;
				}
				try {
					double nKmsl = Double.valueOf(kmsl);
					if (mEditAWtSl != null) {
						mEditAWtSl.setText("" + (int) nKmsl);
					}
				} catch (Exception e) {
				}
				break;
			}
			case 1342177434:
			{
				//可卖数量的1/2,按最小单位取整
				String kmsl = "0";
				if (mKmsl != null && mKmsl.length() > 0) {
					kmsl = mKmsl;
				}
				double nKmsl = 0;
				try {
					nKmsl = Double.valueOf(kmsl);
				} catch (Exception e) {
				}
				// Rounds down to whole units of mXsdw before halving. For example, 1050 sellable
				// with mXsdw 100 gives 10 units, then 5 units, so "500" is written. With 1 unit
				// one unit is written; with none the result is "0".
				int szKmsl = (int) (nKmsl / mScInfo2.mXsdw);
				if (mEditAWtSl != null) {
					int szKms = szKmsl / 2;
					if (szKms < 1 && szKmsl > 0) {
						szKms = 1;
					}
					mEditAWtSl.setText("" + mScInfo2.mXsdw * szKms);
				}
				break;
			}
			// Same as the half case with divisor 3. For example, 1050 sellable with mXsdw 100
			// gives 10 units, then 3 units, so "300" is written.
			case 1342177435:
			{
				//可卖数量的1/3,按最小单位取整
				String kmsl = "0";
				if (mKmsl != null && mKmsl.length() > 0) {
					kmsl = mKmsl;
				}
				double nKmsl = 0;
				try {
					nKmsl = Double.valueOf(kmsl);
				} catch (Exception e) {
				}
				int szKmsl = (int) (nKmsl / mScInfo2.mXsdw);
				if (mEditAWtSl != null) {
					int szKms = szKmsl / 3;
					if (szKms < 1 && szKmsl > 0) {
						szKms = 1;
					}
					mEditAWtSl.setText("" + mScInfo2.mXsdw * szKms);
				}
				break;
			}
			// Divisor 4. For example, 1050 sellable with mXsdw 100 gives 10 units, then 2 units,
			// so "200"; 250 sellable gives 2 units, 0 after the division, raised to 1, so "100".
			case 1342177436:
			{
				//可卖数量的1/4,按最小单位取整
				String kmsl = "0";
				if (mKmsl != null && mKmsl.length() > 0) {
					kmsl = mKmsl;
				}
				double nKmsl = 0;
				try {
					nKmsl = Double.valueOf(kmsl);
				} catch (Exception e) {
				}
				int szKmsl = (int) (nKmsl / mScInfo2.mXsdw);
				if (mEditAWtSl != null) {
					int szKms = szKmsl / 4;
					if (szKms < 1 && szKmsl > 0) {
						szKms = 1;
					}
					mEditAWtSl.setText("" + mScInfo2.mXsdw * szKms);
				}
				break;
			}
			// Updates only the popup and sends no request. The quick panel ignores it.
			case 1342177458:{
				if (!mQuickJwFlag && param != null){
					if(mstrZqdm!= null && mstrZqdm.length() > 0)
					{
						String szID = param.getParamByNo(0);
						String szWtJg = param.getParamByNo(1);
						if (szID == null || szWtJg == null || szID.length() == 0)
							return 0;
						changeWtslPopupWindow(szID, szWtJg);
					}
					else {
						return 0;
					}
				}
				break;
			}
			case 1342177459: {
				if (mDialog != null)
					mDialog.dismiss();
				break;
			}
			// For 科创板 quantities below 200, button id 2 sets 200 and button id 1 sets 0; other ids
			// or larger quantities are left alone.
			case 1342177473:{
				if(param != null){
					String szID = param.getParamByNo(0);
					String szWl = param.getParamByNo(1);
					String szBtnID = param.getParamByNo(2);
					int nID;
					float fWtJg;
					int nBtnID;
					try {
						nID = Integer.valueOf(szID);
						fWtJg = tdxTransfersDataTypeUtil.GetParseFloat(szWl);
						nBtnID = tdxTransfersDataTypeUtil.GetParseInt(szBtnID);
					}catch (Exception e){
						break;
					}
					//科创板单笔申报数量不低于200股
					if(nID == V2JYVIEW_EDITWTSL && !TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag){
						if(fWtJg < 200 && (nBtnID == 2)){
							mEditAWtSl.setText("200");
							break;
						}else if(fWtJg < 200 && (nBtnID == 1)){
							mEditAWtSl.setText("0");
						}
					}
				}
				break;
			}
			default:
				break;
		}
		return super.onNotify(nMsgId, param, nCtrlPtr);
	}

	/**
	 * Shows price × quantity as the popup over the quantity box. For example, price 10.5 and
	 * quantity 300 give TransfersNumberFormat(3150.0). It does nothing when popups are off, no
	 * market info exists or mGzbz is 0 or above, and it clears the popup when the changed value or
	 * the product is empty or not positive.
	 */
	private void changeWtslPopupWindow(String szID,String szText)
	{
		if (mWtslPopupWindow <= 0 || mScInfo2 == null || mScInfo2.mGzbz >= 0)
			return;
		int parseId = tdxTransfersDataTypeUtil.GetParseInt(szID);
		double parseWtJg = tdxTransfersDataTypeUtil.GetParseDouble(szText);
		if (parseId == V2JYVIEW_EDITWTSL || parseId == ID_EDITWTJG) {
			if (szText == null || szText.isEmpty() || parseWtJg <= 0) {
				if(mEditAWtSl != null)
					mEditAWtSl.SetErrorEditText(null, -1);
				return;
			}
			String ErrorText = "";
			String szwtslOrJg = "";
			// szText holds the value that changed, so the other factor comes from the opposite
			// box.
			if (parseId == ID_EDITWTJG) {
				szwtslOrJg = mEditAWtSl.getText().toString();
			} else {
				szwtslOrJg = mEditWtJg.getText().toString();
			}
			ErrorText = TransfersNumberFormat(tdxTransfersDataTypeUtil.GetParseDouble(szwtslOrJg) * parseWtJg);
			if (ErrorText == null || ErrorText.isEmpty()
					|| tdxTransfersDataTypeUtil.GetParseDouble(ErrorText) <= 0) {
				mEditAWtSl.SetErrorEditText(null, -1);
				return;
			}
			mEditAWtSl.SetErrorEditText(ErrorText, -1);
		}
	}

	//重写键盘回车事件
	@Override
	protected void ProcessKeyBoardEnter(int nEditId) {
		// The standard panel submits the same way as the order button's simple path and hides the
		// keyboard. The quick panel checks both fields and shows its own confirmation, with colour
		// and label chosen from direction and credit mode.
		if(!mQuickJwFlag) {
			OnKeyInput();
			tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
		}
		else{
			String szGdxx = "";
			if(mGdInfo != null){
				szGdxx = mGdInfo.GetSdjyGdxx();
			}
			String szWtjg = mEditWtJg.getText().toString().trim();
			String szWtsl = mEditAWtSl.getText().toString().trim();
			if(szWtjg.length() == 0){
				ToastTs("请输入委托价格");
			}else if(szWtsl.length() == 0){
				ToastTs("请输入委托数量");
			}else
			{
				int btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("TxtOkColor");
				String btnText = "确认买入";
				if(mbIsBuy == 0){
					btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("Buy");
					btnText = "确认买入";
					if(mHostType == 1){
						if(mbRzrqFlag){
							btnText = "确认融资买入";
						}
						else{
							btnText = "确认担保品买入";
						}
					}
				}
				else{
					btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("Sell");
					btnText = "确认卖出";
					if(mHostType == 1){
						if(mbRzrqFlag){
							btnText = "确认融券卖出";
						}
						else{
							btnText = "确认担保品卖出";
						}
					}
				}

				showQuickJySureDialog(szGdxx, mstrZqmc, szWtjg, mstrZqdm, szWtsl, btnText, btnColor);
			}
		}
	}

	// 提交前的用户输入信息判断
	private void OnKeyInput() {
		if(!mbLockJy) {
			ClickEnter(true, true);
		}
		else{
			ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
		}
	}

	//快捷交易提示风险和投服性质判断
	@Override
	public void onQuickWtjyOK(boolean showFxtsToast) {
		// Runs the quick panel's gates in order: risk prompt, unsupported product, open new issue.
		// Then it submits through OnWtjy. Passing false skips the risk prompt, which is how the
		// DIALOG_TYPE_WTJY_QUCIK_FXTS confirmation comes back here. Early returns skip the super
		// call.
		if(!mbLockJy) {
			if(mTsfxOpen == 1 && (mbIsBuy == 0) && (mHostType == 0) && showFxtsToast)
			{
				if(mTstsXxfs == 1){
					if(mCheckRiskFlag == 2
							&& tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"TSFXXYQS", 0) == 0){
						tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST,"提示", mstrCheckRisk, "取消", "签约开通");
						return;
					}
					else if(mCheckRiskFlag == 1 || mCheckRiskFlag == 3){
						tdxMessageBox(DIALOG_TYPE_WTJY_QUCIK_FXTS, "提示", mstrCheckRisk, "确定", "取消");
						return;
					}
					else if(mCheckRiskFlag != 0){
						tdxMessageBox(mstrCheckRisk);
						return;
					}else {
						//延时提示风险信息
						if(mstrCheckRisk!=null && mstrCheckRisk.length()>0){
							mQueryHqGpdmHandler.sendEmptyMessageDelayed(TSFXCHECK0, 100);
						}
					}
				}
				else{
					if(mCheckRiskFlag == 2 || mCheckRiskFlag == 4){
						tdxMessageBox(mstrCheckRisk);
						return;
					}
				}
			}
			if(mScInfo2 != null && mScInfo2.mstrJldw !=null && (mScInfo2.mGzbz >= 0
					&& mIsOnlyAgjy == 0)) {
				tdxMessageBox("不支持该品种的委托");
				return;
			}
			if(mQueryIPO == 1 && mIpoGgList != null && mScInfo2 != null) {
				// The code box exists only in the standard panel; the quick panel compares
				// mstrZqdm instead.
				String szGpdm = mEditGpdm != null ? mEditGpdm.getText().toString().trim() : mstrZqdm;
				boolean szIsIpo = false;
				for (int i = 0; i < mIpoGgList.size(); i++) {
					V4IpoGgInfo theIpoGgInfo = mIpoGgList.get(i);
					if (theIpoGgInfo != null && theIpoGgInfo.szZqdm.equals(szGpdm) && mScInfo2.mZhlb == theIpoGgInfo.szZhlb) {
						szIsIpo = true;
						break;
					}
				}
				if (szIsIpo) {
					tdxMessageBox("新股请通过 '新股申购' 菜单进行操作");
					return;
				}
			}
			OnWtjy();
		}
		else{
			ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
		}
		super.onQuickWtjyOK(showFxtsToast);
	}

    @Override
    public void setCurGdInfo(tdxV2JyUserInfo.JyGdInfo nGdInfo) {
        // A null account leaves mGdInfo as it was but is still passed to the base class.
        if (nGdInfo != null) {
            mGdInfo = nGdInfo;
        }
        super.setCurGdInfo(nGdInfo);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void SetFromXxpkPrice(String price) {
        // Order-book prices are taken only in limit mode. With WTJGANIMATION 1 the price box
        // pulses as the value is set.
        if (mEditWtJg != null && mWtTdxBjfs.mBjfsNo == 0 && price != null && price.length() > 0) {
            if(tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "WTJGANIMATION", 0) == 1)
                SetPriceAnimation();

            mEditWtJg.setText(price);
        }
        super.SetFromXxpkPrice(price);
    }

    @Override
    protected void SetCodeInfo(String szCode, int nRzrqFlag, int nSetCode) {
        // nRzrqFlag 0 forces collateral and 1 forces financing; other values keep the current
        // mbRzrqFlag. Buys drop the preset shareholder code, so sccx_102 later picks the account
        // by account type.
        mKcbcpFlag = false;
        if (mbIsBuy == 0) mCurDMGdInfo = "";
        if (nRzrqFlag == 0) {
            SetWtCodeInfo(szCode, false, nSetCode);
        } else if (nRzrqFlag == 1) {
            SetWtCodeInfo(szCode, true, nSetCode);
        } else {
            SetWtCodeInfo(szCode, mbRzrqFlag, nSetCode);
        }
        super.SetCodeInfo(szCode, nRzrqFlag, nSetCode);
    }

    private void SetWtCodeInfo(String szCode, boolean bRzrqflag, int nSetCode) {
        // CleanViewData empties mstrZqdm, so the new code must be stored after it. The controller
        // gets index 0 when financing is asked for and 1 otherwise, and mbRzrqFlag then takes the
        // controller's answer.
        if (szCode != null) {
            CleanViewData();
            if (mHostType == 1) {
                mbRzrqFlag = bRzrqflag;
                // 信用交易
                if (mbRzrqFlag) {
                    if (mbIsBuy == 0) {
                        mWtTdxRzrq = mJyWtViewCtroller.GetCurBuyTdxRzrq(0);
                        mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
                    } else {
                        mWtTdxRzrq = mJyWtViewCtroller.GetCurSellTdxRzrq(0);
                        mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
                    }
                } else {
                    if (mbIsBuy == 0) {
                        mWtTdxRzrq = mJyWtViewCtroller.GetCurBuyTdxRzrq(1);
                        mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
                    } else {
                        mWtTdxRzrq = mJyWtViewCtroller.GetCurSellTdxRzrq(1);
                        mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
                    }
                }
            }
            mstrZqdm = szCode;
            if (mEditGpdm != null) {
                mEditGpdm.setText(mstrZqdm);
            }
            if (mJyWtViewCtroller != null) {
                // Every new code starts in the default quote mode, and its market is stored before
                // the request.
                mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
                mSetCode = nSetCode;
                mJyWtViewCtroller.ReqGghq178(mstrZqdm);
            }
        }
        InitCtrlInfo();
        ResetJyData();
    }

    /*
        科创板设置报价方式
    */
    public void initKcbBjfs(V2JyWtBaseView2.QueryHqGpdmInfo szGpInfo) {
        // Loads the product's allowed quote modes from the 178 row (mWtfs codes and mWtfssm
        // descriptions) and refreshes the controller's list for 科创板.
        if (szGpInfo != null) {
            tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().setJyAbBjfs(szGpInfo.mWtfs, szGpInfo.mWtfssm);
            mJyWtViewCtroller.SetListCurKcbBjfs();
        }
    }

    public void InitCtrlInfo() {
        // On credit hosts without a menu title or special tag, the button reads
        // mWtTdxRzrq.mstrRzrqName, so mWtTdxRzrq must already be set by then.
        if (mbIsBuy == 0) {
            if (mEditWtJg != null)
                mEditWtJg.setHint("买入价");
            if (mEditAWtSl != null)
                mEditAWtSl.setHint("买入量");
            if (mBtnOkBig != null) {
                if(mJyBtnHintTxtFlag != 0 && mTdxBaseItemInfo != null && !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)){
                    mBtnOkBig.setText(mTdxBaseItemInfo.mstrTitle);
                }else if (mHostType == 0) {
                mBtnOkBig.setText("买入");
                } else if (mHostType == 1) {
                    if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRZMR"))
                        mBtnOkBig.setText("专项融资买入");
                    else
                        mBtnOkBig.setText(mWtTdxRzrq.mstrRzrqName);
                }
            }
            if (mLabelKm != null)
                mLabelKm.setText("可买");
        } else {
            if (mEditWtJg != null)
                mEditWtJg.setHint("卖出价");
            if (mEditAWtSl != null)
                mEditAWtSl.setHint("卖出量");
            if (mBtnOkBig != null) {
                if(mJyBtnHintTxtFlag != 0 && mTdxBaseItemInfo != null && !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)){
                    mBtnOkBig.setText(mTdxBaseItemInfo.mstrTitle);
                }else if (mHostType == 0) {
                    mBtnOkBig.setText("卖出");
                } else if (mHostType == 1) {
                    if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRQMC"))
                        mBtnOkBig.setText("专项融券卖出");
                    else
                        mBtnOkBig.setText(mWtTdxRzrq.mstrRzrqName);
                }
            }
            if (mLabelKm != null) {
                mLabelKm.setText("可卖");
            }
        }

    }

    @Override
    public void SetWtData(Bundle data) {
        // The code is read from "zqdm", or from "ZQCODE" when that is empty, along with the
        // shareholder code and market. A non-empty code starts the quote chain.
        if (data != null) {
            mstrZqdm = data.getString("zqdm");
            if( mstrZqdm == null || mstrZqdm.isEmpty() )
                mstrZqdm = data.getString("ZQCODE");
            mCurDMGdInfo = data.getString("GDDM");
            try {
                mSetCode = data.getInt("setcode", -1);
            } catch (Exception e) {
                mSetCode = -1;
            }
            if (mJyWtViewCtroller != null && mstrZqdm != null && mstrZqdm.length() > 0)
                mJyWtViewCtroller.ReqGghq178(mstrZqdm);
        }
        super.SetWtData(data);
    }

    @Override
    public void setBundleData(Bundle data) {
        // Super runs first. A missing "mmflag" reads as 0 (buy), and "sdjy" picks the quick panel.
        // A Funid run parameter on the menu item then overrides both mQzQrFlag and mInitFunNo.
        super.setBundleData(data);
        if (data != null) {
            mbIsBuy = data.getInt("mmflag");
            mstrZqdm = data.getString("zqdm");
            mCurDMGdInfo = data.getString("GDDM");
            if (mstrZqdm == null || mstrZqdm.isEmpty())
                mstrZqdm = data.getString("ZQCODE");

            try {
                mSetCode = data.getInt("setcode", -1);
            } catch (Exception e) {
                mSetCode = -1;
            }
            mbRzrqFlag = data.getBoolean("rzrqflag", false);
            mQuickJwFlag = data.getBoolean("sdjy", false);
            // With rzrqflag true, sells get TM_RQMC and buys TM_RZMR; with false they get TM_DBPMC
            // and TM_DBPMR.
            if (mHostType == 1) {
                if (mbRzrqFlag) {
                    if (mbIsBuy == 1)
                        mQzQrFlag = "TM_RQMC";
                    else
                        mQzQrFlag = "TM_RZMR";
                } else {
                    if (mbIsBuy == 1) {
                        mQzQrFlag = "TM_DBPMC";
                    } else {
                        mQzQrFlag = "TM_DBPMR";
                    }
                }
            }
            mWebToPrice = data.getString("WebToPricae");
            mWebToNum = data.getString("WebToNum");
        }
        if (mTdxBaseItemInfo != null) {
            String szFunid = mTdxBaseItemInfo.getRunParamValue("Funid");
            if (szFunid != null && !szFunid.isEmpty()) {
                if (szFunid.equals("TM_RZMR")) {
                    mInitFunNo = 0;
                    mQzQrFlag = "TM_RZMR";
                } else if (szFunid.equals("TM_RQMC")) {
                    mInitFunNo = 0;
                    mQzQrFlag = "TM_RQMC";
                } else if (szFunid.equals("TM_DBPMR")) {
                    mInitFunNo = 1;
                    mQzQrFlag = "TM_DBPMR";
                } else if (szFunid.equals("TM_DBPMC")) {
                    mInitFunNo = 1;
                    mQzQrFlag = "TM_DBPMC";
                } else if (szFunid.equals("TM_ZXRZMR")) {
                    mInitFunNo = 0;
                    mQzQrFlag = "TM_ZXRZMR";
                } else if (szFunid.equals("TM_ZXRQMC")) {
                    mInitFunNo = 0;
                    mQzQrFlag = "TM_ZXRQMC";
                }
            }
        }

        ResetJyData();
    }

    @Override
    public void tdxUnActivity() {
        // The shared keyboard is hidden only for the standard panel, and any quantity popup is
        // cleared when the view goes inactive.
        if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null
                && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow() && !mQuickJwFlag) {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }
        if (mEditAWtSl != null) {
            mEditAWtSl.SetErrorEditText(null, -1);
        }
        super.tdxUnActivity();
    }

    @Override
    public void tdxActivity() {
        if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null
                && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow() && !mQuickJwFlag) {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }
        super.tdxActivity();
    }

    /**
     * Derives mTdxMmbz and sets up the price box. Limit gives buy 0 and sell 1, other modes 67 and
     * 68; credit financing gives 69 and 70, the special tags 23 and 24, and collateral 15 and 16;
     * 科创板 in mode 10 gives 102 and 103. For example, a credit short sell (host 1, mbRzrqFlag true,
     * TM_RQMC, mode 0) ends with 70.
     */
    public void ResetJyData() {
        if (mWtTdxBjfs == null)  // 未设置时取默认的委托报价方式
            mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
        if (mCommBjfs != null)
            mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
        if (mWtTdxBjfs.mBjfsNo != 0 && mWtTdxBjfs.mBjfsNo != 10)  // 其他，市价
        {
            if (mbIsBuy == 0) {
                mTdxMmbz = 67;
                //信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRZMR"))
                            mTdxMmbz = 23;
                        else
                            mTdxMmbz = 69;
                    } else
                        mTdxMmbz = 15;
                }
            } else {
                mTdxMmbz = 68;
                //信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRQMC"))
                            mTdxMmbz = 24;
                        else
                            mTdxMmbz = 70;
                    } else
                        mTdxMmbz = 16; // 信用卖出
                }
            }

            // Non-limit modes show SJWT and lock the box. A 科创板 product whose mParam contains "1"
            // instead clears the box and asks for a protective limit price.
            if (mEditWtJg != null) {
                if(!TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag == true && mCurQueryHqGpdmInfo != null
                        && !TextUtils.isEmpty(mCurQueryHqGpdmInfo.mParam)
                        && mCurQueryHqGpdmInfo.mParam.contains("1"))
                {
                    mEditWtJg.setText("");
                    mEditWtJg.setHint("请输入保护限价");
                    mEditWtJg.SetEnableCtrl(true);
                    mEditWtJg.SetProhibitEdit(true);
                }else {
                    mEditWtJg.setText(SJWT);
                    if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null
                            && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
                        tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
                    }
                    mEditWtJg.SetEnableCtrl(false);
                    mEditWtJg.SetProhibitEdit(false);
                }
                if (!mQuickJwFlag) {
                    mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
                }
            }
        } else// 限价
        {
            if (mbIsBuy == 0) {
                mTdxMmbz = 0;
                //信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRZMR"))
                            mTdxMmbz = 23;
                        else
                            mTdxMmbz = 69;
                    } else
                        mTdxMmbz = 15;
                }
                //科创买入
                if(TextUtils.isEmpty(mstrZqdm) == false && mKcbcpFlag == true
                        && mWtTdxBjfs.mBjfsNo == 10)
                    mTdxMmbz = 102;
            } else {
                mTdxMmbz = 1;
                //信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRQMC"))
                            mTdxMmbz = 24;
                        else
                            mTdxMmbz = 70;
                    } else
                        mTdxMmbz = 16; // 信用卖出
                }
                //科创卖出
                if(TextUtils.isEmpty(mstrZqdm) == false && mKcbcpFlag == true
                        && mWtTdxBjfs.mBjfsNo == 10)
                    mTdxMmbz = 103;
            }
            // Limit modes put back the last looked-up price mszCxjg110 and unlock the box for
            // editing.
            if (mEditWtJg != null) {
                mEditWtJg.setText(mszCxjg110);
                mEditWtJg.SetEnableCtrl(true);
                mEditWtJg.SetProhibitEdit(true);
                if (!mQuickJwFlag) {
                    mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
                }
            }
        }
    }

    /**
     * After a quote-mode change, recomputes mTdxMmbz and re-requests the quantity figure. It
     * returns when the code box is empty or shows the hint text.
     */
    @Override
    public void SetTdxBjfs(tdxBjfsMan.tdxBjfs tdxBjfs) {
        if (tdxBjfs != null) {
            mWtTdxBjfs = tdxBjfs;
        }
        ResetJyData();
        if (mJyWtViewCtroller != null) {
            if (mEditGpdm != null) {
                if (mEditGpdm.getText() == null)
                    return;
                String szGpdm = mEditGpdm.getText().toString().trim();
                if (szGpdm.length() == 0 || szGpdm.equals("请输入代码"))
                    return;
            }
            if (!mKcbcpFlag) {
                if (mHostType == 1) {
                    // Collateral sells (16) read holdings through 1114; other credit directions
                    // ask for the 110 count with the new mode.
                    if (mTdxMmbz == 16) {
                        mJyWtViewCtroller.ReqJsCx(1114, "gfcx_1114", null);
                    } else {
                        mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
                    }
                } else {
                    // Products with mGzbz 3 use the repo 110 request. Buys send direction 1 and
                    // sells 0, and the two swap when JYGZHGFLAG is 1.
                    if (mScInfo2.mGzbz == 3) {
                        if (mbIsBuy == 0) {
                            int szMmbz = 1;
                            if (mGzHgFlag == 1) szMmbz = 0;
                            mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, 0, 0);
                        } else {
                            int szMmbz = 0;
                            if (mGzHgFlag == 1) szMmbz = 1;
                            mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, -1, 0);
                        }
                    } else {
                        if (mbIsBuy == 0)
                            mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
                        else
                            mJyWtViewCtroller.ReqJsCx(1114, "gfcx_1114", null);
                    }
                }
            }else {
                // 科创板 products query 1386 instead and pass the price only for modes 0 and 10.
                String queryWtfs = null;
                if(mWtTdxBjfs.mBjfsNo == 0 || mWtTdxBjfs.mBjfsNo == 10)
                    queryWtfs = mszCxjg110;

                mJyWtViewCtroller.ReqZqxx1386(mstrZqdm, mWtTdxBjfs.mBjfsNo, mTdxMmbz,queryWtfs, null, 1, null);
            }
        }
    }

    /**
     * Switches credit mode and recomputes the direction. AfterWtJy then clears inputs and requests
     * the current code's details again.
     */
    public void SetTdxRzrq(V4JyWtViewCtroller.tdxRzrq ntdxRzrq) {
        if (ntdxRzrq != null) {
            mWtTdxRzrq = ntdxRzrq;
            mbRzrqFlag = ntdxRzrq.mstrRzrqNo;
        }
        ResetJyData();
        AfterWtJy();
    }

    // 是否为列表中的国债逆回购代码
    public boolean checkSpecialGz(String gpdm) {
        // Exact match against a fixed list of 21 codes; gpdm must not be null. sccx_102 uses the
        // result to pick the lot size and unit.
        return gpdm.equals("204001") || gpdm.equals("204002") || gpdm.equals("131810") || gpdm.equals("131811")
                || gpdm.equals("204003") || gpdm.equals("131800") || gpdm.equals("204004") || gpdm.equals("131809")
                || gpdm.equals("204007") || gpdm.equals("131801") || gpdm.equals("204014") || gpdm.equals("131802")
                || gpdm.equals("204028") || gpdm.equals("131803") || gpdm.equals("204091") || gpdm.equals("131805")
                || gpdm.equals("204182") || gpdm.equals("131806") || gpdm.equals("202001") || gpdm.equals("202003")
                || gpdm.equals("202007");
    }

	// 信息反馈
	@Override
	public int SetViewInfo(String strType, JIXCommon theJIXComm) {
		// sccx_102 returns before reaching the super call; every other tag ends in
		// super.SetViewInfo.
		if (strType == null) {
			return 0;
		}
		// Rows are numbered from 1. Each row becomes a QueryHqGpdmInfo with market, code, name,
		// account type, category, quote modes, lot sizes and limits, and mCurQueryHqGpdmInfo is
		// cleared until one row is chosen.
		if (strType.equals("scinfo_178")) { // 处理178返回的证券信息
			mCurQueryHqGpdmInfo=null;
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			
			String szCode;
			String szZqmc;
			int szMode;
			int szSetCode, szZqlb, szBz, szZhlb, szGzbz, szZxjygs;
			String szWtfssm, szWtfs;
			String szZxmrbddw, szZxmcbddw, szMsmrgs, szMsmcgs;
			String szMaxSl, szMinSl,szParam;

			V2JyWtBaseView2.QueryHqGpdmInfo szGpInfo =null;
			if(mGpInfoList!=null)
				mGpInfoList.clear();
			for (int i = 1; i <= nNum; i++) {
				theJIXComm.MoveToLine(i);
				szSetCode = theJIXComm.GetItemLongValueFromID(100);
				szCode 	= theJIXComm.GetItemValueFromID(140);
				szZqmc 	= theJIXComm.GetItemValueFromID(141);
				szZhlb 	= theJIXComm.GetItemLongValueFromID(125);
				szBz 	= theJIXComm.GetItemLongValueFromID(132);

				szMode 	= theJIXComm.GetItemLongValueFromID(1228);
				szGzbz 	= theJIXComm.GetItemLongValueFromID(958);
				szZqlb 	= theJIXComm.GetItemLongValueFromID(960);

				szWtfs	= theJIXComm.GetItemValueFromID(166);
				szWtfssm= theJIXComm.GetItemValueFromID(194);
				szZxjygs= theJIXComm.GetItemLongValueFromID(187);
				szZxmrbddw = theJIXComm.GetItemValueFromID(226);
				szZxmcbddw = theJIXComm.GetItemValueFromID(227);
				szMsmrgs= theJIXComm.GetItemValueFromID(963);
				szMsmcgs= theJIXComm.GetItemValueFromID(964);
				szMaxSl	= theJIXComm.GetItemValueFromID(961);
				szMinSl = theJIXComm.GetItemValueFromID(962);
				szParam	= theJIXComm.GetItemValueFromID(1227);
				
				szGpInfo = new V2JyWtBaseView2.QueryHqGpdmInfo();
				szGpInfo.mHqGpdm	= szCode;
				szGpInfo.mHqSc 		= szSetCode;
				szGpInfo.mHqGpdmmc 	= szZqmc;
				szGpInfo.mZqlb   	= szZqlb;
				szGpInfo.mZhlb 		= szZhlb;
				szGpInfo.mBz		= szBz;

				szGpInfo.mMode 		= szMode;
				szGpInfo.mGzbz 		= szGzbz;
				szGpInfo.mWtfs 		= szWtfs;
				szGpInfo.mWtfssm 	= szWtfssm;
				szGpInfo.mZxjygs 	= szZxjygs;
				szGpInfo.mZxmrbddw 	= szZxmrbddw;
				szGpInfo.mZxmcbddw 	= szZxmcbddw;
				szGpInfo.mMsmrgs 	= szMsmrgs;
				szGpInfo.mMsmcgs 	= szMsmcgs;
				szGpInfo.mMaxSl 	= szMaxSl;
				szGpInfo.mMinSl 	= szMinSl;
				szGpInfo.mParam 	= szParam;	
				
				mGpInfoList.add(szGpInfo);
			}//end for

			// With exactly one row, category 40 sets the 科创板 flag, the row becomes current, and
			// the market lookup and 102 request are sent.
			if(mGpInfoList.size()==1) {
				V2JyWtBaseView2.QueryHqGpdmInfo curGpInfo = mGpInfoList.get(0);
				if(curGpInfo!=null) {
					if(curGpInfo.mZqlb==40) {
						mKcbcpFlag = true;
					}else {
						mKcbcpFlag = false;
					}
					
					mstrZqmc 	= curGpInfo.mHqGpdmmc;
					mstrZqdm 	= curGpInfo.mHqGpdm;
					mSetCode 		= curGpInfo.mHqSc;
					mCurQueryHqGpdmInfo = curGpInfo;
					mJyWtViewCtroller.QueryHqGpdm(mstrZqdm);
					mJyWtViewCtroller.ReqGghq102(mstrZqdm, ""+szGpInfo.mHqSc);
				}
			}else if(mGpInfoList.size()==2) {
				if(!TextUtils.isEmpty(mCurDMGdInfo)&&mbIsBuy==1) {
					int Gddomain=-1;
					tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
					if(theV2JyUserInfo!=null) {
						tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetGdInfoByGddm(mCurDMGdInfo);
						if(gdInfo!=null) {
							Gddomain = gdInfo.mGddomain;
						}
						if(Gddomain!=-1) {
							boolean mateSetCode =false;
							for(int j=0;j<mGpInfoList.size();j++) {
								if(mGpInfoList.get(j).mHqSc ==Gddomain) {
									mateSetCode = true;
								}
								
								if(mateSetCode) {
									SetChooesGpdm(mGpInfoList.get(j).mHqSc);
									break;
								}
							}
							
							if(!mateSetCode) {
								ShowViewQueryHqGpdmDialog();
							}
						}else {
							ShowViewQueryHqGpdmDialog();
						}
					}
				}else {
					ShowViewQueryHqGpdmDialog();
				}
			}else {
				// Any other row count, including zero, means the code was not found.
				tdxMessageBox("无效证券代码.");
			}
		}else if (strType.equals("sccx_102")) {
			// Loads the name and market info, sets up quote modes, account, units, step, labels
			// and default price, then starts the funds and quantity requests.
			theJIXComm.MoveToFirst();
			int nScflag = theJIXComm.GetItemLongValueFromID(100);
			mstrZqmc 	= theJIXComm.GetItemValueFromID(141);
			if(TextUtils.isEmpty(mstrZqmc)) {
				return 0;
			}
			
			if(mKcbcpFlag) {
				initKcbBjfs(mCurQueryHqGpdmInfo);
				ResetJyData();
			}else {
				mJyWtViewCtroller.SetListCurABBjfs(mSetCode);
			}
			
			if(mTextGpmc!=null)
				mTextGpmc.setText(mstrZqmc);
			if(mEditGpdm!=null)
				mEditGpdm.setText(mstrZqdm);
		
			String szJsonParam = mJyWtViewCtroller.GetScinfo2(mstrZqmc, mstrZqdm,nScflag);
			// Without market JSON, mScInfo2 is filled from the 178 row and marked valid so trading
			// can go on. Decimal places are the digits after the point of the buy step: "0.001"
			// gives 3, and no point gives 2.
			if(szJsonParam==null||szJsonParam.length()<=0) {
				ToastTs("股票信息查询异常,谨慎交易!");
				// 没有市场信息时按查询到的证券代码信息填充
				if(mCurQueryHqGpdmInfo!=null) {
					mScInfo2.mSc = mCurQueryHqGpdmInfo.mHqSc;
					mScInfo2.mZhlb = mCurQueryHqGpdmInfo.mZhlb;
					int nXsw = 2;
					if(mCurQueryHqGpdmInfo.mZxmrbddw.contains(".")) {
						nXsw = mCurQueryHqGpdmInfo.mZxmrbddw.split("\\.", -1)[1].length();
					}
					mScInfo2.mXs = nXsw;
					mScInfo2.mGzbz = mCurQueryHqGpdmInfo.mGzbz;
					mScInfo2.mBz = mCurQueryHqGpdmInfo.mBz;
					mScInfo2.mXsdw = mCurQueryHqGpdmInfo.mZxjygs;
					if(mCurQueryHqGpdmInfo.mGzbz>=0) {
						mScInfo2.mstrJldw = "张";
					}else {
						mScInfo2.mstrJldw = "股";
					}
				}
				mScInfo2.SetIsValidate(true);
				return 0;
			}

			mScInfo2.LoadScInfo2(szJsonParam);

			if(mScInfo2.isValidate()) {
				//唯一类型合法性判断
				if(mScInfo2.mZhlb==12||mScInfo2.mZhlb==13) {
					// Account types 12 and 13 only raise a warning; processing continues.
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务针对沪深市场)"));
				}
				
				//获取相应的股东信息
				tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
				if(theV2JyUserInfo!=null) {
					// A sell with a preset shareholder code uses that account. Otherwise the
					// account is looked up by account type, and when none is found mGdInfo becomes
					// null and a warning is shown.
					if(mbIsBuy==1&&mCurDMGdInfo!=null&&mCurDMGdInfo.length()>0) {
						tdxV2JyUserInfo.JyGdInfo theJyGdInfo= theV2JyUserInfo.GetGdInfoByGddm(mCurDMGdInfo);
						if(theJyGdInfo!=null) {
							theV2JyUserInfo.SetCurGdInfo(theJyGdInfo);
							mGdInfo = theJyGdInfo;
							if(mCommGddm!=null)
								mCommGddm.setText(theJyGdInfo.GetGdxx());
						}else {
							mGdInfo = null;
						}
					}else {
						tdxV2JyUserInfo.JyGdInfo theJyGdInfo= theV2JyUserInfo.GetHsgtInfoByZhlb(mScInfo2.mZhlb);
						if(theJyGdInfo!=null) {
							theV2JyUserInfo.SetCurGdInfo(theJyGdInfo);
							mGdInfo = theJyGdInfo;
							if(mCommGddm!=null)
								mCommGddm.setText(theJyGdInfo.GetGdxx());
						}else {
							ToastTs("没有相应的股东代码信息,查询数据失败,可能导致交易无法成功!");
							mGdInfo = null;
						}
					}

					// For products other than 科创板, the second argument asks the 1124 query for
					// risk data only when TSFXOPEN is 1.
					if(!mKcbcpFlag) {
						if(mTsfxOpen==1)
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 1, 0, mTdxMmbz, "",1);
						else
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "",1);
					}
				}

				String strClose = theJIXComm.GetItemValueFromID(946);
				
				// The lot size starts at 100 and is changed below only for products whose mGzbz is
				// not -1.
				if(mScInfo2!=null)
					mScInfo2.mXsdw = 100;
				
				if(mScInfo2.mGzbz!=-1) {
					// Codes from checkSpecialGz get 100 or 1000 in Shanghai and 1 or 10 in
					// Shenzhen, depending on whether the exchange's BDDW setting is 1 (手) or not
					// (张). Other such products get 1 or 10 in both markets.
					if(checkSpecialGz(mstrZqdm)) {
						if(mScInfo2.mSc == 1) { //沪A
							if(mSHGZBddw==1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw	  = 100;
							}else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw	  = 1000;
							}
						}
						if(mScInfo2.mSc == 0) { //深A
							if(mSZGZBddw==1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw	  = 1;
							}else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw	  = 10;
							}
						}
					}else {
						if(mScInfo2.mSc == 1) { //沪A
							if(mSHGZBddw==1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw	  = 1;
							}else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw	  = 10;
							}
						}
						if(mScInfo2.mSc == 0) { //深A
							if(mSZGZBddw==1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw	  = 1;
							}else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw	  = 10;
							}
						}
					}
				}
				
				// The quantity step is the lot size, or the 科创板 step from field 963. The quick
				// panel also prefills one lot and focuses the box.
				if(mEditAWtSl!=null){
					mEditAWtSl.SetIntStep(mScInfo2.mXsdw);
					if(!TextUtils.isEmpty(mstrZqdm)) {
						//科创板处理
						if(mKcbcpFlag&&mCurQueryHqGpdmInfo!=null)
							mEditAWtSl.SetIntStep(tdxTransfersDataTypeUtil.GetParseInt(mCurQueryHqGpdmInfo.mMsmrgs));
					}
					if(mQuickJwFlag) {
						mEditAWtSl.setText(""+mScInfo2.mXsdw);
						mEditAWtSl.reqViewFoucs();
					}
				}
				String strNow   = theJIXComm.GetItemValueFromID(949);
				
				if(mJyWtGgInfo2!=null) {
					if(mScInfo2.mGzbz >=0&&mScInfo2.mGzbz<=2) { //处理国债信息
						mJyWtGgInfo2.ResetGzLabel();
					}else {
						//处理股票信息
						mJyWtGgInfo2.ResetAgLabel();
					}
					mJyWtViewCtroller.getHqZdf(mstrZqdm,mCurQueryHqGpdmInfo.mHqSc);
				}
				
				// Price decimals follow mScInfo2.mXs.
				mEditWtJg.SetFloatWs(mScInfo2.mXs);
				if(mScInfo2.mGzbz ==3) {
					//融资融券业务
					if(mBtnOkBig!=null) {
						if(mbIsBuy==0)
							mBtnOkBig.setText("融资下单");
						else
							mBtnOkBig.setText("融券下单");
					}
					
					if(mLabelKm!=null) {
						mLabelKm.setText("可融");
					}
				}
				// mstrJydw becomes 0, 1 or 2 for 股, 手 and 张. A non-zero value later sends the
				// order with its unit through ReqGpwt202_extend.
				SureJydw(mScInfo2.mstrJldw);
				// Default price: field 930 for buys or 910 for sells, then 949 (strNow), then 946
				// (strClose), then "0.00". Each value counts only above 0.0001, so an empty or
				// zero side value with strNow "12.30" gives "12.30".
				String strMcjs1 = "0";
				if(mbIsBuy==0)
					strMcjs1 = theJIXComm.GetItemValueFromID(930);
				else
					strMcjs1 = theJIXComm.GetItemValueFromID(910);
				
				if(strMcjs1 == null||strMcjs1.length()==0)
					strMcjs1 = "0.0000";
				
				if(Float.parseFloat(strMcjs1)<0.0001F) {
					if(strNow == null||strNow.length()==0)
						strNow = "0.0000";
					if(Float.parseFloat(strNow)<0.0001F) {
						if(strClose == null||strClose.isEmpty())
							strClose = "0.0000";
						if(Float.parseFloat(strClose)<0.0001F)
							mszCxjg110 = "0.00";
						else
							mszCxjg110 = strClose;
					}else {
						mszCxjg110 = strNow;
					}
				}else {
					mszCxjg110 = strMcjs1;
				}
				
				// Non-limit modes show SJWT. Limit mode shows an external price of at least 0.0001
				// and stores it as mszCxjg110; otherwise it shows the default price.
				if(mWtTdxBjfs.mBjfsNo!=0) {
					//根据切价显示委托价格
					mEditWtJg.setText(SJWT);
				}else {
					//处理快速交易信息
					if(!TextUtils.isEmpty(mWebToPrice)&&tdxTransfersDataTypeUtil.GetParseFloat(mWebToPrice)>=0.0001F) {
						mEditWtJg.setText(mWebToPrice);
						mszCxjg110 = mWebToPrice;
					}else {
						mEditWtJg.setText(mszCxjg110);
					}
				}
				
				//科创板信息查询
				if(mKcbcpFlag) {
					String wtjg =null;
					if(mWtTdxBjfs.mBjfsNo==0||mWtTdxBjfs.mBjfsNo==10){
						wtjg = mszCxjg110;
					}
					mJyWtViewCtroller.ReqZqxx1386(mstrZqdm, mWtTdxBjfs.mBjfsNo, mTdxMmbz, wtjg, null, 1,null);
				}
				
			}else {
				ToastTs("股票信息查询异常,谨慎交易!");
			}
			return 1;
		} else if (strType.equals("cdrxxcx_1386")) {
			// 科创板 reply: available funds from field 301 and the buyable figure from field 211,
			// shown without unit conversion.
			theJIXComm.MoveToFirst();
			mszKyzj = theJIXComm.GetItemValueFromID(301);
			mszGzzktsToast = theJIXComm.GetItemValueFromID(1092);
			
			if (mTxtKy != null) {
				if (mJyKyDw != 0) {
					mTxtKy.setText(mszKyzj + " 元");
				} else {
					mTxtKy.setText(mszKyzj);
				}
			}
			
			String szKm = theJIXComm.GetItemValueFromID(211);
			mTxtKm.setText(szKm);
		} else if (strType.equals("zqxx_1124")) { // 证券信息查询
			// Stores funds and the day count, swaps in the configured funds field for financing
			// buys, builds the risk text when prompts are on and the view is buying, then asks for
			// the quantity figure through switchGddm110(0).
			theJIXComm.MoveToFirst();
			mszKyzj = theJIXComm.GetItemValueFromID(301);
			mszGzzktsToast = theJIXComm.GetItemValueFromID(1092);
			if(mKyViewID!=301&&mHostType==1&&mQzQrFlag.equals("TM_RZMR")) {
				String nKybzj = theJIXComm.GetItemValueFromID(mKyViewID);
				mszKyzj = nKybzj;
			}
			
			if(mszKyzj==null||mszKyzj.length()<1)
				mszKyzj = "0";
			
			if(mTsfxOpen==1&&mbIsBuy==0) { //买入的时候才需要判断风险

				int checkRiskFlag = theJIXComm.GetItemLongValueFromID(1223);
				String nRetinfo   = theJIXComm.GetItemValueFromID(149);
				String nTsxx1  	  = theJIXComm.GetItemValueFromID(251);
				String nTsxx2 	  = theJIXComm.GetItemValueFromID(252);
				
				mCheckRiskFlag = 0;
				mCheckRiskFlag = checkRiskFlag;
				mstrCheckRisk  = "";
				switch(checkRiskFlag) {
					case 0: //此产品风险匹配正常
						// Turns the escaped text "\r\n\r\n" from the reply into one real CR LF
						// line break.
						String nRetinfo5 = nTsxx2.replace("\\r\\n\\r\\n", "\r\n");
						mstrCheckRisk=nRetinfo5;
					break;
					case 1: //操作员信息不完整或无效
					case 3: //此产品风险等级大于用户风险承受能力
						String nRetinfo1 = nRetinfo.replace("\\r\\n\\r\\n", "\r\n");
						mstrCheckRisk=nRetinfo1;
					break;
					case 2: //账户风险承受力低于产品风险等级
						if(nTsxx1!=null&&nTsxx1.length()>0){
							String nTsxx11 = nTsxx1.replace("\\r\\n\\r\\n", "\r\n");
							mstrCheckRisk=nTsxx11;
						}else{
							String nRetinfo11 = nRetinfo.replace("\\r\\n\\r\\n", "\r\n");
							mstrCheckRisk=nRetinfo11;
						}
					break;
					case 4: //产品风险匹配提示
						String nRetinfo4 = nRetinfo.replace("\\r\\n\\r\\n", "\r\n");
						String nRetinfo6 = nTsxx2.replace("\\r\\n\\r\\n", "\r\n");
						mstrCheckRisk=nRetinfo6+"\r\n\r\n"+nRetinfo4;
					break;
				}
				
				// With scheme 0 the prompt appears when the reply arrives. At order time,
				// ClickEnter then blocks only flags 2 and 4.
				if(mTstsXxfs==0){
					if(mCheckRiskFlag==2&&tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "TSFXXYQS", 0)==0) {
						//弹出签约提示框
						tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST, "提示", mstrCheckRisk, "取消", "签约开通");
					}else if(mCheckRiskFlag==1||mCheckRiskFlag==3){
						tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST1, "提示", mstrCheckRisk, "是", "否");
					}else if(mCheckRiskFlag==0){
						//延迟处理风险提示信息
						if(mstrCheckRisk!=null&&mstrCheckRisk.length()>0){
							mQueryHqGpdmHandler.sendEmptyMessageDelayed(TSFXCHECK1, 100);
						}
					}else{
						tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST1, "提示", mstrCheckRisk, "是", "否");
					}
				}
			}
			
			if (mTxtKy != null) {
				if (mJyKyDw != 0) {
					mTxtKy.setText(mszKyzj + " 元");
				} else {
					mTxtKy.setText(mszKyzj);
				}
			}
			
			switchGddm110(0);
		}else if(strType.contains("gfcx_1114")) {
			// Holdings rows. The row for the current code sets mKmsl and the label, preferring the
			// preset or current shareholder account. The exact tag may switch the current account
			// to the row's account; gfcx_1114_1 stops only at the current account's row.
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			for(int i=1;i<=nNum;i++){
				theJIXComm.MoveToLine(i);
				String szDm = theJIXComm.GetItemValueFromID(140);
				String szSl = theJIXComm.GetItemValueFromID(201);
				String szGddm = theJIXComm.GetItemValueFromID(123);
				if(mstrZqdm.equals(szDm)){
					if(szSl == null || szSl.length() == 0){
						szSl = "0";
					}
					mKmsl = szSl;
					exchangeableBase(szSl);
					if(mCurDMGdInfo != null && !mCurDMGdInfo.isEmpty()) {
						if(szGddm != null && szGddm.equals(mCurDMGdInfo)){
							mTxtKm.setText( mKmsl + " " + mScInfo2.mstrJldw);
							break;
						}
					} else {
						tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
						if(theV2JyUserInfo==null||theV2JyUserInfo.mGdInfo==null){
							mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
							break;
						}
						String szGdxx =	theV2JyUserInfo.mGdInfo.mstrGddm;
						if(szGdxx!=null&&!szGdxx.isEmpty()){
							if(strType.equals("gfcx_1114")){
								if(!szGdxx.equals(szGddm)){
									tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetGdInfoByGddm(szGddm);
									if(gdInfo!=null)
										theV2JyUserInfo.SetCurGdInfo(gdInfo);
								}
								mTxtKm.setText( mKmsl + " " + mScInfo2.mstrJldw);
								break;
							}else if(szGdxx.equals(szGddm)){
								mTxtKm.setText( mKmsl + " " + mScInfo2.mstrJldw);
								break;
							}
						}
					
					}
				}else if(mbIsBuy == 1){//未查到该证券的股份信息，可用数量为0
					// On a sell, a row for another code resets the figure to 0; a later matching
					// row overwrites it.
					mKmsl = "0";
					mTxtKm.setText("0 " + mScInfo2.mstrJldw);
				}
			}
		}else if (strType.equals("jskms_110")) { // 查询交收查询信息
			// Field 201 is the quantity; it is converted by exchangeableBase and shown with the
			// unit text.
			theJIXComm.MoveToFirst();
			String strKmsl = theJIXComm.GetItemValueFromID(201); // 卖可卖数量
			if (strKmsl == null || strKmsl.length() == 0)
				strKmsl = "0";
			mKmsl = strKmsl;
			exchangeableBase(strKmsl);
			mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
		}else if (strType.equals("gpwt_202") || strType.equals("cdrywcz_1384")) { // 委托结果
			// Ordinary (202) and 科创板 (1384) order replies. An empty field 149 means success and
			// shows the contract number from field 146; otherwise the 149 text is shown. Cached
			// trade data is marked for refresh and the quick panel is closed.
			theJIXComm.MoveToFirst();
			
			//设置为需要刷新查询数据
			tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(false);

			if (mQuickJwFlag) {
				if (mtdxQuickExitListener != null){
					mtdxQuickExitListener.onQuickExit();
				}
				
				if (mOemListener!=null) {
					tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
					mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
				}
			}

			String strRetInfo = theJIXComm.GetItemValueFromID(149);
			if (strRetInfo.length() == 0) {
				String strWtbh = theJIXComm.GetItemValueFromID(146);
				if (mQuickJwFlag) {
					showQuickJySubmitFeekBackDialog("您的申请已提交，合同号是:" + strWtbh,true);
				} else if (mWtjyBtnOk == 0) {
					tdxMessageBox("您的申请已提交，合同号是:" + strWtbh);
				}else {
					tdxMessageBox(DIALOG_TYPE_WTJY_BTN_OK, "提示","您的申请已提交，合同号是:" + strWtbh, "委托查询", "继续交易");
				}
			} else {
				if (mQuickJwFlag) {
					//当委托失败的时候 也发送界面回调方法
					showQuickJySubmitFeekBackDialog(strRetInfo,false);
				} else {
					tdxMessageBox(strRetInfo);
				}
			}
			
			//如果委托成功后,就需要把该代码添加到自选股中
			if (mJywtAddZxg == 1) {
				// Applies only with JYWTADDZXG 1. Buys are always added and sells only when
				// SELLADDZXG is 0; codes already in the watchlist are skipped.
				if (mbIsBuy == 1) {
					if (mSellAddZxg == 0) {
						if (!tdxAppFuncs.getInstance().IsInZxg(mstrZqdm,
								mSetCode)) {
							tdxAppFuncs.getInstance().AddZxg(
									mstrZqdm, mSetCode);
						}
					}
				} else {
					if (!tdxAppFuncs.getInstance().IsInZxg(mstrZqdm, mSetCode)) {
						tdxAppFuncs.getInstance()
								.AddZxg(mstrZqdm, mSetCode);
					}
				}
			}
			
			// With WTJYBTNOK set, clearing waits for the dialog answer in onNotify.
			if (mWtjyCleanData == 1&&mWtjyBtnOk == 0){
				CleanViewData();
			}
			AfterWtJy();
		}else if(strType.equals("FLAG_RECEWT")){
			// Marks the end of the order round trip: the lock is released and the progress dialog
			// closed.
			mbLockJy = false;
			DismissJywtDialog();
		}else if(strType.equals("query_ipo")) {
			// Appends each row to the list that InitView created before sending the request.
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			for(int i=1;i<=nNum;i++){
				theJIXComm.MoveToLine(i);
				String theZqdm = theJIXComm.GetItemValueFromID(140);
				String theZqmc = theJIXComm.GetItemValueFromID(141);
				String theZgdm = theJIXComm.GetItemValueFromID(5922);
				String theFxjg = theJIXComm.GetItemValueFromID(418);
				String theSzed = theJIXComm.GetItemValueFromID(5771);
				String theZdsl = theJIXComm.GetItemValueFromID(962);
				String theZgsl = theJIXComm.GetItemValueFromID(961);
				int theZhlb = theJIXComm.GetItemLongValueFromID(125);
				mIpoGgList.add(new V4IpoGgInfo(theZqdm, theZqmc, theZgdm, theFxjg, theSzed, theZdsl, theZgsl, theZhlb));
			}
		}
		return super.SetViewInfo(strType, theJIXComm);
	}

	// 设置点击监听器
	public void SetTdxJyWtView2ClickListener(tdxJyWtView2ClickListener listener)
	{
		mJyWtViewClickListener = listener;
	}
	// 监听事件 end ------------------------------------------------------------

	@Override
	public void BtnWtSubmitBack(String szSendMark, String szResult)
	{
		// A 202 result mentioning the F permission gets dialog DIALOG_TYPE_WTJY_HLTQX, whose OK
		// opens the Trade.HLT item. Any other result is shown as feedback.
		if (!TextUtils.isEmpty(szSendMark) && szSendMark.equalsIgnoreCase("gpwt_202"))
		{
			if (!TextUtils.isEmpty(szResult) && szResult.contains("客户必须有F权限才能做沪伦通"))
			{
				tdxMessageBox(DIALOG_TYPE_WTJY_HLTQX, "提示", szResult, "确定", null);
				return;
			}
		}
		// 弹出委托快捷成功失败提示
		if (mQuickJwFlag)
		{
			showQuickJySubmitFeekBackDialog(szResult, false);
		} else
		{
			tdxMessageBox(szResult);
		}
		super.BtnWtSubmitBack(szSendMark, szResult);
	}

	/**
	 * Picks the query for the quantity figure. Collateral sells (16) and ordinary sells use
	 * holdings (1114) when PTJYSELLKMQUNRY is 0 and the 110 count otherwise; mGzbz 3 uses the repo
	 * variant. sendFlag 1 tags the holdings query "gfcx_1114_1", so its reply keeps the current
	 * account.
	 */
	@Override
	public void switchGddm110(int sendFlag)
	{
		if (mHostType == 1)
		{
			if (mTdxMmbz == 16)
			{

				// 0:按回报全品种指令交易可卖数查询 1:按普通卖回报可卖数量查询
				if (mPtJySellKmQunry == 0)
				{
					String szSendMark = "gfcx_1114";
					if (sendFlag == 1)
					{
						szSendMark = "gfcx_1114_1";
					}
					mJyWtViewCtroller.ReqJsCx(1114, szSendMark, null, 1);
				} else
				{
					mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, -1, 1);
				}
			} else
			{
				mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, -1, 1);
			}
		} else
		{
			if (mScInfo2.mGzbz == 3)
			{
				if (mbIsBuy == 0)
				{
					int szMmbz = 1;
					if (mGzHgFlag == 1)
					{
						szMmbz = 0;
					}
					mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, 0, 0, 1);
				} else
				{
					int szMmbz = 0;
					if (mGzHgFlag == 1)
					{
						szMmbz = 1;
					}
					mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, -1, 0, 1);
				}
			} else
			{
				if (mbIsBuy == 0)
				{
					mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
				} else
				{
					// 0:按回报全品种指令交易可卖数查询 1:按普通卖回报可卖数量查询
					if (mPtJySellKmQunry == 0)
					{
						String szSendMark = "gfcx_1114";
						if (sendFlag == 1)
						{
							szSendMark = "gfcx_1114_1";
						}
						mJyWtViewCtroller.ReqJsCx(1114, szSendMark, null);
					} else
					{
						mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
					}
				}
			}
		}
	}

	/**
	 * Converts a sellable count for ordinary hosts when mGzbz is not -1. For the security's
	 * market, KMDW 1 with BDDW 0 multiplies by 10 and KMDW 0 with BDDW 1 divides by 10 (integer
	 * division); equal values keep the text. For example, "35" gives "350" or "3". Text such as
	 * "35.0" gives "0", and a market other than 0 or 1 leaves mKmsl unchanged.
	 */
	private String exchangeableBase(String strKmsl)
	{
		// 如果是标准版才走这里， 根据标识得到上海深圳对应的单位
		// -1 表支持交易品种判断超时
		if ((mHostType == 0) && mScInfo2.mGzbz != -1)
		{
			if (mScInfo2.mSc == 1)
			{
				if (mSHKmsl == 1)
				{
					if (mSHGZBddw == 1)
					{
						mKmsl = strKmsl;
					} else if (mSHGZBddw == 0)
					{
						try
						{
							mKmsl = "" + Integer.valueOf(strKmsl) * 10;
						} catch (Exception e)
						{
							mKmsl = "0";
						}
					}
				} else if (mSHKmsl == 0)
				{
					if (mSHGZBddw == 1)
					{
						try
						{
							mKmsl = "" + Integer.valueOf(strKmsl) / 10;
						} catch (Exception e)
						{
							mKmsl = "0";
						}
					} else if (mSHGZBddw == 0)
					{
						mKmsl = strKmsl;
					}
				}
			}
			if (mScInfo2.mSc == 0)
			{
				if (mSZKmsl == 1)
				{
					if (mSZGZBddw == 1)
					{
						mKmsl = strKmsl;
					} else if (mSZGZBddw == 0)
					{
						try
						{
							mKmsl = "" + Integer.valueOf(strKmsl) * 10;
						} catch (Exception e)
						{
							mKmsl = "0";
						}

					}
				} else if (mSZKmsl == 0)
				{
					if (mSZGZBddw == 1)
					{
						try
						{
							mKmsl = "" + Integer.valueOf(strKmsl) / 10;
						} catch (Exception e)
						{
							mKmsl = "0";
						}

					} else if (mSZGZBddw == 0)
					{
						mKmsl = strKmsl;
					}
				}
			}
		}
		return mKmsl;
	}

	// 根据小数位数 构造DecimalFormat格式
	public DecimalFormat GetFormatGzDataXsws(int nXsws)
	{
		// Two decimals give two places and every other count gives three. The "###" prefix prints
		// no leading zero, so 0.5 with 2 becomes ".50".
		DecimalFormat df;
		switch (nXsws)
		{
			case 2:
				df = new DecimalFormat("###.00");
				break;
			case 3:
				df = new DecimalFormat("###.000");
				break;
			default:
				df = new DecimalFormat("###.000");
				break;
		}
		return df;
	}

	/**
	 * Validates the form and builds the confirmation text. Each failed check shows a message and
	 * returns "". The checks run in order: code, price and quantity present; price of at least
	 * 0.0001 in limit mode or for 科创板; whole quantity above 0; risk prompts for buys when showTsfx
	 * is true. On success the text is returned and, with showDialog, shown for confirmation.
	 */
	public String ClickEnter(boolean showDialog, boolean showTsfx)
	{
		String szWtjg = mEditWtJg.getText().toString().trim();

		String szWtsl = mEditAWtSl.getText().toString().trim();

		String szCnJldw = "";

		String szMmfx = "ERR!";

		if (mEditGpdm.getText() != null)
		{
			String szGpdm = mEditGpdm.getText().toString().trim();

			if ((szGpdm.length() == 0) || (szGpdm.equals("请输入代码")))
			{
				ToastTs("请输入股票代码");
				return "";
			}

		} else
		{
			ToastTs("请输入股票代码");
			return "";
		}

		if (szWtjg.length() == 0)
		{
			ToastTs("请输入委托价格");
			return "";
		}
		if (szWtsl.length() == 0)
		{
			ToastTs("请输入委托数量");
			return "";
		}

		// 判断输入有效性
		if (mWtTdxBjfs.mBjfsNo == 0)
		{
			// Only limit mode checks the number here; other modes hold SJWT, which is not numeric.
			try
			{
				if (Double.parseDouble(szWtjg) < 0.0001)
				{
					tdxMessageBox("输入的交易价格无效");
					return "";
				}
			} catch (Exception e)
			{
				tdxMessageBox("输入的交易价格无效");
				e.printStackTrace();
				return "";
			}
		}

		// 开通科创板产品时校验委托价格
		if (!TextUtils.isEmpty(mstrZqdm))
		{
			if (mKcbcpFlag)
			{
				try
				{
					if (tdxTransfersDataTypeUtil.GetParseFloat(szWtjg).floatValue() < 0.0001)
					{
						tdxMessageBox("输入的交易价格无效");
						return "";
					}
				} catch (Exception e)
				{
					tdxMessageBox("输入的交易价格无效");
					e.printStackTrace();
					return "";
				}
			}
		}
		if (szWtsl != null && !szWtsl.isEmpty())
		{
			try
			{
				// Quantities below 1, such as "0.5", truncate to 0 and are rejected with the box
				// cleared.
				int wtsl = (int) tdxTransfersDataTypeUtil.GetParseDouble(szWtsl);
				if (wtsl <= 0)
				{
					ToastTs("委托数量必须大于0,请重新输入");
					if (mEditAWtSl != null)
					{
						mEditAWtSl.setText("");
					}
					return "";
				}
			} catch (Exception e)
			{
				ToastTs("委托数量异常,请重新输入");
				if (mEditAWtSl != null)
				{
					mEditAWtSl.setText("");
				}
				return "";
			}

		}
		// 风险测评判断
		if (mTsfxOpen == 1 && mbIsBuy == 0 && showTsfx)
		{
			if (mTstsXxfs == 1)// 弹窗提示
			{
				// 尚未签署风险协议，提示签约开通
				if (mCheckRiskFlag == 2
						&& tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "TSFXXYQS",
								0) == 0)
				{
					tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST, "提示", mstrCheckRisk, "取消", "签约开通");
					return "";
				}
				if (mCheckRiskFlag == 1 || mCheckRiskFlag == 3)// 类型一和类型三使用相同提示
				{
					tdxMessageBox(DIALOG_TYPE_WTJY_FXTS, "提示", mstrCheckRisk, "确定", "取消");
					return "";
				} else if (mCheckRiskFlag == 0)
				{
					if (mstrCheckRisk != null && mstrCheckRisk.length() > 0)
					{
						mQueryHqGpdmHandler.sendEmptyMessageDelayed(TSFXCHECK0, 100);
					}
				} else
				{
					if (mstrCheckRisk != null && mstrCheckRisk.length() > 0)
					{
						tdxMessageBox(mstrCheckRisk);
						return "";
					}
				}
			} else
			{
				if (mCheckRiskFlag == 2 || mCheckRiskFlag == 4)
				{
					tdxMessageBox(mstrCheckRisk);
					return "";
				}
			}

		}
		String szQrTs = "如果股东代码有误，请选择正确的股东代码。" + "\r\n";

		// Limit warnings apply only in limit mode for products with mGzbz -1, against stored
		// limits above 0.0001. For example, limit-up 11.00 with price 11.50 adds the warning and
		// appends szJgExpToast to the shown price.
		if (mWtTdxBjfs.mBjfsNo == 0 && mScInfo2.isValidate())
		{
			if (mScInfo2.mGzbz == -1)
			{
				try
				{
					float ztjg = Float.parseFloat(mszZtjg);
					float dtjg = Float.parseFloat(mszDtjg);
					if ((ztjg < Float.parseFloat(szWtjg)) && ztjg > 0.0001F)
					{
						szQrTs += "委托价格高于涨停价，交易可能不成功。";
						szWtjg += " " + szJgExpToast;

					}
					if (Float.parseFloat(szWtjg) < dtjg && dtjg > 0.0001F)
					{
						szQrTs += "委托价格低于跌停价，交易可能不成功。";
						szWtjg += " " + szJgExpToast;
					}
				} catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}

		}

		// Action text comes from mTdxMmbz; codes not listed here keep the starting text.
		if (mTdxMmbz == 0)
		{
			szMmfx = "限价买入";
		} else if (mTdxMmbz == 1)
		{
			szMmfx = "限价卖出";
		} else if (mTdxMmbz == 67)
		{
			szMmfx = "市价买入";
		} else if (mTdxMmbz == 68)
		{
			szMmfx = "市价卖出";
		} else if (mTdxMmbz == 69)
		{
			szMmfx = "融资买入";
		} else if (mTdxMmbz == 15)
		{
			szMmfx = "担保品买入";
		} else if (mTdxMmbz == 70)
		{
			szMmfx = "融券卖出";
		} else if (mTdxMmbz == 16)
		{
			szMmfx = "担保品卖出";
		}
		// 专项融资买入、专项融券卖出
		else if (mTdxMmbz == 23)
		{
			szMmfx = "专项融资买入";
		} else if (mTdxMmbz == 24)
		{
			szMmfx = "专项融券卖出";
		}
		// Ordinary hosts replace the text with buy or sell, or with 融资 or 融券 when mGzbz is 3.
		if (mHostType == 0)
		{
			if (mbIsBuy == 0)
			{
				szMmfx = "买入";
				if (mScInfo2.mGzbz == 3)
					szMmfx = "融资";

			} else
			{
				szMmfx = "卖出";
				if (mScInfo2.mGzbz == 3)
					szMmfx = "融券";

			}
		}
		String szJldw = "";
		if (mScInfo2.isValidate())
		{
			szJldw = mScInfo2.mstrJldw;
		}
		// When mJyQrkSlCn is non-zero, the quantity is also shown in Chinese numerals followed by
		// the unit.
		if (mJyQrkSlCn != 0)
		{
			szCnJldw = " ( " + cnUpperCaser(szWtsl) + szJldw + " )";
		}
		String szMsg = "操作类别：" + "\r\r" + szMmfx + "\r\n\r\n证券代码：" + "\r\r"
				+ mstrZqmc + "  " + mstrZqdm + "\r\n\r\n委托价格：" + "\r\r" + szWtjg
				+ "\r\n\r\n委托数量：" + "\r\r" + szWtsl + szJldw + szCnJldw + "\r\n\r\n报价方式：" + "\r\r"
				+ mWtTdxBjfs.mstrBjfsDes + "\r\n\r\n" + szQrTs;

		if (showDialog)
		{
			ShowViewEditDialog("请确认以下信息", szMsg, "取消", "确认");
		}
		return szMsg;
	}

	// 快捷委托是否开启
	public Boolean OnIsQuickJy()
	{
		return mQuickJwFlag;
	}

	// 确认委托操作
	@Override
	public void OnWtjy()
	{
		OnWtjy(0, null);
	}

    /**
     * Sends the order. It converts the quantity for the configured exchanges, maps SJWT to a
     * placeholder price, and stops when locked. With nIsCheckUpSdx 0 and the check enabled it
     * diverts to BaseCheckUpSdx; otherwise it locks, attaches the check result, and picks one of
     * four requests: discount-rate credit order, 科创板 1384, 202 with unit, or plain 202.
     */
    @Override
    public void OnWtjy(int nIsCheckUpSdx, tdxT2EEReuslt szSdxT2EEReuslt) {
        String szWtjg = mEditWtJg.getText().toString().trim();
        String szWtsl = mEditAWtSl.getText().toString().trim();

        // Applies only with valid market info and mGzbz other than -1; quantity text that cannot
        // be converted clears the box and stops.
        if (mScInfo2.isValidate() && mScInfo2.mGzbz != -1) {
            if (mScInfo2.mSc == 1) { // 上海
                if (mSHGzbz == 1) {
                    try {
                        int wtsl = (int) tdxTransfersDataTypeUtil.GetParseDouble(szWtsl);
                        szWtsl = wtsl * 10 + "";
                    } catch (Exception e) {
                        ToastTs("委托数量异常,重新输入");
                        if (mEditAWtSl != null) {
                            mEditAWtSl.setText("");
                        }
                        return;
                    }
                }
            } else if (mScInfo2.mSc == 0) { // 深圳
                if (mSZGzbz == 1) {
                    try {
                        int wtsl = (int) tdxTransfersDataTypeUtil.GetParseDouble(szWtsl);
                        szWtsl = wtsl * 10 + "";
                    } catch (Exception e) {
                        ToastTs("委托数量异常,重新输入");
                        if (mEditAWtSl != null) {
                            mEditAWtSl.setText("");
                        }
                        return;
                    }
                }
            }
        }

        //判断委托价格
        if (mKcbcpFlag) {
            // A 科创板 product without "1" in mParam sends "0.000" for SJWT. Every other price still
            // showing SJWT sends "1.000".
            if (mCurQueryHqGpdmInfo != null) {
                if (TextUtils.isEmpty(mCurQueryHqGpdmInfo.mParam) || !mCurQueryHqGpdmInfo.mParam.contains("1")) {
                    if (szWtjg.equals(SJWT)) {
                        szWtjg = "0.000";
                    }
                }
            }
        }
        if (szWtjg.equals(SJWT)) {
            szWtjg = "1.000";
        }

        // The lock is checked after the price mapping but before the pre-order check, so a pending
        // order also blocks the check.
        if (mbLockJy) {
            return;
        }

        // A call with nIsCheckUpSdx 0 hands over to the pre-order check and returns. A call with a
        // non-zero value skips the check and goes on to send.
        if (mHostType == 0 && mPtJyCheckUpSdx == 1) {
            if (mbIsBuy == 0 && nIsCheckUpSdx == 0) {
                BaseCheckUpSdx();
                return;
            }
        } else if (mHostType == 1) {
            if (nIsCheckUpSdx == 0) {
                if (mQzQrFlag.equals("TM_DBPMR") && mDbpbuyJyCheckUpSdx == 1) {
                    BaseCheckUpSdx();
                    return;
                } else if (mQzQrFlag.equals("TM_RZMR") && mRzbuyJyCheckUpSdx == 1) {
                    BaseCheckUpSdx();
                    return;
                } else if (mQzQrFlag.equals("TM_RQMC") && mRqsellJyCheckUpSdx == 1) {
                    BaseCheckUpSdx();
                    return;
                }
            }
        }

        ShowJywtDialog();
        // The lock is set after the progress dialog is shown. "FLAG_RECEWT" or the second button
        // of dialog 8194 clears it.
        mbLockJy = true; //锁定交易控制

        String szJson = "";
        if (mHostType == 0 && mPtJyCheckUpSdx == 1 && mbIsBuy == 0) {
            szJson = GettheJsonParam(szSdxT2EEReuslt);
        } else if (mHostType == 1) {
            if (mQzQrFlag.equals("TM_DBPMR") && mDbpbuyJyCheckUpSdx == 1) {
                szJson = GettheJsonParam(szSdxT2EEReuslt);
            } else if (mQzQrFlag.equals("TM_RZMR") && mRzbuyJyCheckUpSdx == 1) {
                szJson = GettheJsonParam(szSdxT2EEReuslt);
            } else if (mQzQrFlag.equals("TM_RQMC") && mRqsellJyCheckUpSdx == 1) {
                szJson = GettheJsonParam(szSdxT2EEReuslt);
            }
        }

        // Quantity scaled by 0.01 through GetParseInt, so 300 is sent as "3.0".
        if (mBuyJjKmDw == 1 && mbIsBuy == 0 && mstrZqdm.startsWith("5198") && mHostType == 0) {
            szWtsl = "" + tdxTransfersDataTypeUtil.GetParseInt(szWtsl) * 0.01;
        }

        // With discount rates on for TM_RQMC or TM_RZMR, the order always goes out here with the
        // chosen rate number, or "" when none is chosen, and skips the 科创板 path.
        if (mIsXyZkq == 1 && mQzQrFlag != null && (mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_RZMR"))) {
            String stZkqNumber = "";
            if (mCurXyZkqInfo != null) {
                stZkqNumber = mCurXyZkqInfo.mstZkqNumber;
            }
            if (mstrJydw != 0) {
                mJyWtViewCtroller.ReqGpwt202_extend(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.mBjfsNo, mstrJydw, szJson.toString(), 1, stZkqNumber);
            } else {
                mJyWtViewCtroller.ReqGpwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.mBjfsNo, "", szJson.toString(), 1, stZkqNumber);
            }
            return;
        }

        if (!TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag) {
            mJyWtViewCtroller.ReqGpwt1384(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.mBjfsNo, szJson.toString(), 1);
            return;
        }

        if (mstrJydw != 0) {
            mJyWtViewCtroller.ReqGpwt202_extend(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.mBjfsNo, mstrJydw, szJson.toString(), 1, "");
        } else {
            mJyWtViewCtroller.ReqGpwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.mBjfsNo, "", szJson.toString(), 1, "");
        }
    }

    /**
     * Puts the pre-check result into fields 1217 and 1284. With no result, or zero returned rows,
     * both fields stay empty strings.
     */
    private String GettheJsonParam(tdxT2EEReuslt szSdxT2EEReuslt) {
        JSONObject theJsonParam = new JSONObject();
        String szType = "";
        String szOrderNo = "";
        if (szSdxT2EEReuslt != null && szSdxT2EEReuslt.mReturnNum > 0) {
            szType = "SDX.ORDER,";
            szOrderNo = szSdxT2EEReuslt.GetReturnItem("F1284");
        }
        try {
            theJsonParam.put("1217", szType);
            theJsonParam.put("1284", szOrderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theJsonParam.toString();
    }

    /**
     * The standard panel uses the menu item's page id. The quick panel picks a configured page id
     * by host type and tag; credit tags other than TM_DBPMR, TM_RZMR and TM_RQMC only show an
     * error toast.
     */
    private void BaseCheckUpSdx() {
        if (mQuickJwFlag == false) {
            String szPageId = "";
            if (mTdxBaseItemInfo != null) {
                szPageId = mTdxBaseItemInfo.GetSDXPageID();
            }
            JyCheckUpSdx(szPageId, SdxParam(szPageId));
        } else {
            if (mHostType == 0) {
                JyCheckUpSdx(mSdjyPtmrPageId, SdxParam(mSdjyPtmrPageId));
            } else if (mHostType == 1) {
                if (mQzQrFlag.equals("TM_DBPMR")) {
                    JyCheckUpSdx(mSdjyDbpmrPageId, SdxParam(mSdjyDbpmrPageId));
                } else if (mQzQrFlag.equals("TM_RZMR")) {
                    JyCheckUpSdx(mSdjyRzmrPageId, SdxParam(mSdjyRzmrPageId));
                } else if (mQzQrFlag.equals("TM_RQMC")) {
                    JyCheckUpSdx(mSdjyRqmcPageId, SdxParam(mSdjyRqmcPageId));
                } else {
                    tdxAppFuncs.getInstance().ToastTs("初始化错误,无法完成交易");
                }
            }
        }
    }

    /**
     * Builds the check request from direction, code (sent as both 140 and 391) and quote mode.
     * Field 362 carries the page id only in the quick panel.
     */
    private String SdxParam(String szPageid) {
        JSONObject theJsonParam = new JSONObject();
        try {
            theJsonParam.put("130", mTdxMmbz);
            theJsonParam.put("140", mstrZqdm);
            theJsonParam.put("391", mstrZqdm);
            theJsonParam.put("166", mWtTdxBjfs.mBjfsNo);
            theJsonParam.put("1217", "SDX.CHECK_RISK_PRODUCTCODE,");
            if (mQuickJwFlag == true)
                theJsonParam.put("362", szPageid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theJsonParam.toString();
    }

    /**
     * The standard panel requests the current code again; the quick panel only clears.
     */
    public void AfterWtJy() {
        CleanCtrl();
        if (mJyWtViewCtroller != null && mstrZqdm != null && mstrZqdm.length() > 0&&!mQuickJwFlag) {
            mJyWtViewCtroller.ReqGghq178(mstrZqdm);
        }
    }

    /**
     * Clears the inputs, figures and name, but keeps mstrZqdm and the cached funds and price,
     * unlike CleanViewData.
     */
    protected void CleanCtrl() { // 清除界面上的值
        if (mEditWtJg != null) {
            mEditWtJg.setText("");
        }
        if (mEditAWtSl != null) {
            mEditAWtSl.setText("");
        }
        if (mJyWtGgInfo2 != null) {
            mJyWtGgInfo2.CleanCont();
        }
        if (mCommGddm != null) {
            mCommGddm.setText("");
        }
        if (mTxtKm != null) {
            mKmsl = "";

            mTxtKm.setText("");
        }
        if (mTxtKy != null) {
            mTxtKy.setText("");
        }
        if (mTextGpmc != null) {
            mTextGpmc.setText("");
        }
    }

    /**
     * Other unit texts leave mstrJydw unchanged; nJldw must not be null.
     */
    private void SureJydw(String nJldw) {
        if (nJldw.equals("股")) {
            mstrJydw = 0;
        } else if (nJldw.equals("手")) {
            mstrJydw = 1;
        } else if (nJldw.equals("张")) {
            mstrJydw = 2;
        }
    }

    /**
     * Finds the row for the chosen market, making it current and setting the 科创板 flag for category
     * 40, then requests 102 and the market lookup. A negative market code sends no requests but
     * still reaches the base class.
     */
    @Override
    public void SetChooesGpdm(int nSetCode) {
        mKcbcpFlag = false;
        if (mJyWtViewCtroller != null && nSetCode >= 0) {
            if (mGpInfoList != null) {
                V2JyWtBaseView2.QueryHqGpdmInfo hqGpdmInfo;
                for (int i = 0; i < mGpInfoList.size(); i++) {
                    hqGpdmInfo = mGpInfoList.get(i);
                    if (hqGpdmInfo != null && hqGpdmInfo.mHqSc == nSetCode) {
                        mCurQueryHqGpdmInfo = hqGpdmInfo;
                        if (hqGpdmInfo.mZqlb == 40) {
                            mKcbcpFlag = true;
                        }
                        break;
                    }
                }
            }
            mSetCode = nSetCode;
            mJyWtViewCtroller.ReqGghq102(mstrZqdm, "" + nSetCode);
            mJyWtViewCtroller.QueryHqGpdm(mstrZqdm);// 查询个股信息
        }
        super.SetChooesGpdm(nSetCode);
    }

    /**
     * HQREQ_MPFINDSYMBOL: each entry is a JSON text [market, code, name], and index entries are
     * skipped. The first entry matching both code and name sends the callback with its market and
     * returns to the order page (not in the quick panel); an empty result sends the stored market.
     * tdxGetCombHq: positions 3 to 7 of StkInfo row 0 feed the info strip and the price limits.
     */
    @Override
    public int OnQueryHqGpdmResult(String szFuncName, String szResult) {
        if (szFuncName.equals("HQREQ_MPFINDSYMBOL")) {
            try {
                JSONArray jsonResult = new JSONArray(szResult);
                if (jsonResult == null || jsonResult.length() == 0) {
                    if (!mQuickJwFlag) {
                        SendCallBackMsg(mstrZqdm, mstrZqmc, mSetCode + "");
                        SetCurPange(1);
                    }
                    return 0;
                }
                boolean szEndProcessFlag = false;
                for (int i = 0; i < jsonResult.length(); i++) {
                    Object object = jsonResult.get(i);
                    // Each element is itself JSON text and must be parsed again.
                    JSONArray getInfo = new JSONArray((String) object);
                    if (tdxStaticFuns.IsZs(getInfo.getString(1), getInfo.getInt(0)))
                        continue;
                    V2JyWtBaseView2.QueryHqGpdmInfo setInfo = new V2JyWtBaseView2.QueryHqGpdmInfo();
                    setInfo.mHqSc = getInfo.getInt(0);
                    setInfo.mHqGpdm = getInfo.getString(1);
                    setInfo.mHqGpdmmc = getInfo.getString(2);

                    if (mstrZqdm.equals(setInfo.mHqGpdm)
                            && mstrZqmc.equals(setInfo.mHqGpdmmc)) {
                        szEndProcessFlag = true;
                        if (!mQuickJwFlag) {
                            SendCallBackMsg(mstrZqdm, mstrZqmc, setInfo.mHqSc + "");
                            SetCurPange(1); // 返回到委托板块
                        }
                        break;
                    }
                }
                if (szEndProcessFlag == true) {
                    return 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (szFuncName.equals("tdxGetCombHq")) {
            try {
                JSONObject object = new JSONObject(szResult);
                object.optJSONArray("ColID");
                JSONArray arrayStkInfo = object.optJSONArray("StkInfo");
                JSONArray arrayStkInfo111 = arrayStkInfo.getJSONArray(0);
                String szClose = arrayStkInfo111.optString(3);
                String szNow = arrayStkInfo111.optString(4);
                String szZdf = arrayStkInfo111.optString(5);
                String szZt = arrayStkInfo111.optString(6);
                String szDt = arrayStkInfo111.optString(7);
                mszZtjg = szZt;
                mszDtjg = szDt;
                mJyWtGgInfo2.SetZt(mszZtjg);
                mJyWtGgInfo2.SetDt(mszDtjg);
                mJyWtGgInfo2.SetZf(szZdf, mJyWtGgInfo2.GetRefValue(szNow, szClose));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return super.OnQueryHqGpdmResult(szFuncName, szResult);
    }

    /**
     * Clicks go to the base class first, then to the controller.
     */
    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (mJyWtViewCtroller != null) {
            mJyWtViewCtroller.onViewClick(v);
        }
    }

    public void SettdxQuickExitListener(tdxQuickExitListener QuickExitListener) {
        mtdxQuickExitListener = QuickExitListener;
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }

    /**
     * Clears the inputs, code, funds and cached price. mszGzzktsToast goes back to "0" so the repo
     * day prompt stays off, and the base class is cleared only outside the quick panel.
     */
    @Override
    public void CleanViewData() {
        if (mEditWtJg != null) {
            mEditWtJg.setText("");
        }
        if (mEditAWtSl != null) {
            mEditAWtSl.setText("");
        }
        if (mEditGpdm != null) {
            mEditGpdm.setText("");
        }
        if (mTextGpmc != null) {
            mTextGpmc.setText("");
        }
        if (mTxtKm != null) {
            mTxtKm.setText("");
        }
        if (mTxtKy != null) {
            mTxtKy.setText("");
        }
        if (mJyWtGgInfo2 != null) {
            mJyWtGgInfo2.CleanCont();
        }
        mszGzzktsToast = "0";
        mszKyzj = "";
        mstrZqdm = "";
        mszCxjg110 = "";
        if (!mQuickJwFlag)
            super.CleanViewData();
    }

    /**
     * Scales the price text from 1.2× to 1.0× over 500 ms on a transparent background, and
     * restores the default background when it ends.
     */
    @SuppressLint("ResourceAsColor")
    @TargetApi(11)
    private void SetPriceAnimation() {
        if (mEditWtJg == null) {
            return;
        }
        // Each call replaces the previous AnimatorSet.
        if (mAnimSet != null) {
            mAnimSet.removeAllListeners();
            mAnimSet.cancel();
        }
        mAnimSet = new AnimatorSet();
        mEditWtJg.GetEditText().setBackgroundColor(Color.argb(0, 0, 0, 0));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mEditWtJg.GetEditText(), "scaleX", new float[]{1.2f, 1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mEditWtJg.GetEditText(), "scaleY", new float[]{1.2f, 1.0f});
        mAnimSet.setDuration(500);
        mAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mEditWtJg.SetEditDefaultBackground();
            }
        });
        mAnimSet.playTogether(new Animator[]{scaleX, scaleY});
        mAnimSet.start();
    }

    /**
     * A null choice is ignored, and so is any choice while no selector was built.
     */
    @Override
    public void SetTdxZkq(tdxV2JyUserInfo.XyZkqInfo tdxZkq) {
        if (mCommZkq != null && tdxZkq != null) {
            mCurXyZkqInfo = tdxZkq;
            mCommZkq.setText(tdxZkq.mstZkqParam);
        }
        super.SetTdxZkq(tdxZkq);
    }

    /**
     * Returns -1 when no market info object exists.
     */
    @Override
    public int getCurZhlb(){
        return mScInfo2==null?-1:mScInfo2.mZhlb;
    }
}
