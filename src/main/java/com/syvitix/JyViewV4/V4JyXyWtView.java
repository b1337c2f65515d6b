/*
 * Builds and runs a buy or sell order-entry screen for ordinary and credit accounts, in either a
 * compact quick-trade panel or a full form, and sends orders through a V4JyWtViewXyCtroller. A
 * code lookup starts with ReqGghq178. Its scinfo_178 reply selects a row, and the sccx_102 reply
 * fills market info, unit size and a default price, then asks for funds and the maximum quantity.
 * Those replies (zqxx_1124, cdrxxcx_1386, jskms_110, gfcx_1114) fill the available-funds and
 * available-quantity labels. The confirm button or keyboard Enter runs ClickEnter's checks and
 * confirmation text; onNotify routes each dialog answer back into ClickEnter or OnWtjy, which sets
 * mbLockJy and sends the order, and the order reply shows the result and resets the form.
 * ResetJyData derives the order flag mTdxMmbz from side, account type, margin flag and quote
 * method, and the code calls it again after each of those changes.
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
import com.syvitix.JyViewV3.V2JyWtBaseViewXy;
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
 * Order-entry view for one buy or sell screen. It builds either the compact quick-trade panel or
 * the full form, depending on mQuickJwFlag.
 *
 * 简介：信用委托（买入、卖出）界面
 *
 * Order entry view for a trade; mHostType 1 is the credit account path, where mbRzrqFlag picks
 * margin trading over collateral orders.
 *
 * Credit trading order view: order submission, pre-submit risk checks,
 * quote lookups, view cleanup and price highlight animation.
 */
public class V4JyXyWtView extends V2JyWtBaseViewXy {

	//打开窗口第一次初始化功能号  例如 信用账户用到的功能号为 0(融资融券) 1(担保品买卖)
	private static final int FUNC_XYRZRQ 	= 0;			//融资融券(默认功能、功能号为0)
	/**
	 * setBundleData writes the same values 0 and 1 into mInitFunNo, and InitView passes mInitFunNo
	 * on to GetCurBuyTdxRzrq or GetCurSellTdxRzrq.
	 */
	private static final int FUNC_XYDBPWT    = 1;			//担保品委托

	/**
	 * Message codes for mQueryHqGpdmHandler. TSFXCHECK0 shows mstrCheckRisk in a plain message
	 * box, and TSFXCHECK1 shows it in a yes/no dialog with id DIALOG_TYPE_WTJY_TSFXTOAST1. Both
	 * are posted with a 100 ms delay, so the prompt appears after the current step has finished.
	 */
	private static final int  TSFXCHECK0    = 2;			//处理风险警示确认信息查询返回通知
	private static final int  TSFXCHECK1    = 3;			//处理风险警示确认信息风险提示开通信息返回通知

	/**
	 * Dialog ids given to tdxMessageBox. Message 1342177283 in onNotify carries the id back as
	 * parameter 0 and the pressed button as parameter 1 (1 for the first button, 2 for the
	 * second), and the code picks the next step from that pair.
	 */
	private static final int DIALOG_TYPE_WTJY_TSFXTOAST  		= 12;   //现货交易的风险提示程序触发的弹窗
	private static final int DIALOG_TYPE_WTJY_FXTS        		= 13;   //表示风险提示规则生出来之后得到的提示窗口
	private static final int DIALOG_TYPE_WTJY_QUCIK_FXTS        = 14;   //表示风险提示快速交易时弹出的窗口
 	private static final int DIALOG_TYPE_WTJY_TSFXTOAST1		= 15; 	//点击确认按钮风险弹窗
    private static final int DIALOG_TYPE_WTJY_BTN_OK			= 16; 	//点击确认
    private static final int DIALOG_TYPE_WTJY_HGZKTS_TOAST		= 17; 	//换购转开弹窗
    private static final int DIALOG_TYPE_WTJY_BTN_DBPMC_CHECKRISK = 18; //担保品买卖委托前查询风险

	/**
	 * View id of the quantity editor. onNotify compares the editor id it receives with this value
	 * to tell a quantity change from a price change.
	 */
	private static final int V2JYVIEW_EDITWTSL				= 11;

	/**
	 * The editors get these ids through setId. Message 1342177419 sends the id as its first
	 * parameter, so a price edit is recognised by ID_EDITWTJG.
	 */
	private final int ID_EDITWTJG 						= 10;
    private final int ID_EDITWTDM							= 14;
    private final int ID_LAYOUTGUIDE						= 15;

	//界面相关信息
    //委托控制器
    // 总控制器的引用
    private V4JyWtViewXyCtroller mJyWtViewCtroller;	//交易报单接口
    // 本地字段
    // 个股信息返回点击回调
    private tdxJyWtView2ClickListener mJyWtViewClickListener;	//公告信息返回监听

    private final String TOAST_GPDM = "请输入代码";
	//委托买卖标志
	//0买入 1卖出
	// 是否为买入交易
	private int mbIsBuy = 0;										//当前窗口委托买卖标志
	//Mmbz
	// 通达信买卖标志
	//买卖方向
	private int mTdxMmbz = 0;										//底层保存的买卖状态

	//委托报价方式
	private tdxBjfsMan.tdxBjfs mWtTdxBjfs = null; // 通达信报价方式

	//行情信息
	// 是否融资融券交易
	private boolean mbRzrqFlag = true;	//当前融资融券类型
	//当前融资融券参数
	//委托融资融券
	private V4JyWtViewXyCtroller.tdxRzrq mWtTdxRzrq = null;  	//保存当前融资融券构架

	//控件部分
	//微调编辑框
	private tdxAdjustEdit mEditWtJg = null;						//价格输入框
	// 委托数量
	private tdxAdjustEdit mEditAWtSl = null;						//数量输入框
	/**
	 * Shows mWtTdxBjfs.mstrBjfsDes. It is created only in the full layout, so it stays null in
	 * quick mode, and ResetJyData checks for null before writing to it.
	 */
	private tdxZdyTextView mCommBjfs = null;						//报价方式

	private tdxLabel mLabelWtjg = null;							//委托价格

	//委托管理控件
	private tdxJywtGgInfo2 mJyWtGgInfo2 = null;					//公告信息

	// 证券代码
	//买卖代码
	//交易证券代码
	private String mstrZqdm = "";								//现货证券代码
	//交易证券名称
	private String mstrZqmc = "";								//证券名称

	// 市场代码
	private int mSetCode = -1;									//委托对应的setcode

	/**
	 * Limit prices and available funds are kept as strings that start at "0.0", while cancel price
	 * 110 starts empty.
	 */
	//涨停停价格，跌停价格，当前页面证券代码，证券名称
	private String mszZtjg = "0.0";									//涨停价
	/**
	 * Both limits are overwritten from columns 6 and 7 of the tdxGetCombHq reply. ClickEnter skips
	 * a limit of 0.0001 or less, so the starting "0.0" turns the range warning off until a quote
	 * arrives.
	 */
	private String mszDtjg = "0.0";									//跌停价
	// 查询110的数量
	private String mszCxjg110 = "";								//撤销价格110
	//交易可用资金
	private String mszKyzj = "0.0";									//可用资金

	//市价委托显示文字
	//市价委托名称
	private String SJWT = "市价委托";				//市价委托的字段

	//屏幕是否加锁
	//是否锁定交易按钮
	private boolean mbLockJy = false;								//交易锁定标志

	/**
	 * Shows mszKyzj, with " 元" appended when mJyKyDw is nonzero. CleanCtrl and CleanViewData empty
	 * it.
	 */
	private tdxZdyTextView mTxtKy = null; 					//可用金额
    //可卖
    private tdxZdyTextView mTxtKm = null;					//可卖数量

    //可卖
    private tdxZdyTextView mLabelKm = null;                //可卖数量 标签
    /**
     * Label beside mTxtKy in the full layout. The quick layout builds the label but adds only
     * mTxtKy to its row.
     */
    private tdxZdyTextView mLabelKy = null;                //可用 标签

	/**
	 * Unit code set by SureJydw: 0 for 股, 1 for 手, 2 for 张. Any nonzero value sends the order
	 * through ReqGpwt202_extend with this code instead of ReqGpwt202.
	 */
	private int mstrJydw = 0;									//交易单位


	// 检查风险说明
	private String mstrCheckRisk = "";							//风险警示提示内容
	// 检查风险标志
	private int mCheckRiskFlag = 0;								//风险警示提示标志


    //股票名称
    private tdxZdyTextView mTextGpmc = null;   				 //证券名称
    // 证券代码对象.
    //代码框、名称框
    private tdxZdyTextView mEditGpdm = null;					 //代码输入框
    /**
     * Created only when mIsXyZkq is 1 and mQzQrFlag is TM_RQMC or TM_RZMR. It shows
     * mCurXyZkqInfo.mstZkqParam, and it forwards clicks to the controller only when a default
     * coupon exists.
     */
    private tdxZdyTextView mCommZkq = null;					 //折扣券

    private LinearLayout mCcAndFstScrollViewLayout = null;

    /****************  引导视图  ****************/
    protected tdxGuideView mGuideBottomView = null;
    protected tdxGuideView.MyAdpterListener mGuideAdpter = null;
    protected ArrayList<UIViewBase> mListView = null;

    //快捷委托标志
    // 是否为快捷交易
    private boolean mQuickJwFlag = false;	//是否是快速交易

    //快速交易退出监听
    //快捷委托退出监听
    private tdxQuickExitListener mtdxQuickExitListener = null; // 关闭快捷交易回调函数

    /**
     * Latest available quantity as text. It is set from a jskms_110 or gfcx_1114 reply and then
     * passed through exchangeableBase. The fraction messages 1342177433 to 1342177436 and a tap on
     * mTxtKm copy it into the quantity box, and CleanCtrl empties it.
     */
    private String		mKmsl = "";

	/**
	 * 快速交易执行动画标识
	 */
	private AnimatorSet mAnimSet = null;
	/**
	 * Set to the root layout only at the end of the full-form branch of InitView. The quick branch
	 * leaves it null.
	 */
	private View mLayout = null;

	/**
	 * This holds FUNC_XYRZRQ (0, margin trading, the default) or FUNC_XYDBPWT (1, collateral
	 * order).
	 */
	//初始化功能号
	private int mInitFunNo = 0; 			//打开窗口第一次初始化功能号  例如 信用账户用到的功能号为 0(融资融券) 1(担保品买卖)
	/**
	 * "Y" forces confirmation and "N" does not.
	 */
	//查询条件
	// 交易类型标志
	private String mQzQrFlag = "";           //强制确认标志 Y 强制确认 N不强制确认

	/**
	 * When 1, ClickEnter, onQuickWtjyOK and the zqxx_1124 branch run the risk-warning checks, and
	 * ReqZqxx1124 is sent with 1 in its second argument instead of 0.
	 */
	private int mTsfxOpen = 0;              //风险提示开关
	// 风险提示方式
	private int mTstsXxfs = 0;              //提示信息发送方式
	/**
	 * Field id read as available funds from a zqxx_1124 reply. It replaces field 301 only for
	 * credit TM_RZMR when the config sets a value other than 301.
	 */
	private int mKyViewID = 301;              //委托可用模块控件标识

	/**
	 * When 1, the sell side shows the available-funds row, but only for TM_RQMC.
	 */
	private int mRqmcKyShow = 0;            //融券模式可用信息
	/**
	 * 0 makes sells fetch holdings with query 1114. A nonzero value uses ReqJskms110 instead; for
	 * credit accounts this applies only to mTdxMmbz 16 (see switchGddm110).
	 */
	private int mPtJySellKmQunry = 0;       //现货卖出主动查询可卖数量

	// 委托确认标志
	private int mWtjyBtnOk = 0;             // 融资融券 [委托交易窗口]点击[确认] 条件配置
	// 当日委托地址（普通）
	private String mWtjyBtnOkPTDrWtHtml = "";//现货委托提问框
	// 当日委托地址（信用）
	private String mWtjyBtnOkXYDrWtHtml = "";//融资融券委托提问框

	// 购买模式
	private int mBjfsBtn = 0;

	//沪市标志   1-委托数量×10
	private int mSHGzbz = 0; //!< 上海投票发行可申购标志
	//深市标志   1-委托数量×10
	private int mSZGzbz = 0; //!< 深圳投票发行可申购标志

	/**
	 * Unit config per market for instruments whose mGzbz is not -1. The ...BDDW values decide the
	 * unit name and size in sccx_102 (1 gives 手, otherwise 张), and together with the ...KMDW
	 * values they decide whether exchangeableBase scales the available quantity by 10.
	 */
	private int mSHGZBddw = 0;
	private int mSZGZBddw = 0;
	private int mSHKmsl = 0;
	private int mSZKmsl = 0; //数量

	/**
	 * When 1, the buy/sell flag sent to ReqGzhgJskms110 for instruments with mGzbz 3 is swapped:
	 * buys send 0 instead of 1 and sells send 1 instead of 0.
	 */
	private int mGzHgFlag = 0; //换购信息标志

	// 是否动态查询新股/可转债代码
 	private int mQueryIPO = 0; //查询IPO标志
	// 是否单独买卖A股
	private int mIsOnlyAgjy = 0; //仅仅A股交易接口标志

	/**
	 * Defaults to 1 in InitView. When 1, an order reply adds the code to the watch list if it is
	 * missing. Buys always qualify; sells qualify only when mSellAddZxg is 0.
	 */
	private int mJywtAddZxg = 0;

	//新股信息
	/**
	 * Holds one row of the new-issue list that onQuickWtjyOK checks against.
	 *
	 * One IPO row from a query_ipo reply. The constructor sets every field, so the defaults never
	 * survive.
	 *
	 * Holder for IPO fields. Strings default to empty and the account type to -1.
	 */
	class V4IpoGgInfo {
		// 新股代码
		String szZqdm = ""; //代码
		// 新股名称
		String szZqmc = ""; //名称
		/**
		 * Only szZqdm and szZhlb are compared, by the IPO checks in the confirm button and in
		 * onQuickWtjyOK. The other fields are kept as received.
		 */
		String szZgdm = ""; //申购代码
		String szFxJg = ""; //发行价格
		String szSzed = ""; //申购上限
		// 最低数量
		String szZdNum = ""; //最小申购数量
		// 最高数量
		String szZgNum = ""; //最大申购数量
		/**
		 * -1 means no subscription category.
		 */
		// 组合类别
		int szZhlb = -1; // 新股申购类别, -1 表示无

		/**
		 * Copies each argument into the field of the same position. In the shown code the only
		 * caller is the query_ipo branch of SetViewInfo, which adds one entry per reply row.
		 */
		public V4IpoGgInfo(String theZqdm, String theZqmc, String theZgdm, String theFxJg, String theSzed, String theZdNum, String theZgNum, int theZhlb) {
			super();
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
	//可申购新股列表
	private ArrayList<V4IpoGgInfo> mIpoGgList = null; // 新股公告查询信息

	//股转占款天数
	private String mszGzzktsToast = "0"; //换购转开 Toast弹窗提示标志

	//普通买入校验
	private int mPtJyCheckUpSdx = 0; 	//现货交易确认弹窗增加同底层配置效果
	//融资买入校验
	private int mRzbuyJyCheckUpSdx = 0;  //RZBUY确认弹窗增加同底层配置效果
	//融券卖出校验
	private int mRqsellJyCheckUpSdx = 0; //RQSELL确认弹窗增加同底层配置效果
	//担保品买入校验
	private int mDbpbuyJyCheckUpSdx = 0; //DBPBUY确认弹窗增加同底层配置效果

	// 普通买入页面ID
	private String mSdjyPtmrPageId = ""; //普通今日卖买智能跳转
	// 担保品买入页面ID
	private String mSdjyDbpmrPageId = ""; //担保品今日卖买智能跳转
	// 融资买入页面ID
	private String mSdjyRzmrPageId = ""; //融资今日买入智能跳转
	// 融券卖出页面ID
	private String mSdjyRqmcPageId = ""; //融券今日卖出智能跳转

	/**
	 * Only consulted when mJywtAddZxg is 1 and the view is on the sell side; 0 lets a sell add the
	 * code to the watch list.
	 */
	private int	mSellAddZxg = 0; //卖出后是否加自选股


	/**
	 * When this is 111, onNotify ignores the editor-change message 1342177419, so price changes do
	 * not re-query the maximum quantity and the amount hint is not updated.
	 */
	private int mQsid = 0;
	
	//1-融资买入、融券卖出时传专项券编号
	private int mIsXyZkq = 0; 					//是否存在信用折扣券
	// 1-担保品卖出时增加参数1223
	private int mDbpCheckRiskFlag = 0; 			//担保品买入是否查询风险

	/**
	 * Taken from GetDefaultZkq in InitView. OnWtjy sends its mstZkqNumber with TM_RQMC and TM_RZMR
	 * orders, or an empty number when this is null.
	 */
	private tdxV2JyUserInfo.XyZkqInfo mCurXyZkqInfo = null;

	//逆回购买入数量单位，1-手
	private int mBuyJjKmDw = 0; //买入可用数量显示单位

	/**
	 * Prefill values from the bundle keys WebToPricae and WebToNum. sccx_102 uses the price only
	 * for quote method 0 and only when it parses to at least 0.0001. InitView uses the quantity
	 * only when it parses to at least 1.
	 */
	private String mWebToPrice = "";
	private String mWebToNum = "";
	//科创板创业板市价单标志
	private boolean mKcbcpFlag = false; //所选证券类别为40

	/**
	 * Rows of the latest scinfo_178 reply, cleared on each reply. One row selects the code
	 * directly. Two rows need a market choice through SetChooesGpdm or the picker dialog. Any
	 * other count is reported as an invalid code.
	 */
	private ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo> mGpInfoList = null; //查询证券行情得到的股票信息
	/**
	 * The row chosen from mGpInfoList. ResetJyData and OnWtjy read its mParam for the
	 * protection-price rule, and the sccx_102 fallback copies market data from it.
	 */
	private V2JyWtBaseView2.QueryHqGpdmInfo mCurQueryHqGpdmInfo = null;    //查询证券行情得到的股票信息

	// 延时消息处理
	private Handler mQueryHqGpdmHandler;

	// 股票信息 2
	//市场信息
	private tdxScinfo2 mScInfo2;

	/**
	 * The Handler is created here without a Looper argument, so the delayed risk prompts from
	 * ClickEnter, onQuickWtjyOK and zqxx_1124 run on the thread that built the view. The final
	 * ResetJyData sets mWtTdxBjfs to the default quote method, so InitView can read mstrBjfsDes
	 * without a null check.
	 */
	public V4JyXyWtView(Context context) {
		super(context);

		// 处理风险警示确认信息的返回通知
		mQueryHqGpdmHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case TSFXCHECK0:
						V4JyXyWtView.this.tdxMessageBox(V4JyXyWtView.this.mstrCheckRisk);
						break;
					case TSFXCHECK1:
						V4JyXyWtView.this.tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST1, "提示", V4JyXyWtView.this.mstrCheckRisk, "是", "否");
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};

		// Passes the controller class name to the base view. InitView later keeps
		// mV2JyViewCtroller as mJyWtViewCtroller only if it is a V4JyWtViewXyCtroller.
		SetJyViewV4Ctroller("V4JyWtViewXyCtroller");
		mScInfo2 = new tdxScinfo2();

		mbV2JyWtView2XyFlag = true;
		mGpInfoList = new ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo>();

		ResetJyData();

	}

	/**
	 * Returns 0 for buy and 1 for sell, as set from the mmflag bundle key or from mViewType in
	 * InitView.
	 */
	protected int GetBmbz() {
		//买卖标识
		return mbIsBuy;
	}

	/**
	 * onClickGGInfoBack is called when message 1342177404 reaches onNotify.
	 */
	public interface tdxJyWtView2ClickListener{
		public void onClickGGInfoBack(); //公告信息返回事件
	}

	/**
	 * onQuickExit is called when the quick panel closes: from the close area, the second button of
	 * dialog DIALOG_TYPE_WTJY_TSFXTOAST1, message 1342177412, or an order reply in quick mode.
	 */
	public interface tdxQuickExitListener{
		public void onQuickExit();
	}

	/**
	 * Reads the broker config first, because the layout choices below depend on it. Then it builds
	 * either the quick panel or the full form into the layout returned by the base InitView. It
	 * relies on setBundleData having already set mQuickJwFlag, mbIsBuy, mHostType-dependent flags
	 * and mQzQrFlag.
	 */
	@Override
	public View InitView(Handler theHandler, Context context) {

		// The side margins are zeroed before the base InitView runs; the full branch later reuses
		// them in LP_Left.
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
		// JYWTSLCVTSH and JYWTSLCVTSZ set to 1 make OnWtjy multiply the quantity by 10 in that
		// market when mGzbz is not -1.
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
		mQsid = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID",0);
		//是否校验开通过担保品风险提示
		mDbpCheckRiskFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "DBPMCCHECKRSIK", 0);
		mIsXyZkq = tdxAppFuncs.getInstance().GetQsCfgIntFrame("XYJYZKQ",0);
		//买入基金可买单位
		mBuyJjKmDw = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"BUYJJKMDW",0);

		// Only these two view types set the side. Any other mViewType keeps the mbIsBuy value read
		// from the mmflag bundle key.
		if(mViewType == 1380384768) {
			mbIsBuy = 0;
		}else if(mViewType == 1380450304) {
			mbIsBuy = 1;
		}

		int nLabelTxtColor = Color.rgb(80, 80, 80);
		int nBackColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");
		// Both branches add their content to this RelativeLayout, and it is what InitView returns.
		final RelativeLayout layout = (RelativeLayout) super.InitView(theHandler, context);
		if(mV2JyViewCtroller instanceof V4JyWtViewXyCtroller)
			mJyWtViewCtroller = (V4JyWtViewXyCtroller)mV2JyViewCtroller;
		mHandler = theHandler;
		float nTxtSize = (float)(tdxAppFuncs.getInstance().GetNormalSize()*0.8);
		LinearLayout layoutLeft = new LinearLayout(context);
		layoutLeft.setWeightSum(8);
		layoutLeft.setOrientation(LinearLayout.VERTICAL);
		mJyScrollView = layoutLeft;
		// nCtrlHeight shares the top half of the view among six rows, after seven gaps and the top
		// margin. For example, height 1000, JD_MARGIN_B 20 and JD_MARGIN_T 10 give nTopMargin 15
		// and (500 - 105 - 10) / 6 = 64.
		int WtViewHeight = GetLayoutheight();
		int nTopMargin = (int)(JD_MARGIN_B * 0.75);
		int nCtrlHeight = (int) ((WtViewHeight *0.5 - nTopMargin * 7 - JD_MARGIN_T) / 6);
		int nHMargin = (int)(tdxAppFuncs.getInstance().GetMarginLeft()*0.8);//上下挨着的margin

		// The IPO list is requested only for an ordinary-account buy with QUERYIPO 1. Replies
		// append to mIpoGgList in SetViewInfo, and both submit paths refuse codes found in that
		// list.
		if(mQueryIPO == 1 && mHostType == 0 && mbIsBuy == 0){
			mIpoGgList = new ArrayList<V4IpoGgInfo>();
			mJyWtViewCtroller.ReqQueryIPO("","");
		}

		// Quick mode builds the price and quantity editors side by side, an info row and a close
		// strip. It creates no code box, quote-method box or confirm button, so those fields stay
		// null on this path.
		if(mQuickJwFlag){//快速交易
			// Each of the two editors gets half the screen width minus its two side margins. For
			// example, width 1080 and nHMargin 20 give 500.
			int nCtrlWeiht = tdxAppFuncs.getInstance().GetWidth()/2-nHMargin*2;
			int CtrlHeight = (int) (45 * tdxAppFuncs.getInstance().GetVRate());
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
			LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);

			mEditWtJg = new tdxAdjustEdit(context, this, mHandler);
			mEditWtJg.setId(ID_EDITWTJG);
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
				// The keyboard Enter text names the action. Credit accounts replace the default
				// with margin or collateral wording according to mbRzrqFlag, which setBundleData
				// must set before this runs.
				mEditWtJg.SetCurShowKeyBoardEnterChar("普通\n买入");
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
			mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
			if(mbIsBuy == 0){
				mEditAWtSl.ResetUpPic("btn_quick_spin_up_buy","btn_quick_spin_up_buy");
				mEditAWtSl.ResetDownPic("btn_quick_spin_down_buy","btn_quick_spin_down_buy");
				mEditAWtSl.ResetEditPic("adjusteditbox_quick_buy","adjusteditbox_quick_buy");
				mEditAWtSl.SetCurShowKeyBoardEnterChar("普通\n买入");
				if(mHostType == 1){
					if(mbRzrqFlag) {
						mEditAWtSl.SetCurShowKeyBoardEnterChar("融资\n买入");
					} else {
						// For collateral orders with mJyBtnHintTxtFlag on, the menu item title
						// replaces the default Enter text on the quantity keyboard. The price
						// keyboard does not get this replacement.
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
			// Panel height is two control rows plus the row padding and a 20-unit close strip. At
			// VRate 1 that is 45 * 2 + 8 + 20 = 118.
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

			// The info widget takes mQuickJwFlag, so it can use its compact form. onNotify
			// 1342177401 fills the price from the limit prices it reports.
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
			// Closing notifies both the local exit listener and the OEM listener with
			// QuickWtClose. This is the same pair used by the other quick-close paths in onNotify
			// and SetViewInfo.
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
			// The close target is anchored to the bottom right of a strip 20 units high, 45 units
			// wide, with a 10-unit right margin.
			RelativeLayout.LayoutParams Lp_lucencyLayout = new RelativeLayout.LayoutParams((int)(45 * tdxAppFuncs.getInstance().GetHRate()), (int)(20 * tdxAppFuncs.getInstance().GetVRate()));
			Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
			Lp_lucencyLayout.rightMargin = (int)(10 * tdxAppFuncs.getInstance().GetHRate());
			RelativeLayout layoutWtDismiss = new RelativeLayout(context);
			layoutWtDismiss.setPadding(0,0,0,0);
			LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(20 * tdxAppFuncs.getInstance().GetVRate()));
			layoutWtDismiss.setLayoutParams(LP_layoutWtAll);
			layoutWtDismiss.addView(lucencyLayout, Lp_lucencyLayout);

			// Children are added top to bottom as close strip, info row, then editors, so the
			// editors sit at the bottom edge of the panel.
			layoutAll.addView(layoutWtDismiss);
			layoutAll.addView(layoutWtBottom);
			layoutAll.addView(layoutWtTop);

			//最后把布局添加到主layout
			layoutAll.setBackgroundColor(0);
			layout.setBackgroundColor(0);
			layout.addView(layoutAll);

			// mKcbcpFlag is cleared before InitCtrlInfo and ResetJyData, so the price box starts
			// in the ordinary state. A code already supplied by setBundleData is then looked up
			// with ReqGghq178.
			mKcbcpFlag = false;
			InitCtrlInfo();
			ResetJyData();		//数据重置
			if (mJyWtViewCtroller != null && mstrZqdm!=null && mstrZqdm.length()>0)
				mJyWtViewCtroller.ReqGghq178(mstrZqdm);
		}else{//非快速交易
			// The full form has a code/name row, the quote-method box, price, the info row,
			// quantity, the available row and the confirm button in the left two thirds, and the
			// order book from InitXxpkView on the right.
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
			mEditGpdm.setId(ID_EDITWTDM);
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
			// Tapping the code/name row opens the security picker for the current side and mode.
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
			// mWtTdxBjfs is never null here, because the constructor's ResetJyData assigned the
			// default quote method.
			mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
			if(mbIsBuy == 0){
				mCommBjfs.SetCommBoxBkg("commbox_buy","commbox_buy");
			}
			else{
				mCommBjfs.SetCommBoxBkg("commbox_sell","commbox_sell");
			}
			// For TM_RQMC the quote-method box is clickable only when BJFSBTN is 0. Every other
			// mode always forwards the click to the controller.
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

			// GetLabelWidth() is multiplied by 0, so the price and quantity labels both get zero
			// width.
			int nTextWidth =  tdxAppFuncs.getInstance().GetLabelWidth() * 0;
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

			// The full-form editors take the control height directly. SetAdjustEditTextDelayed
			// and, for TM_RQMC, SetCheckButtonChangeData change how the price editor reports
			// changes.
			mEditWtJg = new tdxAdjustEdit(context, this, mHandler, 5, nCtrlHeight, false);
			mEditWtJg.setId(ID_EDITWTJG);
			mEditWtJg.setTextSize(nTxtSize);
			mEditWtJg.SetAdjustType(2);
			mEditWtJg.SetTdxType(5);
			mEditWtJg.SetCurShowKeyBoardType(4);		//键盘类型
			// With the popup option on, the editors report text changes through message
			// 1342177458, and changeWtslPopupWindow shows the order amount above the quantity box.
			if(mWtslPopupWindow>=1){
				mEditWtJg.setTextMessageFlag(true);
			}
			mEditWtJg.setGravity(Gravity.CENTER);
			mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
			mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
			mEditWtJg.SetAdjustEditTextDelayed(true);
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
			LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()*2/3, nCtrlHeight/2);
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
			mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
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
			// A web-supplied quantity below 1 or unparsable is ignored, and the box stays empty.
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
					if (mstrZqdm == null || mstrZqdm.isEmpty()){
						tdxMessageBox("请挑选股票后再进行交易操作.");
						return;
					}
					if (!mbLockJy)
					{
						// When market info has a unit and mGzbz is 0 or more, the order is refused
						// unless the AGWT config is nonzero.
						if(mScInfo2 != null && mScInfo2.mstrJldw!=null && mScInfo2.mGzbz>=0 && mIsOnlyAgjy == 0){
							tdxMessageBox("不支持该品种的委托");
						}else{
							// Matches on both the code text and mZhlb, so a code listed for a
							// different category still passes.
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

							// The days shown come from field 1092 of the last zqxx_1124 or
							// cdrxxcx_1386 reply. Confirming the dialog reaches ClickEnter through
							// onNotify; with 0 days ClickEnter runs directly.
							if((mHostType == 0) &&
							   (mScInfo2.mGzbz == 3))
							{
								// GetParseInt turns the cached text into a number, and "0", the
								// value set by CleanViewData, means no prompt.
								if (tdxTransfersDataTypeUtil.GetParseInt(mszGzzktsToast)>0)
								{
									tdxMessageBox(DIALOG_TYPE_WTJY_HGZKTS_TOAST, "提示", "实际占款天数为:" + mszGzzktsToast + "天,请按照实际年化利率报价.", "确定", "取消");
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
						// mbLockJy stays set from OnWtjy until FLAG_RECEWT arrives or dialog 8194
						// is cancelled.
						ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
					}
				}
			});
			mBtnOkBig.setTextColor(-1);
			mBtnOkBig.SetFakeBoldText(true);
			mBtnOkBig.setTextSize((float)(tdxAppFuncs.getInstance().GetNormalSize()*0.8));
			if(mbIsBuy == 1){
				mBtnOkBig.SetResName("textbutton_p","textbutton_p");
			}else{
				mBtnOkBig.SetResName("textbutton","textbutton");
			}

			// Each half of the available row gets one third of the screen width (width * 2/3 / 2).
			// For example, 1080 gives 360.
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
			// Tapping the available quantity copies mKmsl as it stands into the quantity box.
			mTxtKm.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0)
				{
					if(mEditAWtSl != null){
						mEditAWtSl.setText(mKmsl);
					}
				}
			});
			LinearLayout LayoutKm = new LinearLayout(context);
			LayoutKm.setLayoutParams(LP_Layout);
			LayoutKm.addView(mLabelKm);
			LayoutKm.addView(mTxtKm);

			LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight / 2);
			LP_RowLayout.setMargins(0,0,0, (int)(JD_MARGIN_B*0.4));
			LinearLayout LayoutSec = new LinearLayout(context);
			LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
			LayoutSec.setLayoutParams(LP_RowLayout);
			LayoutSec.addView(LayoutKm);

			// The funds half is shown for ordinary buys and for other credit buys, for TM_RZMR and
			// TM_ZXRZMR buys only when XYWTKYZJ is 0, and for sells only for TM_RQMC with
			// RQMCKYSHOW 1.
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

			// For credit accounts this fetches the margin or collateral descriptor for mInitFunNo,
			// takes mbRzrqFlag from it, and reruns ResetJyData so mTdxMmbz matches. InitCtrlInfo
			// later reads the descriptor's name for the button.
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

			// The coupon row replaces the plain button row. The confirm button is moved into it at
			// one third of the width.
			if(mIsXyZkq == 1 && mQzQrFlag != null && (mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_RZMR"))){
				LinearLayout layoutZkq = new LinearLayout(context);
				layoutZkq.setOrientation(LinearLayout.HORIZONTAL);
				layoutZkq.setBackgroundColor(nBackColor);
				mCommZkq = new tdxZdyTextView(context);
				mCommZkq.setId(4);
				mCommZkq.setTextSize((float)(tdxAppFuncs.getInstance().GetNormalSize()*0.58));
				mCommZkq.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("QuotationsColor"));
				mCommZkq.SetBold(true);
				// GetDefaultZkq decides whether the coupon text and its click handler exist.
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
				// Weights 2 and 1 give the coupon text two thirds of the row and the button one
				// third.
				LinearLayout.LayoutParams LP_Zkqlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight, 2.0f);
				LP_Zkqlayout.setMargins(0,0,(int)(2 * tdxAppFuncs.getInstance().GetHRate()),0);
				layoutZkq.addView(mCommZkq, LP_Zkqlayout);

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
			// The input column and order book together take half of the layout height; the guide
			// view fills the rest.
			LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(WtViewHeight * 0.5));
			layoutWtTop.setLayoutParams(LP_layoutWtTop);
			// The left column is two thirds of the screen width, and InitXxpkView's order book
			// gets the remaining width minus a 10-unit margin.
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

			// setFuncAndName runs first, because InitGuideView builds its content for the same
			// mode string.
			setFuncAndName(mbIsBuy,mInitFunNo,mQzQrFlag);
			View theView = InitGuideView(mQzQrFlag );
			if (theView != null) {
				LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				layoutWtBottom.addView(theView, LP_GuideView);
			}
			Log.d("XXF","买入界面装载完成GuideView"+this);
			layoutAll.addView(layoutWtBottom);//窗口底部

			// Whatever the base InitView added is dropped, so only layoutAll remains in the
			// returned layout.
			layout.removeAllViews();
			layout.addView(layoutAll);//窗口
			layout.removeView(mLayoutBottom);

			{
				// This runs after mWtTdxRzrq is set above, so the button text from InitCtrlInfo
				// and the flag from ResetJyData use the descriptor. A preset code then starts its
				// lookup.
				mKcbcpFlag = false;
				InitCtrlInfo();
				ResetJyData();		//数据重置
				mLayout = layout;
				if (mJyWtViewCtroller != null && mstrZqdm!=null && mstrZqdm.length()>0)
					mJyWtViewCtroller.ReqGghq178(mstrZqdm);
			}
		}

		return layout;
	}

    /*
    *
    * 函数功能：消息处理函数
    * 传入参数：int nMsgID -- tdxParam param -- int nCtrlPtr   消息内容
    * 返回值：参数错误时返回0，其余交给父类处理
    */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        // Cases that return 0 stop here. All others fall through to the base onNotify after their
        // own handling.
        switch(nMsgID)
        {
            // Closes the base view's current dialog if one is showing.
            case 1342177459:		//隐藏对话框
            {
                if(mDialog!=null)
                    mDialog.dismiss();
                break;
            }
            // Each confirmed dialog resumes the step that was waiting on it. For example,
            // confirming DIALOG_TYPE_WTJY_FXTS reruns ClickEnter with showTsfx false, so the same
            // warning is not raised again.
            case 1342177283:
            {
                if (param != null) {
                    int DialogId = Integer.valueOf(param.getParamByNo(0));
                    int DoFlag = Integer.valueOf(param.getParamByNo(1));
                    if (DoFlag == 1)    // 确认
                    {
                        switch (DialogId) {
                            // Confirming the quick risk dialog resubmits with showFxtsToast false,
                            // which skips the risk block in onQuickWtjyOK.
                            case DIALOG_TYPE_WTJY_QUCIK_FXTS : {
                                onQuickWtjyOK(false);
                                break;
                            }
                            case DIALOG_TYPE_WTJY_FXTS: {
                                ClickEnter(true,false);
                                break;
                            }
                            // After the holding-days notice, ClickEnter still runs its own risk
                            // checks because showTsfx is true.
                            case DIALOG_TYPE_WTJY_HGZKTS_TOAST: {
                                ClickEnter(true,true);
                                break;
                            }
                            // The first button reads 委托查询. It sends a page request to mHandler
                            // with the configured orders page (the credit page for mHostType 1),
                            // and clears the form only when mWtjyCleanData is 1.
                            case DIALOG_TYPE_WTJY_BTN_OK: {
                                Bundle theData = new Bundle();
                                String webPage = mWtjyBtnOkPTDrWtHtml;
                                if (mHostType == 1) {   // 信用的特殊
                                    webPage = mWtjyBtnOkXYDrWtHtml;
                                }

                                theData.putString("webpage", webPage);
                                theData.putString("name", "委托查询");
                                Message themsg = new Message();
                                themsg.what = 1342177281;
                                themsg.arg1 = 839254016;
                                themsg.arg2 = 2;
                                themsg.setData(theData);
                                mHandler.sendMessage(themsg);
                                if (mWtjyCleanData == 1) {
                                    CleanViewData();
                                }
                                break;
                            }

                            // Confirming the collateral-sell risk prompt resends with
                            // nIsCheckUpSdx 2, which makes OnWtjy put 1223 = 0 in the request.
                            case DIALOG_TYPE_WTJY_BTN_DBPMC_CHECKRISK: {
                                OnWtjy(2,null);
                                break;
                            }

                            // Dialog 8194 is the one whose confirm sends the order through OnWtjy
                            // and whose second button releases mbLockJy.
                            case 8194: {
                                OnWtjy();
                                break;
                            }
                        }
                    } else if (DoFlag == 2) // 撤
                    {
                        switch (DialogId) {
                            // On this dialog the second button reads 签约开通, so DoFlag 2 opens the
                            // agreement page through mHandler rather than cancelling.
                            case DIALOG_TYPE_WTJY_TSFXTOAST : {
                                // 签署协议
                                tdxAppFuncs.getInstance().SetWebPage("jyhtml/works/qtyw/xyqs.html");

                                Message msg = new Message();
                                msg.what = 1342177281;
                                msg.arg1 = 839254016;
                                msg.arg2 = 2;

                                Bundle bundle = new Bundle();
                                bundle.putString("name", "退市和风险警示协议签署");
                                bundle.putString("webpage","jyhtml/works/qtyw/xyqs.html");
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                                break;
                            }
                            // The second button reads 继续交易. The form is cleared only when both
                            // GPWTCLEANDATA and WTJYBTNOK are 1.
                            case DIALOG_TYPE_WTJY_BTN_OK: {
                                // 委托交易后撤销 删除数据
                                int theNeedSzGpdm = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"GPWTCLEANDATA",0);
                                if (theNeedSzGpdm == 1 && mWtjyBtnOk == 1) {
                                    CleanViewData();
                                }
                                break;
                            }
                            // The second button reads 委托放弃. The sell is reported as cancelled and
                            // the form is wiped.
                            case DIALOG_TYPE_WTJY_BTN_DBPMC_CHECKRISK: {
                                tdxMessageBox("卖出交易已取消！");
                                CleanViewData();
                                break;
                            }
                            case 8194: {
                                // 防止重复交易
                                mbLockJy = false;
                                break;
                            }
                            // Answering 否 to the risk question closes the quick panel when one is
                            // open, and clears the form in either mode.
                            case DIALOG_TYPE_WTJY_TSFXTOAST1: {
                                // 关闭快捷交易
                                if (mQuickJwFlag) {
                                    if (mtdxQuickExitListener != null) {
                                        mtdxQuickExitListener.onQuickExit();
                                    }

                                    if(mOemListener!= null) {
                                        tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
                                        mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
                                    }
                                }

                                // 委托交易后撤销 删除数据并返回
                                CleanViewData();
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case 1342177404:
            {
                if (mJyWtViewClickListener != null) {
                    mJyWtViewClickListener.onClickGGInfoBack();
                }
                break;
            }
            case 1342177412:
            {
                // 关闭快捷交易
                if (mQuickJwFlag) {
                    if (mtdxQuickExitListener != null) {
                        mtdxQuickExitListener.onQuickExit();
                    }

                    if(mOemListener!= null) {
                        tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
                        mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
                    }
                }
                break;
            }
            // Sent as an editor's text changes: param 0 is the editor id, param 1 its text. A
            // price change on the buy side or for a short sale re-queries the maximum quantity,
            // and a quantity of 2147483648 or more is cleared.
            case 1342177419:
            {
                if(mQsid != 111 && param != null && mJyWtViewCtroller != null)
                {
                    if(mstrZqdm == null || mstrZqdm.length() <= 0)
                    {
                        return 0;
                    }

                    String szID = param.getParamByNo(0);	//ID
                    String szWtJg = param.getParamByNo(1);	//点击按钮的文字
                    if(szID == null || szWtJg == null || szID.length()==0)	//参数错误
                    {
                        return 0;
                    }

                    // The amount hint is refreshed even when the text is empty, which clears it.
                    if (!mQuickJwFlag) {
                        changeWtslPopupWindow(szID, szWtJg);
                    }

                    if (szWtJg.length() == 0) {
                        return 0;
                    }

                    // Sells other than TM_RQMC and TM_ZXRQMC skip this block, because their limit
                    // comes from holdings rather than from a price.
                    if (mbIsBuy == 0 || mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_ZXRQMC")) {
                        if (szWtJg.length() == 0) {
                            return 0;
                        }
                        int nID = -1;
                        float fWtJg = 0;
                        try {
                            nID = Integer.valueOf(szID);
                            fWtJg = Float.parseFloat(szWtJg);
                            // 可用资金在委托价格之后解析，不影响委托价格
                            Float.parseFloat(mszKyzj);
                        } catch (Exception e) {

                        }

                        // A price equal to the cached default mszCxjg110 does not send a new
                        // request, because ResetJyData and sccx_102 already queried with it.
                        if (nID == ID_EDITWTJG && !mszCxjg110.equals(szWtJg))
                        {
                            // Short sales send empty funds. The 0.0001 floor blocks a query when
                            // fWtJg stayed 0 because its parse failed.
                            if (!mKcbcpFlag) {
                                if (mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_ZXRQMC")) {
                                    // Short selling sends empty available funds. The 0.0001 floor
                                    // blocks a query for a zero price, which is what fWtJg holds
                                    // when the price parse above failed.
                                    if (mstrZqdm != null && mstrZqdm.length() > 0 && 0.0001f < fWtJg) {
                                        mJyWtViewCtroller.ReqJskms110(mstrZqdm, "", szWtJg, mTdxMmbz);
                                    }
                                } else {
                                    if (mstrZqdm != null && mstrZqdm.length() > 0 && 0.0001f < fWtJg) {
                                        mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, szWtJg, mTdxMmbz);
                                    }
                                }
                            }
                        }

                        if (nID == V2JYVIEW_EDITWTSL) {
                            // The value was parsed with parseFloat, and 2147483648 is one past
                            // Integer.MAX_VALUE, so larger quantities could not fit the int that
                            // ClickEnter casts them to.
                            if (fWtJg >= 2147483648f) // 超出整形最大值
                            {
                                ToastTs("委托数量太大");
                                mEditAWtSl.setText("");
                            }
                        }
                    }
                }
                break;
            }
            case 1342177458:
            {
                // Full mode only. It refreshes the amount hint without the quantity re-query that
                // 1342177419 triggers.
                if (!mQuickJwFlag) {
                    if (param != null) {
                        if(mstrZqdm == null || mstrZqdm.length() <= 0)
                        {
                            return 0;
                        }

                        String szID = param.getParamByNo(0);    //ID
                        String szWtJg = param.getParamByNo(1);    //点击按钮的文字
                        if (szID == null || szWtJg == null || szID.length() == 0)  //参数错误
                        {
                            return 0;
                        }

                        changeWtslPopupWindow(szID, szWtJg);
                    }
                }
                break;
            }

            // A code of other than six characters is refused with a toast. Otherwise the code and
            // market replace the current ones, the quote method returns to the default, and
            // ReqGghq178 starts the lookup chain.
            case 1342177429:
            {
                String szCode = param.getParamByNo(0);	//股票代码
                int nDomain = Integer.parseInt(param.getParamByNo(1));	//市场ID
                if(szCode != null && szCode.length() != 6)
                {
                    String szErrorTs = "业务类型错误(此业务不包括港股通)";
                    szErrorTs = tdxAppFuncs.getInstance().ConvertJT2FT(szErrorTs);
                    ToastTs(szErrorTs);
                    return 0;
                }

                mstrZqdm = szCode;
                mSetCode = nDomain;
                if(mJyWtViewCtroller != null)
                {
                    if(mstrZqdm != null && mstrZqdm.length() > 0)
                    {
                        mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
                        mJyWtViewCtroller.ReqGghq178(mstrZqdm);
                    }
                }
                InitCtrlInfo();
                ResetJyData();
                break;
            }

            // For mKcbcpFlag codes, a spin on a quantity below 200 jumps: button 2 sets 200 and
            // button 1 sets 0. For example, 100 with button 2 becomes 200, while 300 is left as it
            // is.
            case 1342177473:
            {
                if(param != null)
                {
                    String szID = param.getParamByNo(0);	//ID
                    String szWl = param.getParamByNo(1);
                    String szBtnID = param.getParamByNo(2);
                    int nID;
                    float fWtJg;
                    int nBtnID;
                    try
                    {
                        nID = Integer.valueOf(szID);
                        fWtJg = tdxTransfersDataTypeUtil.GetParseFloat(szWl);
                        nBtnID = tdxTransfersDataTypeUtil.GetParseInt(szBtnID);
                    }
                    catch (Exception e)
                    {
                        break;
                    }
                    if(nID == V2JYVIEW_EDITWTSL && !TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag)
                    {
                        // The buttons are told apart only by the number in param 2.
                        if(fWtJg <200 && nBtnID==2)
                        {
                            mEditAWtSl.setText("200");
                        }
                        else if(fWtJg <200 && nBtnID==1)
                        {
                            mEditAWtSl.setText("0");
                        }
                    }
                }
                break;
            }

            // Fills the price box from a limit price reported by the info widget. This happens
            // only for quote method 0, only for the GGINFO_ZDPRICE flag, and only for prices above
            // 0.01.
            case 1342177401: // 涨跌停价格
            {
                String szQuickZtJg = param.getParamByNo(0);
                String szZdtFlag = param.getParamByNo(1);
                if(mEditWtJg != null && tdxTransfersDataTypeUtil.GetParseFloat(szQuickZtJg) > 0.01f && szZdtFlag.equals("GGINFO_ZDPRICE"))
                {
                    if(mWtTdxBjfs.mBjfsNo == 0)
                        mEditWtJg.setText(szQuickZtJg);
                }
                break;
            }

            // Copies all of mKmsl, truncated to an int, into the quantity box. For example,
            // "1234.0" becomes 1234, and an empty mKmsl gives 0.
            case 1342177433:
            {
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                {
                    kmsl = mKmsl;
                }

                try
                {
                    double nKmsl = Double.valueOf(kmsl);
                    if(mEditAWtSl != null)
                    {
                        mEditAWtSl.setText("" + (int)nKmsl);
                    }
                }
                catch (Exception e)
                {
                    break;
                }

                break;
            }

            // Converts mKmsl into mXsdw units, halves them, and converts back. At least one unit
            // is kept when any unit exists. For example, 350 with mXsdw 100 gives 3 units, then 1,
            // so 100.
            case 1342177434:
            {
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                {
                    kmsl = mKmsl;
                }

                double nKmsl = 0;
                try
                {
                    nKmsl = Double.valueOf(kmsl);
                }
                catch (Exception e)
                {
                }

                int szKmsl = (int)(nKmsl / mScInfo2.mXsdw);
                if(mEditAWtSl != null)
                {
                    int szKms = szKmsl / 2;
                    if(szKms < 1 && szKmsl > 0)
                    {
                        szKms = 1;
                    }

                    mEditAWtSl.setText("" + (mScInfo2.mXsdw * szKms));
                }
                break;
            }

            // Same as the half case but divides by 3. For example, 1000 with mXsdw 100 gives 10
            // units, then 3, so 300; 150 gives 1 unit, then 0, raised to 1, so 100.
            case 1342177435:
            {
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                {
                    kmsl = mKmsl;
                }

                double nKmsl = 0;
                try
                {
                    nKmsl = Double.valueOf(kmsl);
                }
                catch (Exception e)
                {
                }

                int szKmsl = (int)(nKmsl / mScInfo2.mXsdw);
                if(mEditAWtSl != null)
                {
                    int szKms = szKmsl / 3;
                    if(szKms < 1 && szKmsl > 0)
                    {
                        szKms = 1;
                    }

                    mEditAWtSl.setText("" + (mScInfo2.mXsdw * szKms));
                }

                break;
            }

            case 1342177436:
            {
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                {
                    kmsl = mKmsl;
                }

                double nKmsl = 0;
                try
                {
                    nKmsl = Double.valueOf(kmsl);
                }
                catch (Exception e)
                {
                }

                // For a quarter: 15 lots give 3 lots, which is 300 shares. One to three lots
                // give 1 lot; less than one lot gives 0.
                int szKmsl = (int)(nKmsl / mScInfo2.mXsdw);
                if(mEditAWtSl != null)
                {
                    int szKms = szKmsl / 4;
                    if(szKms < 1 && szKmsl > 0)
                    {
                        szKms = 1;
                    }

                    mEditAWtSl.setText("" + (mScInfo2.mXsdw * szKms));
                }


                break;
            }


            default:
            { }
        }

        return super.onNotify(nMsgID, param, nCtrlPtr);	//业务类没有处理的消息就交给视图类处理
    }

    //更换委托输入键盘
    private void changeWtslPopupWindow(String szID,String szText)
    {
        // Does nothing unless the popup option is on and market info exists. Only instruments with
        // mGzbz below 0 get an amount.
        if (mWtslPopupWindow <= 0 || mScInfo2 == null) {
            return ;
        }

        //输入委托价格或数量时，在委托数量控件上显示委托金额
        if(mScInfo2.mGzbz < 0)
        {
            // Shows price times quantity as the error hint on the quantity box. Editing either
            // field multiplies its new value by the other field. For example, price 10.5 and
            // quantity 200 show TransfersNumberFormat(2100.0).
            int parseId = tdxTransfersDataTypeUtil.GetParseInt(szID);
            double parseWtJg = tdxTransfersDataTypeUtil.GetParseDouble(szText);
            if (parseId == V2JYVIEW_EDITWTSL || parseId == ID_EDITWTJG) {
                // An empty or non-positive value removes the hint instead of showing 0.
                if(TextUtils.isEmpty(szText) || parseWtJg<=0.0)	//参数错误
                {
                    if (mEditAWtSl != null) {
                        mEditAWtSl.SetErrorEditText(null,-1);
                        return;
                    }
                }
                else
                {
                    String szwtslOrJg;
                    // The other field is read from its editor, because only the edited one arrives
                    // in szText.
                    if (parseId == ID_EDITWTJG) {
                        szwtslOrJg = mEditAWtSl.getText().toString();
                    } else {
                        szwtslOrJg = mEditWtJg.getText().toString();
                    }

                    String ErrorText = "";
                    ErrorText = TransfersNumberFormat(tdxTransfersDataTypeUtil.GetParseDouble(szwtslOrJg) * parseWtJg);
                    if(TextUtils.isEmpty(ErrorText) || tdxTransfersDataTypeUtil.GetParseDouble(ErrorText)<=0.0)
                    {
                        mEditAWtSl.SetErrorEditText(null,-1);
                    }
                    else
                    {
                        mEditAWtSl.SetErrorEditText(ErrorText,-1);
                    }
                }
            }
        }
    }

    /**
     * Keyboard Enter in full mode submits through OnKeyInput and hides the keyboard. In quick mode
     * it checks that price and quantity are filled and opens the quick confirmation dialog with
     * side-specific wording and color.
     */
    @Override
    protected void ProcessKeyBoardEnter(int nEditId) {
        if(!mQuickJwFlag)	//普通界面
        {
            OnKeyInput();
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }
        else
        {
            // 快捷交易弹出确定确认框
            String szGdxx = "";
            // An empty shareholder text is passed when no shareholder is selected yet.
            if (mGdInfo != null) {
                szGdxx = mGdInfo.GetSdjyGdxx();
            }

            String szWtjg = mEditWtJg.getText().toString().trim();
            String szWtsl = mEditAWtSl.getText().toString().trim();

            if (szWtjg.length() == 0) {
                ToastTs("请输入委托价格");
                return;
            }

            if (szWtsl.length() == 0) {
                ToastTs("请输入委托数量");
                return;
            }

            // 显示输入信息
            int btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("TxtOkColor");
            String btnText = "";
            // The wording follows the same mHostType and mbRzrqFlag split as the keyboard Enter
            // text built in InitView.
            if (mbIsBuy == 0) {
                btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("Buy");
                btnText = "确认买入";

                // 信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        btnText = "确认融资买入";
                    } else {
                        btnText = "确认担保品买入";
                    }
                }
            } else {
                btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("Sell");
                btnText = "确认卖出";

                // 信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        btnText = "确认融券卖出";
                    } else {
                        btnText = "确认担保品卖出";
                    }
                }
            }

            showQuickJySureDialog(szGdxx, mstrZqmc, szWtjg, mstrZqdm, szWtsl,
                    btnText, btnColor);
        }
    }

    //****************************************************************
    // 函数名称：OnKeyInput
    // 函数功能：键盘确认后提交委托
    //****************************************************************
    private void OnKeyInput()
    {
        // Uses the same lock as the confirm button, but skips that button's instrument, IPO and
        // holding-days checks before ClickEnter.
        if (!mbLockJy) {
            ClickEnter(true,true);
        } else {
            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
        }
    }

    /**
     * 函数名称：    onQuickWtjyOK
     * 函数功能：快捷键点击买入/卖出按钮
     * 传入参数：showFxtsToast 是否进行风险提示
     */
    @Override
    public void onQuickWtjyOK(boolean showFxtsToast) {
        // Quick-mode submit. Risk warnings come first, then the instrument-type and IPO checks,
        // then OnWtjy. An early return also skips the base call at the end; only the unlocked full
        // path and the locked toast reach it.
        if (!mbLockJy) {

            if (mTsfxOpen == 1) {   // 风险提示开通
                // Only ordinary-account buys are checked, and only on the first pass; the confirm
                // of DIALOG_TYPE_WTJY_QUCIK_FXTS comes back with showFxtsToast false.
                if (mbIsBuy == 0 && mHostType == 0 && showFxtsToast) {
                    // In mode 1, flag 2 with TSFXXYQS 0 offers signing, flags 1 and 3 ask for
                    // confirmation, any other nonzero flag shows the text and stops, and flag 0
                    // with text shows it 100 ms later but continues.
                    if(mTstsXxfs==1)	// 买入时交易风险提示
                    {
                        if (mCheckRiskFlag == 2 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"TSFXXYQS", 0) == 0) {
                            tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST, "提示", mstrCheckRisk, "取消", "签约开通");
                            return;
                        }

                        if (mCheckRiskFlag == 1 || mCheckRiskFlag == 3) {
                            tdxMessageBox(DIALOG_TYPE_WTJY_QUCIK_FXTS, "提示", mstrCheckRisk, "确定", "取消");
                            return;
                        }

                        if(mCheckRiskFlag!= 0)
                        {
                            tdxMessageBox(mstrCheckRisk);
                            return;
                        }

                        if(mstrCheckRisk != null && mstrCheckRisk.length() > 0)
                        {
                            mQueryHqGpdmHandler.sendEmptyMessageDelayed(TSFXCHECK0,100);
                        }
                    }
                    else
                    {   // 买入交易风险提示弹出风险警示
                        // In the other mode, only flags 2 and 4 block the order. The text was
                        // normally already shown when the zqxx_1124 reply arrived.
                        if(mCheckRiskFlag==2|| mCheckRiskFlag==4)
                        {
                            tdxMessageBox(mstrCheckRisk);
                            return;
                        }
                    }
                }
            }

            // Refused only when the unit is known and mGzbz is 0 or more with AGWT at 0. The same
            // rule applies to the full-form confirm button.
            if (mScInfo2 != null && mScInfo2.mstrJldw != null) {
                if (mScInfo2.mGzbz >= 0) {
                    // 判断单独买卖A股
                    if (mIsOnlyAgjy == 0) {
                        tdxMessageBox("不支持该品种的委托");
                        return;
                    }
                }
            }

            // 判断是否是新股新券
            if (mQueryIPO == 1 && mIpoGgList != null && mScInfo2 != null) {
                // mEditGpdm is null in quick mode, so the cached code is compared there.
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
        } else {
            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
        }

        super.onQuickWtjyOK(showFxtsToast);
    }

	@Override
	public void setCurGdInfo(tdxV2JyUserInfo.JyGdInfo  nGdInfo){
		// A null argument keeps the previous mGdInfo, but it is still passed to the base method.
		if(nGdInfo != null){
			mGdInfo = nGdInfo;
		}
		super.setCurGdInfo(nGdInfo);
	}

	@SuppressLint("ResourceAsColor") @Override
	protected void SetFromXxpkPrice(String price){
		// An order-book price is applied only for quote method 0. When WTJGANIMATION is 1, the
		// scale pulse starts just before the text changes.
		if(mEditWtJg != null  &&  mWtTdxBjfs.mBjfsNo == 0) {
			if (price != null && price.length() > 0) {
				int valueint = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"WTJGANIMATION",0);
				if(valueint == 1){
					SetPriceAnimation();
				}
				mEditWtJg.setText(price);
			}
		}
		super.SetFromXxpkPrice(price);
	}

	@Override
	protected void SetCodeInfo(String szCode,int nRzrqFlag,int nSetCode){
		// nRzrqFlag 0 forces collateral, 1 forces margin, and any other value keeps mbRzrqFlag.
		// Buys also clear mCurDMGdInfo before the new code is loaded.
		mKcbcpFlag = false;
		if(mbIsBuy == 0){
			mCurDMGdInfo = "";
		}
		if(nRzrqFlag == 0){
			SetWtCodeInfo(szCode,false,nSetCode);
		}else if(nRzrqFlag == 1){
			SetWtCodeInfo(szCode,true,nSetCode);   //指定融资/融券触发
		}else{
			SetWtCodeInfo(szCode,mbRzrqFlag,nSetCode);
		}
		super.SetCodeInfo(szCode,nRzrqFlag,nSetCode);
	}

	private void SetWtCodeInfo(String szCode,boolean bRzrqflag,int nSetCode){
		// Clears the form. For credit accounts it then loads descriptor 0 for margin or 1 for
		// collateral and takes the final mbRzrqFlag from it. A null code skips all this but still
		// refreshes hints and order flags.
		if(szCode != null) {
			CleanViewData();
			if(mHostType == 1) {
				mbRzrqFlag = bRzrqflag;
				if(mbRzrqFlag){
					if(mbIsBuy == 0){
						mWtTdxRzrq = mJyWtViewCtroller.GetCurBuyTdxRzrq(0);
						mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
					}else{
						mWtTdxRzrq = mJyWtViewCtroller.GetCurSellTdxRzrq(0);
						mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
					}
				}else {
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

			if(mJyWtViewCtroller != null) {
				mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
				mSetCode = nSetCode;
				mJyWtViewCtroller.ReqGghq178(mstrZqdm);
			}
		}
		InitCtrlInfo();
		ResetJyData();
	}

	public void initKcbBjfs(V2JyWtBaseView2.QueryHqGpdmInfo szGpInfo){
		// Loads the row's quote methods mWtfs and mWtfssm into the shared quote-method manager,
		// then asks the controller to refresh its list. The controller must already exist.
		if(szGpInfo != null){
			tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().setJyAbBjfs(szGpInfo.mWtfs,szGpInfo.mWtfssm);
			mJyWtViewCtroller.SetListCurJyBjfs();
		}
	}

	public  void InitCtrlInfo(){
        // Sets hints, button text and the quantity label by side. The button shows the menu title
        // when mJyBtnHintTxtFlag is on, otherwise a fixed word for ordinary accounts, or for
        // credit the special wording for TM_ZXRZMR/TM_ZXRQMC or mWtTdxRzrq.mstrRzrqName.
        if(mbIsBuy == 0){
            if(mEditWtJg != null){mEditWtJg.setHint("买入价");}
            if(mEditAWtSl != null){
                mEditAWtSl.setHint("买入量");
            }
            if(mBtnOkBig != null){
				if(mJyBtnHintTxtFlag != 0 && mTdxBaseItemInfo != null  && !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)){
					mBtnOkBig.setText(mTdxBaseItemInfo.mstrTitle);
				}else {
					if (mHostType == 0) {
						mBtnOkBig.setText("买入");
					} else if (mHostType == 1) {
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRZMR")){
							mBtnOkBig.setText("专项融资买入");
						}else {
							mBtnOkBig.setText(mWtTdxRzrq.mstrRzrqName);
						}
					}
				}
            }
            if(mLabelKm != null){
                mLabelKm.setText("可买");
            }
        }else{
            if(mEditWtJg != null){mEditWtJg.setHint("卖出价");}
            if(mEditAWtSl != null){
                mEditAWtSl.setHint("卖出量");
            }
            if(mBtnOkBig != null){
				if(mJyBtnHintTxtFlag != 0 && mTdxBaseItemInfo != null  && !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)){
					mBtnOkBig.setText(mTdxBaseItemInfo.mstrTitle);
				}else {
					if (mHostType == 0) {
						mBtnOkBig.setText("卖出");
					} else if (mHostType == 1) {
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRQMC")){
							mBtnOkBig.setText("专项融券卖出");
						}else {
							mBtnOkBig.setText(mWtTdxRzrq.mstrRzrqName);
						}
					}
				}
            }
            if(mLabelKm != null){
                mLabelKm.setText("可卖");
            }
        }
    }

	@Override
	public void SetWtData(Bundle data){
		// Reads the code from zqdm, falling back to ZQCODE, plus GDDM and setcode with -1 as
		// default. It starts ReqGghq178 when a controller and a code are both present.
		if(data != null){
			mstrZqdm = data.getString("zqdm");
			if(mstrZqdm == null || mstrZqdm.isEmpty()){
				mstrZqdm = data.getString("ZQCODE");
			}
			mCurDMGdInfo = data.getString("GDDM");
			try{
				mSetCode =  data.getInt("setcode",-1);
			}catch (Exception e){
				mSetCode =-1;
			}
			if(mJyWtViewCtroller != null && mstrZqdm != null && mstrZqdm.length() > 0) {
				mJyWtViewCtroller.ReqGghq178(mstrZqdm);
			}
		}
		super.SetWtData(data);
	}

	@Override
	public void setBundleData(Bundle data) {
		// Reads side, code, shareholder, market, margin flag and quick flag. For credit accounts
		// mQzQrFlag is derived from side and margin flag; for example, a sell with rzrqflag true
		// gives TM_RQMC. InitView reads mQuickJwFlag to choose the layout, so this has to run
		// before it.
		super.setBundleData(data);
		if(data != null){
			// A missing mmflag reads as 0, which means buy.
			mbIsBuy = data.getInt("mmflag");  //0买  1卖
			mstrZqdm = data.getString("zqdm");
			mCurDMGdInfo = data.getString("GDDM");
			if(mstrZqdm == null || mstrZqdm.isEmpty()){
				mstrZqdm = data.getString("ZQCODE");
			}
			try{
				mSetCode =  data.getInt("setcode",-1);
			}catch (Exception e){
				mSetCode =-1;
			}
			// A missing rzrqflag reads as false, so credit views default to the collateral modes.
			mbRzrqFlag = data.getBoolean("rzrqflag",false);
			mQuickJwFlag = data.getBoolean("sdjy",false);
			if(mHostType == 1) {
				if(mbRzrqFlag){
					if(mbIsBuy == 1){
						mQzQrFlag = "TM_RQMC";

					}else{
						mQzQrFlag = "TM_RZMR";
					}
				}else{
					if(mbIsBuy == 1){
						mQzQrFlag = "TM_DBPMC";
					}else{
						mQzQrFlag = "TM_DBPMR";
					}

				}
			}
			// The key is read with this spelling, and the value is used by sccx_102 as the
			// starting price.
			mWebToPrice = data.getString("WebToPricae");
			mWebToNum = data.getString("WebToNum");
		}
		// A Funid run parameter on the menu item overrides the derived mode. It sets mInitFunNo to
		// 0 for margin and the special ZX modes and to 1 for collateral; an unknown Funid changes
		// nothing.
		if(mTdxBaseItemInfo != null){
			String szFunid = mTdxBaseItemInfo.getRunParamValue("Funid");
			if(szFunid != null && !szFunid.isEmpty()){
				if(szFunid.equals("TM_RZMR")){
					mInitFunNo = 0;
					mQzQrFlag = "TM_RZMR";
				}else if(szFunid.equals("TM_RQMC")){
					mInitFunNo = 0;
					mQzQrFlag = "TM_RQMC";
				}else if(szFunid.equals("TM_DBPMR")){
					mInitFunNo = 1;
					mQzQrFlag = "TM_DBPMR";
				}else if(szFunid.equals("TM_DBPMC")){
					mInitFunNo = 1;
					mQzQrFlag = "TM_DBPMC";
				}else if(szFunid.equals("TM_ZXRZMR")){
					mInitFunNo = 0;
					mQzQrFlag = "TM_ZXRZMR";
				}else if(szFunid.equals("TM_ZXRQMC")){
					mInitFunNo = 0;
					mQzQrFlag = "TM_ZXRQMC";
				}
			}
		}
		ResetJyData();
	}

	@Override
	public void tdxUnActivity(){
		// Hides the on-screen keyboard in full mode and removes the amount hint when the view goes
		// inactive.
		if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null &&  tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow() && !mQuickJwFlag)
		{
			tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
		}
		if(mEditAWtSl != null){
			mEditAWtSl.SetErrorEditText(null,-1);
		}
		super.tdxUnActivity();
	}

	@Override
	public void tdxActivity(){
		// The keyboard is hidden again on activation in full mode, so it does not reappear over a
		// returning screen.
		if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null &&  tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow() && !mQuickJwFlag)
		{
			tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
		}
		super.tdxActivity();
	}

	public void ResetJyData(){
		// Derives mTdxMmbz and the price-box state from the quote method. It runs after every
		// change of side, margin flag, quote method or code.
		if( mWtTdxBjfs == null){
			mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
		}
		if(mCommBjfs != null) {
			mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
		}
		// Methods other than 0 and 10 are market-style: 67/68 for ordinary buy/sell, 69/70 for
		// margin, 23/24 for the ZX modes and 15/16 for collateral.
		if(mWtTdxBjfs.mBjfsNo != 0 &&  mWtTdxBjfs.mBjfsNo != 10){
			if(mbIsBuy == 0){
				mTdxMmbz = 67;
				if(mHostType == 1){
					if(mbRzrqFlag){
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRZMR")){
							mTdxMmbz = 23;
						}else {
							mTdxMmbz = 69;
						}
                    }else {
						mTdxMmbz = 15;//担保品买入
                    }
				}
			}else{
				mTdxMmbz = 68;
				if(mHostType == 1){
					if(mbRzrqFlag){
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRQMC")){
							mTdxMmbz = 24;
						}else {
							mTdxMmbz = 70;
						}

					}else {
						mTdxMmbz = 16;//担保品卖出
					}
				}
			}

			if(mEditWtJg !=  null){
				// For mKcbcpFlag codes whose mParam contains "1", the box is cleared and asks for
				// a protection price. Otherwise it shows SJWT, and OnWtjy replaces that text
				// before sending.
				if(!TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag  && mCurQueryHqGpdmInfo != null
						&& !TextUtils.isEmpty(mCurQueryHqGpdmInfo.mParam)
						&&  mCurQueryHqGpdmInfo.mParam.contains("1") ) {
					mEditWtJg.setText("");
					mEditWtJg.setHint("请输入保护限价");
					mEditWtJg.SetEnableCtrl(true);
					mEditWtJg.SetProhibitEdit(true);
				}else {
					mEditWtJg.setText(SJWT);
					if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null &&  tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow())
					{
						tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
					}
					mEditWtJg.SetEnableCtrl(false);
					mEditWtJg.SetProhibitEdit(false);
				}
				if(!mQuickJwFlag) {
					mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
				}
			}
		}else{
			// Methods 0 and 10 use 0/1 for ordinary buy/sell and the same credit codes as above.
			// Method 10 on an mKcbcpFlag code overrides them with 102 for buys and 103 for sells.
			if(mbIsBuy == 0){
				mTdxMmbz = 0;//普通
				if(mHostType == 1){
					if(mbRzrqFlag){
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRZMR")){
							mTdxMmbz = 23;
						}else{
							mTdxMmbz = 69;
						}
					}else {
						mTdxMmbz = 15;//担保品买入
					}
				}
				// The 102 override also replaces credit flags, because it is applied after the
				// mHostType branch.
				if(!TextUtils.isEmpty(mstrZqdm) &&  mKcbcpFlag && mWtTdxBjfs.mBjfsNo == 10){
					mTdxMmbz = 102;//科创板盘后固定价买入
				}
			}else{
				mTdxMmbz = 1;//普通
				if(mHostType == 1){
					if(mbRzrqFlag){
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRQMC")){
							mTdxMmbz = 24;
						}else{
							mTdxMmbz = 70;
						}
					}else {
						mTdxMmbz = 16;//担保品卖出
					}
				}
				if(!TextUtils.isEmpty(mstrZqdm)  &&  mKcbcpFlag && mWtTdxBjfs.mBjfsNo == 10){
					mTdxMmbz = 103;//科创板盘后固定价卖出
				}
			}
			if(mEditWtJg !=  null){
				// Puts back the cached default price, which is empty until an sccx_102 reply fills
				// mszCxjg110.
				mEditWtJg.setText(mszCxjg110);
				mEditWtJg.SetEnableCtrl(true);
				mEditWtJg.SetProhibitEdit(true);
				if(!mQuickJwFlag) {
					mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
				}
			}
		}
	}

	@Override
	public void SetTdxBjfs(tdxBjfsMan.tdxBjfs tdxBjfs){
		// Applies a new quote method, rebuilds the order flag, then re-queries the maximum
		// quantity or holdings for the current code. It returns early when the code box is empty
		// or shows the hint text.
		if(tdxBjfs != null){
			mWtTdxBjfs = tdxBjfs;
		}
		ResetJyData();
		if(mJyWtViewCtroller !=  null){
			if(mEditGpdm != null){
				if(mEditGpdm.getText() ==  null){return;}
				String szGpdm = mEditGpdm.getText().toString().trim();
				if(szGpdm.length() == 0 ||  szGpdm.equals("请输入代码")){return;}
			}

			if(!mKcbcpFlag) {
				if (mHostType == 1) {//信用
					// Collateral sells (mTdxMmbz 16) look up holdings with query 1114; other
					// credit orders ask ReqJskms110 with the new method.
					if (mTdxMmbz == 16) {
						mJyWtViewCtroller.ReqJsCx(1114,"gfcx_1114",null);
					} else {
						mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
					}
				} else {//非信用
					// Buys send flag 1 with 0, sells send flag 0 with -1; JYGZHGFLAG 1 swaps the
					// flags.
					if (mScInfo2.mGzbz == 3) {  // 逆回购
						if(mbIsBuy == 0){
							int szMmbz = 1;
							if(mGzHgFlag == 1) {
								szMmbz = 0;
							}
							mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, 0, 0);
						}else{
							int szMmbz = 0;
							if(mGzHgFlag == 1) {
								szMmbz = 1;
							}
							mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, -1, 0);
						}

					} else {
						if (mbIsBuy == 0) {   // 买入
							mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
						} else {   // 非逆回购的卖出需要获取 最大股份数量
							mJyWtViewCtroller.ReqJsCx(1114,"gfcx_1114",null);
						}
					}
				}
			}else{
				// mKcbcpFlag codes send the cached price only for methods 0 and 10, and null for
				// market-style methods.
				String  wtjg = null;
				if(mWtTdxBjfs.mBjfsNo == 0 || mWtTdxBjfs.mBjfsNo==10){
					wtjg = mszCxjg110;
				}
				mJyWtViewCtroller.ReqZqxx1386(mstrZqdm,mWtTdxBjfs.mBjfsNo,mTdxMmbz,wtjg,null,1,null);
			}
		}

	}

	public  void SetTdxRzrq(V4JyWtViewXyCtroller.tdxRzrq ntdxRzrq){
		// Switches the margin or collateral descriptor and recomputes mTdxMmbz. AfterWtJy then
		// clears the inputs and, in full mode, re-requests the quote for the kept code.
		if(ntdxRzrq  !=  null){
			mWtTdxRzrq = ntdxRzrq;
			mbRzrqFlag =  ntdxRzrq.mstrRzrqNo;
		}
		ResetJyData();
		AfterWtJy();
	}

	public boolean    checkSpecialGz(String szGpdm){
		// True only for the 21 codes listed. sccx_102 uses it to pick unit sizes for instruments
		// whose mGzbz is not -1.
		return ( (szGpdm.equals("204001")) || (szGpdm.equals("204002")) || (szGpdm.equals("131810")) ||
				(szGpdm.equals("131811")) || (szGpdm.equals("204003")) || (szGpdm.equals("131800")) ||
				(szGpdm.equals("204004")) || (szGpdm.equals("131809")) || (szGpdm.equals("204007")) ||
				(szGpdm.equals("131801")) || (szGpdm.equals("204014")) || (szGpdm.equals("131802")) ||
				(szGpdm.equals("204028")) || (szGpdm.equals("131803")) || (szGpdm.equals("204091")) ||
				(szGpdm.equals("131805")) || (szGpdm.equals("204182")) || (szGpdm.equals("131806")) ||
				(szGpdm.equals("202001")) || (szGpdm.equals("202003")) || (szGpdm.equals("202007")));
	}

	@Override
	public int SetViewInfo(String strType, JIXCommon theJIXComm){
		// Each strType updates this view's state. sccx_102 returns without the base call, and so
		// do a null type and the TM_DBPMC order reply when DBPMCCHECKRSIK is 1; the other branches
		// end in the base SetViewInfo.
		if (strType == null) {
			return 0;
		} else if (strType.equals("scinfo_178")) {
			// The previous selection is dropped before the rows are read, so a reply with no
			// usable row leaves no current row.
			mCurQueryHqGpdmInfo = null;
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			V2JyWtBaseView2.QueryHqGpdmInfo szGpInfo = null;

			if (mGpInfoList != null) {
				mGpInfoList.clear();
			}

			// Reply rows are addressed from 1 to nNum with MoveToLine.
			for (int i = 1; i <= nNum; i++) {
				theJIXComm.MoveToLine(i);
				int szSetCode = theJIXComm.GetItemLongValueFromID(100);
				String szCode = theJIXComm.GetItemValueFromID(140);
				String szZqmc = theJIXComm.GetItemValueFromID(141);
				int szZhlb = theJIXComm.GetItemLongValueFromID(125);
				int szBz = theJIXComm.GetItemLongValueFromID(132);
				int szMode = theJIXComm.GetItemLongValueFromID(1228);
				int szGzbz = theJIXComm.GetItemLongValueFromID(958);
				int szZqlb = theJIXComm.GetItemLongValueFromID(960);
				String szWtfs = theJIXComm.GetItemValueFromID(166);
				String szWtfssm = theJIXComm.GetItemValueFromID(194);
				int szZxjygs = theJIXComm.GetItemLongValueFromID(187);
				String szZxmrbddw = theJIXComm.GetItemValueFromID(226);
				String szZxmcbddw = theJIXComm.GetItemValueFromID(227);
				String szMsmrgs = theJIXComm.GetItemValueFromID(963);
				String szMsmcgs = theJIXComm.GetItemValueFromID(964);
				String szMaxSl = theJIXComm.GetItemValueFromID(961);//搜索时显示的委托数量，可以为空。返回最大委托数量
				String szMinSl = theJIXComm.GetItemValueFromID(962);//搜索时显示的委托数量，可以为空。返回最小委托数量
				String szParam = theJIXComm.GetItemValueFromID(1227);//表示该证券的额外信息，如OF基金代码

				szGpInfo = new V2JyWtBaseView2.QueryHqGpdmInfo();
				szGpInfo.mHqGpdm = szCode;
				szGpInfo.mHqSc = szSetCode;
				szGpInfo.mHqGpdmmc = szZqmc;
				szGpInfo.mZqlb = szZqlb;
				szGpInfo.mZhlb = szZhlb;
				szGpInfo.mBz = szBz;
				szGpInfo.mMode = szMode;
				szGpInfo.mGzbz = szGzbz;
				szGpInfo.mWtfs = szWtfs;
				szGpInfo.mWtfssm = szWtfssm;
				szGpInfo.mZxjygs = szZxjygs;
				szGpInfo.mZxmrbddw = szZxmrbddw;
				szGpInfo.mZxmcbddw = szZxmcbddw;
				szGpInfo.mMsmrgs = szMsmrgs;
				szGpInfo.mMsmcgs = szMsmcgs;
				szGpInfo.mMaxSl = szMaxSl;
				szGpInfo.mMinSl = szMinSl;
				szGpInfo.mParam = szParam;
				mGpInfoList.add(szGpInfo);
			}

			// A single match becomes the current code. mZqlb 40 sets mKcbcpFlag, and the quote and
			// market-info requests follow.
			if (mGpInfoList.size() == 1) {
				V2JyWtBaseView2.QueryHqGpdmInfo curGpInfo = mGpInfoList.get(0);
				if (curGpInfo != null) {
					if (curGpInfo.mZqlb == 40) {
						mKcbcpFlag = true;
					} else {
						mKcbcpFlag = false;
					}

					mstrZqmc = curGpInfo.mHqGpdmmc;
					mstrZqdm = curGpInfo.mHqGpdm;
					mSetCode = curGpInfo.mHqSc;
					mCurQueryHqGpdmInfo = curGpInfo;
					//刷新行情
					mJyWtViewCtroller.QueryHqGpdm(mstrZqdm);
					mJyWtViewCtroller.ReqGghq102(mstrZqdm, szGpInfo.mHqSc+"");
				}
			} else if (mGpInfoList.size() == 2) {
				if (!TextUtils.isEmpty(mCurDMGdInfo) && mbIsBuy == 1) {
					tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();

					int Gddomain = -1;
					if (theV2JyUserInfo != null) {
						tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetGdInfoByGddm(mCurDMGdInfo);
						if (gdInfo != null) {
							Gddomain = gdInfo.mGddomain;
						}

						if (Gddomain != -1) {
							boolean mateSetCode = false;
							for (int i = 0; i < mGpInfoList.size(); i ++) {
								if (mGpInfoList.get(i).mHqSc == Gddomain) {
									mateSetCode = true;
								}

								if (mateSetCode) {
									SetChooesGpdm(mGpInfoList.get(i).mHqSc);
									break;
								}
							}

							if (!mateSetCode) {
								ShowViewQueryHqGpdmDialog();
							}
						} else {
							ShowViewQueryHqGpdmDialog();
						}
					}
				} else {
					ShowViewQueryHqGpdmDialog();
				}
			} else {
				// 无效证券代码
				tdxMessageBox("无效证券代码.");
			}
		} else if (strType.equals("sccx_102")) {
			// Second step of a lookup. It stores the name, chooses the quote-method list, fills
			// the code and name boxes, and loads market info from GetScinfo2.
			theJIXComm.MoveToFirst();
			int nScflag = theJIXComm.GetItemLongValueFromID(100);
			mstrZqmc = theJIXComm.GetItemValueFromID(141);
			// An empty name returns before the boxes or market info change, so the previous values
			// stay.
			if (TextUtils.isEmpty(mstrZqmc)) {
				return 0;
			}

			// mKcbcpFlag codes take quote methods from their scinfo_178 row. Others get the list
			// for mSetCode.
			if (mKcbcpFlag) {
				initKcbBjfs(mCurQueryHqGpdmInfo);
				ResetJyData();
			} else {
				mJyWtViewCtroller.SetListCurABBjfs(mSetCode);
			}

			if (mTextGpmc != null){
				mTextGpmc.setText(mstrZqmc);
			}

			if (mEditGpdm != null){
				mEditGpdm.setText(mstrZqdm);
			}

			String szJsonParam = mJyWtViewCtroller.GetScinfo2(mstrZqmc, mstrZqdm, nScflag);
			// When GetScinfo2 returns nothing, market info is built from the scinfo_178 row.
			// Decimals come from the digits after the point in mZxmrbddw (default 2; "0.001" gives
			// 3), the unit size from mZxjygs, and the unit is 张 when mGzbz is 0 or more.
			if (szJsonParam == null || szJsonParam.length() <= 0) {
				ToastTs("股票信息查询异常,谨慎交易!");
				if (mCurQueryHqGpdmInfo != null) {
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
					if (mCurQueryHqGpdmInfo.mGzbz >= 0) {
						mScInfo2.mstrJldw = "张";
					} else {
						mScInfo2.mstrJldw = "股";
					}
				}
				mScInfo2.SetIsValidate(true);
				return 0;
			}
			mScInfo2.LoadScInfo2(szJsonParam);
			if (mScInfo2.isValidate()) {
				// Categories 12 and 13 only raise a toast; processing continues.
				if (mScInfo2.mZhlb == 12 || mScInfo2.mZhlb == 13) {
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务针对沪深市场)"));
				}

				// A sell with a fixed shareholder code uses that account. Otherwise the account is
				// looked up by mZhlb, and a miss clears mGdInfo with a warning.
				tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
				if (theV2JyUserInfo != null) {
					if (mbIsBuy == 1 && mCurDMGdInfo != null && mCurDMGdInfo.length() > 0) {
						tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetGdInfoByGddm(mCurDMGdInfo);
						if (gdInfo != null) {
							// OK 找到相应的JyGdInfo
							theV2JyUserInfo.SetCurGdInfo(gdInfo);
							mGdInfo = gdInfo;
							if (mCommGddm != null) mCommGddm.setText(gdInfo.GetGdxx());
						} else mGdInfo = null;
					} else {
						tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetHsgtInfoByZhlb(mScInfo2.mZhlb);
						if (gdInfo != null) {
							// OK 找到相应的JyGdInfo
							theV2JyUserInfo.SetCurGdInfo(gdInfo);
							mGdInfo = gdInfo;
							if (mCommGddm != null) mCommGddm.setText(gdInfo.GetGdxx());
						} else { // 没有找到相应的JyGdInfo
							ToastTs("没有相应的股东代码信息,查询数据失败,可能导致交易无法成功!");
							mGdInfo = null;
						}
					}

					// For other codes funds and risk info come from 1124 here. mKcbcpFlag codes
					// are queried further down, once the price is known.
					if (!mKcbcpFlag) {
						if (mTsfxOpen == 1) {
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 1, 0, mTdxMmbz, "", 1);
						} else {
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "", 1);
						}
					}
				}

				String strClose = theJIXComm.GetItemValueFromID(946);    //收盘价
				if (mScInfo2 != null) {
					// The unit size resets to 100. For mGzbz other than -1, the listed codes use
					// 100 or 1000 when mSc is 1 and 1 or 10 when mSc is 0, and other codes use 1
					// or 10 in both, by the ...BDDW config.
					mScInfo2.mXsdw = 100;
				}
				if (mScInfo2.mGzbz != -1) {
					if(checkSpecialGz(mstrZqdm)){
						if (mScInfo2.mSc == 1) {
							if (mSHGZBddw == 1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw = 100;
							} else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw = 1000;
							}
						}
						if (mScInfo2.mSc == 0) {
							if (mSZGZBddw == 1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw = 1;
							} else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw = 10;
							}
						}
					}else{
						if (mScInfo2.mSc == 1) {
							if (mSHGZBddw == 1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw = 1;
							} else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw = 10;
							}
						}
						if (mScInfo2.mSc == 0) {
							if (mSZGZBddw == 1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw = 1;
							} else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw = 10;
							}
						}
					}
				}

				// The quantity step follows the unit size. mKcbcpFlag codes use mMsmrgs from their
				// row instead.
				if (mEditAWtSl != null) {
					mEditAWtSl.SetIntStep(mScInfo2.mXsdw);
					if (!TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag && mCurQueryHqGpdmInfo != null) {
						mEditAWtSl.SetIntStep(tdxTransfersDataTypeUtil.GetParseInt(mCurQueryHqGpdmInfo.mMsmrgs));
					}

					// Quick mode starts the quantity at one unit and focuses the editor.
					if (mQuickJwFlag) {
						mEditAWtSl.setText(""+mScInfo2.mXsdw);
						mEditAWtSl.reqViewFoucs();
					}
				}

				String strNow = theJIXComm.GetItemValueFromID(949);
				if (mJyWtGgInfo2 != null) {
					// mGzbz 0 to 2 get the labels from ResetGzLabel and the rest get ResetAgLabel.
					// getHqZdf then asks for the change display.
					if (mScInfo2.mGzbz >= 0 && mScInfo2.mGzbz <= 2) {
						mJyWtGgInfo2.ResetGzLabel();
					} else {
						mJyWtGgInfo2.ResetAgLabel();
					}
					mJyWtViewCtroller.getHqZdf(mstrZqdm, mCurQueryHqGpdmInfo.mHqSc);
				}

				// The price editor accepts the decimal count found above.
				mEditWtJg.SetFloatWs(mScInfo2.mXs);
				// mGzbz 3 relabels the button and the quantity label, overriding what InitCtrlInfo
				// set.
				if (mScInfo2.mGzbz == 3) //为融券标志
				{
					if (mBtnOkBig != null) {
						if (mbIsBuy == 0) mBtnOkBig.setText("融资下单");
						else mBtnOkBig.setText("融券下单");
					}
					if (mLabelKm != null) mLabelKm.setText("可融");
				}
				SureJydw(mScInfo2.mstrJldw);

				// The default price falls back from field 930 on buys or 910 on sells, to field
				// 949, to field 946, to "0.00". A value counts only above 0.0001; for example, an
				// empty first field and 12.34 in the next gives 12.34.
				String strMcjs1;
				if(mbIsBuy == 0){
					strMcjs1 = theJIXComm.GetItemValueFromID(930); //卖出价1
				}else{
					strMcjs1 = theJIXComm.GetItemValueFromID(910); //买入价1
				}
				if(strMcjs1 == null || strMcjs1.length() == 0){
					strMcjs1 = "0.0000";
				}
				if(Float.parseFloat(strMcjs1) < 0.0001f){
					strMcjs1 = strNow;  //现价
					if(strMcjs1 == null || strMcjs1.length() == 0) strMcjs1 = "0.0000";
					if(Float.parseFloat(strMcjs1) < 0.0001f){
						strMcjs1 = strClose;  //收盘价
						if(strMcjs1 == null || strMcjs1.isEmpty()) strMcjs1 = "0.0000";
						if(Float.parseFloat(strMcjs1) < 0.0001f){
							mszCxjg110 = "0.00";
						}else{
							mszCxjg110 = strClose;
						}
					}else{
						mszCxjg110 = strNow;
					}
				}else{
					mszCxjg110 = strMcjs1;
				}

				// Market-style methods keep SJWT in the box. Method 0 prefers a web price of at
				// least 0.0001, which also becomes the cached price.
				if(mWtTdxBjfs.mBjfsNo !=0){
					mEditWtJg.setText(SJWT);
				}else {
					if(!TextUtils.isEmpty(mWebToPrice) && tdxTransfersDataTypeUtil.GetParseFloat(mWebToPrice) >= 0.0001f) {
						mEditWtJg.setText(mWebToPrice);
						mszCxjg110 = mWebToPrice;
					} else {
						mEditWtJg.setText(mszCxjg110);
					}
				}

				// With the price known, collateral modes query 1386 and the others query 1124.
				if (mKcbcpFlag) {
					String wtjg = null;
					if(mWtTdxBjfs.mBjfsNo == 0 || mWtTdxBjfs.mBjfsNo == 10){
						wtjg = mszCxjg110;
					}
					if(mQzQrFlag.equals("TM_DBPMR") || mQzQrFlag.equals("TM_DBPMC")){
						mJyWtViewCtroller.ReqZqxx1386(mstrZqdm, mWtTdxBjfs.mBjfsNo, mTdxMmbz, wtjg, null, 1, null);
					} else{
						if (mTsfxOpen == 1) {
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 1, 0, mTdxMmbz, "", 1);
						} else {
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "", 1);
						}
					}
				}
			} else {
				ToastTs("股票信息查询异常,谨慎交易!");
			}
			return 1;
		} else if (strType.equals("cdrxxcx_1386")) {
			theJIXComm.MoveToFirst();
			mszKyzj = theJIXComm.GetItemValueFromID(301); //可用资金
			mszGzzktsToast = theJIXComm.GetItemValueFromID(1092);

			if (mTxtKy != null){
				if(mJyKyDw != 0){
					mTxtKy.setText(mszKyzj+" 元");
				}
				else{
					mTxtKy.setText(mszKyzj);
				}
			}

			String szKm = theJIXComm.GetItemValueFromID(211); //可用股份
			mTxtKm.setText(szKm);
		} else if (strType.equals("zqxx_1124")) {
			theJIXComm.MoveToFirst();
			mszKyzj = theJIXComm.GetItemValueFromID(301); //可用资金
			mszGzzktsToast = theJIXComm.GetItemValueFromID(1092);
			if(mKyViewID != 301 && mHostType == 1 && mQzQrFlag.equals("TM_RZMR")){
				String nKybzj = theJIXComm.GetItemValueFromID(mKyViewID);
				mszKyzj = nKybzj;
			}
			if(mszKyzj == null || mszKyzj.length() < 1){
				mszKyzj = "0";
			}

			//风险提示
			if (mTsfxOpen==1 && mbIsBuy==0){
				// Builds mstrCheckRisk by flag: 0 uses field 252, 1 and 3 use 149, 2 prefers 251
				// then 149, and 4 joins 252 and 149 with a blank line. The literal text \r\n\r\n
				// is replaced by one real line break.
				int checkRiskFlag = theJIXComm.GetItemLongValueFromID(1223);
				String nRetinfo = theJIXComm.GetItemValueFromID(149);
				String nTsxx1 = theJIXComm.GetItemValueFromID(251);
				String nTsxx2 = theJIXComm.GetItemValueFromID(252);
				mCheckRiskFlag = 0;
				mCheckRiskFlag = checkRiskFlag;
				mstrCheckRisk = "";
				switch (checkRiskFlag){
					case 0:
						nTsxx2 = nTsxx2.replace("\\r\\n\\r\\n","\r\n");
						mstrCheckRisk = nTsxx2;
						break;
					case 1:
					case 3:
						nRetinfo = nRetinfo.replace("\\r\\n\\r\\n","\r\n");
						mstrCheckRisk = nRetinfo;
						break;
					case 2:
						if(nTsxx1!=null && nTsxx1.length()>0){
							nTsxx1 = nTsxx1.replace("\\r\\n\\r\\n","\r\n");
							mstrCheckRisk = nTsxx1;
						}else{
							nRetinfo = nRetinfo.replace("\\r\\n\\r\\n","\r\n");
							mstrCheckRisk = nRetinfo;
						}
						break;
					case 4:
						nRetinfo = nRetinfo.replace("\\r\\n\\r\\n","\r\n");
						nTsxx2 = nTsxx2.replace("\\r\\n\\r\\n","\r\n");
						mstrCheckRisk = nTsxx2 + "\r\n"+"\r\n"+nRetinfo;
						break;
					default:
						break;
				}
				//风险提示，选择签约开通
				if (mTstsXxfs ==0){
					// In mode 0 the warning is shown as soon as the reply arrives. Mode 1 waits
					// for submit, where ClickEnter or onQuickWtjyOK shows it.
					if (mCheckRiskFlag == 2 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "TSFXXYQS", 0) == 0){
						tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST, "提示", mstrCheckRisk, "取消", "签约开通");
					}else  if (mCheckRiskFlag == 1 || mCheckRiskFlag == 3) {
						//风险提示-选择是否继续
						tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST1, "提示", mstrCheckRisk, "是", "否");
					}else if (mCheckRiskFlag == 0) {
						//风险提示-不需要确认，但需要提醒直接交易
						if (mstrCheckRisk!=null && mstrCheckRisk.length()>0){
							mQueryHqGpdmHandler.sendEmptyMessageDelayed(TSFXCHECK1,100);//0.1s
						}
					}else{
						tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST1, "提示", mstrCheckRisk, "是", "否");
					}
				}
			}
			// The funds label is refreshed after the risk handling, with " 元" when mJyKyDw is
			// nonzero.
			if (mTxtKy != null){
				if(mJyKyDw != 0){
					mTxtKy.setText(mszKyzj+" 元");
				}
				else{
					mTxtKy.setText(mszKyzj);
				}
			}
			// Funds are known at this point, so the maximum quantity can be requested with them.
			switchGddm110(0);
		} else if (strType.contains("gfcx_1114")) {
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			for (int i = 1; i <= nNum; i++) {
				theJIXComm.MoveToLine(i);
				String szDm = theJIXComm.GetItemValueFromID(140);
				String szSl = theJIXComm.GetItemValueFromID(201);
				String szGddm = theJIXComm.GetItemValueFromID(123);

				// The value is stored before the unit check, so exchangeableBase sees the raw
				// figure.
				if (mstrZqdm.equals(szDm)) {
					if (szSl == null || szSl.length() == 0) {
						szSl = "0";
					}
					mKmsl = szSl;
					exchangeableBase(szSl);
					// Without a fixed shareholder code, the current account decides which row is
					// shown. A row with an empty account is skipped.
					if (!(mCurDMGdInfo != null && !mCurDMGdInfo.isEmpty())) {
						tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
						if (!(theV2JyUserInfo != null && theV2JyUserInfo.mGdInfo != null)) {
							mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
							break;
						}

						String szGdxx = theV2JyUserInfo.mGdInfo.mstrGddm;
						if (!(szGdxx != null && !szGdxx.isEmpty()))
							continue;
						if (strType.equals("gfcx_1114")) {
							if (!szGdxx.equals(szGddm)) {
								tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetGdInfoByGddm(szGddm);
								if (gdInfo != null) {
									theV2JyUserInfo.SetCurGdInfo(gdInfo);
								}
							}
							mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
							break;

						} else if (szGdxx.equals(szGddm)) {
							mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
							break;
						}
					} else if (szGddm != null && szGddm.equals(mCurDMGdInfo)) {
						mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
						break;
					}
				} else if (mbIsBuy == 1) {
					mKmsl = "0";
					mTxtKm.setText("0" + " " + mScInfo2.mstrJldw);
				}
			}
		} else if (strType.equals("jskms_110")) {
			theJIXComm.MoveToFirst();
			String strKmsl = theJIXComm.GetItemValueFromID(201); //可卖数量
			if(strKmsl == null || strKmsl.length() == 0){
				strKmsl = "0";
			}
			mKmsl = strKmsl;
			exchangeableBase(strKmsl);

			mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
		} else if (strType.equals("gpwt_202") || strType.equals("cdrywcz_1384")) {
			theJIXComm.MoveToFirst();
			tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(false);
			if(mQuickJwFlag){
				if (mtdxQuickExitListener!=null) mtdxQuickExitListener.onQuickExit();
				if (mOemListener !=null){
					tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
					mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
				}
			}

			String strRetInfo = theJIXComm.GetItemValueFromID(149);
			if (strRetInfo.length() == 0) {
				String strWtbh = theJIXComm.GetItemValueFromID(146);
				if(mQuickJwFlag){
					String info = "您的申请已提交，合同号是:" + strWtbh;
					showQuickJySubmitFeekBackDialog(info,true);
				}else{
					// With WTJYBTNOK set, success offers the orders page and the form is not
					// cleared here; onNotify clears it after the choice.
					if(mWtjyBtnOk == 0){
						tdxMessageBox("您的申请已提交，合同号是:" + strWtbh);
					}else{
						tdxMessageBox(DIALOG_TYPE_WTJY_BTN_OK,"提示", "您的申请已提交，合同号是:" + strWtbh,"委托查询","继续交易");
					}
				}
			} else {
				if(mQuickJwFlag){
					String info = strRetInfo;
					showQuickJySubmitFeekBackDialog(info,false);
				}else{
					// A failed collateral sell with DBPMCCHECKRSIK 1 is shown as a risk prompt
					// that can resend the order with 1223 = 0.
					if(mDbpCheckRiskFlag == 1){
						if(mQzQrFlag != null && mQzQrFlag.equals("TM_DBPMC")){
							tdxMessageBox(DIALOG_TYPE_WTJY_BTN_DBPMC_CHECKRISK,"风险提示", strRetInfo,"委托确认","委托放弃");
						}else{
							tdxMessageBox(strRetInfo);
						}
					}else {
						tdxMessageBox(strRetInfo);
					}
				}
			}
			//放入用户自选
			if(mJywtAddZxg == 1){
				// For sells, mSellAddZxg 0 allows the watch-list add; buys always add when
				// mJywtAddZxg is 1.
				if(mbIsBuy == 1){
					if(mSellAddZxg == 0){
						if(!tdxAppFuncs.getInstance().IsInZxg(mstrZqdm,mSetCode)){
							tdxAppFuncs.getInstance().AddZxg(mstrZqdm,mSetCode);
						}
					}
				}else{
					if(!tdxAppFuncs.getInstance().IsInZxg(mstrZqdm,mSetCode)){
						tdxAppFuncs.getInstance().AddZxg(mstrZqdm,mSetCode);
					}
				}
			}

			// Collateral sells with the risk option clear and refresh only on success, and return
			// 0 so the base method is skipped. Other orders clear when configured and call
			// AfterWtJy regardless of the result.
			if(mDbpCheckRiskFlag == 1){
				if(mQzQrFlag != null && mQzQrFlag.equals("TM_DBPMC")){
					if(strRetInfo.length() == 0){
						if (mWtjyCleanData == 1 && mWtjyBtnOk == 0) {
							CleanViewData();
						}
						AfterWtJy();
					}
					return 0;
				}
			}
			if (mWtjyCleanData == 1 && mWtjyBtnOk == 0) {
				CleanViewData();
			}
			AfterWtJy();
		}else if (strType.equals("FLAG_RECEWT")){
			mbLockJy = false;
			DismissJywtDialog();
		} else if (strType.equals("query_ipo")) {
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			for (int i = 1; i <= nNum; i++) {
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

    @Override
    public void switchGddm110(int sendFlag) {
		// Refreshes the maximum quantity once funds are known. sendFlag 1 tags holdings queries as
		// gfcx_1114_1, which SetViewInfo treats as not switching the shareholder.
		if (mHostType == 1) {
			if (mTdxMmbz == 16) {
				if (mPtJySellKmQunry == 0) {
					String szSendMark = "gfcx_1114";
					if (sendFlag == 1) {
						szSendMark = "gfcx_1114_1";
					}
					mJyWtViewCtroller.ReqJsCx(1114, szSendMark, null, 1);
				} else {
					mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, -1, 1);
				}
			} else {
				mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, -1, 1);
			}
		} else {
			// For mGzbz 3 the buy/sell flags are the same as in SetTdxBjfs, with an extra trailing
			// 1.
			if (mScInfo2.mGzbz == 3) {//融资融券
				int szMmbz = 0;				//买卖标志
				if (mbIsBuy == 0) {
					szMmbz = 1;
					if (mGzHgFlag == 1) {
						szMmbz = 0;
					}
					mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, 0, 0, 1);
				} else {
					szMmbz = 0;
					if (mGzHgFlag == 1) {
						szMmbz = 1;
					}
					mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, -1, 0, 1);
				}
			} else {
				if (mbIsBuy == 0) {
					mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
				} else {
					// Ordinary sells use the holdings list unless PTJYSELLKMQUNRY is nonzero.
					if (mPtJySellKmQunry == 0) {
						String szSendMark = "gfcx_1114";
						if (sendFlag == 1) {
							szSendMark = "gfcx_1114_1";
						}
						mJyWtViewCtroller.ReqJsCx(1114, szSendMark, null);
					} else {
						mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
					}
				}
			}
		}
    }

    private String exchangeableBase(String strKmsl) {
		// Rescales the available quantity only for ordinary-account instruments whose mGzbz is not
		// -1. In each market, KMDW 1 with BDDW 0 multiplies by 10 and KMDW 0 with BDDW 1 divides
		// by 10 (integer). For example, "35" becomes "350" or "3"; a non-integer text becomes "0".
		if (mHostType == 0) {
			if (mScInfo2.mGzbz == -1) {
				return mKmsl;
			}
		} else {
			return mKmsl;
		}
		// Markets other than 0 and 1, and config values other than 0 and 1, leave mKmsl as the
		// caller set it.
		if (mScInfo2.mSc == 1) {
			if (mSHKmsl == 1) {
				if (mSHGZBddw == 1) {
					mKmsl = strKmsl;
				} else if (mSHGZBddw == 0) {
					try {
						mKmsl = "" + Integer.valueOf(strKmsl).intValue() * 10;
					} catch (Exception e) {
						mKmsl = "0";
					}
				}
			} else if (mSHKmsl == 0) {
				if (mSHGZBddw == 1) {
					try {
						mKmsl = "" + Integer.valueOf(strKmsl).intValue() / 10;
					} catch (Exception e) {
						mKmsl = "0";
					}
				} else if (mSHGZBddw == 0) {
					mKmsl = strKmsl;
				}
			}
		}
		if (mScInfo2.mSc == 0) {
			if (mSZKmsl == 1) {
				if (mSZGZBddw == 1) {
					mKmsl = strKmsl;
				} else if (mSZGZBddw == 0) {
					try {
						mKmsl = "" + Integer.valueOf(strKmsl).intValue() * 10;
					} catch (Exception e) {
						mKmsl = "0";
					}
				}
			} else if (mSZKmsl == 0) {
				if (mSZGZBddw == 1) {
					try {
						mKmsl = "" + Integer.valueOf(strKmsl).intValue() / 10;
					} catch (Exception e) {
						mKmsl = "0";
					}
				} else if (mSZGZBddw == 0) {
					mKmsl = strKmsl;
				}
			}
		}
		return mKmsl;
	}

    public DecimalFormat GetFormatGzDataXsws(int nXsws) {
		DecimalFormat df;
		// 2 gives two decimals and any other value gives three. The ### pattern has no required
		// integer digit, so 0.5 formats as ".50".
		switch (nXsws) {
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

    @Override
    public void BtnWtSubmitBack(String szSendMark,String szResult)
		   {
		// The submit result goes to the quick feedback dialog or a message box, and then to the
		// base handling.
		if(mQuickJwFlag){
			  this.showQuickJySubmitFeekBackDialog(szResult,false);
		  }else{
			  tdxMessageBox(szResult);
		  }
			  super.BtnWtSubmitBack(szSendMark,szResult);
	   }

    public void SetTdxJyWtView2ClickListener(tdxJyWtView2ClickListener l) {
		mJyWtViewClickListener = l;
    }

    //点击委托交易前的检测,显示对话框用代码
    public String ClickEnter(boolean showDialog, boolean showTsfx)
		   {
		// Validates the form and builds the confirmation text; with showDialog true it also opens
		// the confirm dialog. It returns that text, or an empty string when a check stops it.
		// showTsfx false skips the risk block.
		String szReturn = "";
		//获取委托价格
		String szWtjg = mEditWtJg.getText().toString().trim();
		//获取委托数量
		String szWtsl = mEditAWtSl.getText().toString().trim();

		// mEditGpdm exists only in the full form, so this path assumes the full layout.
		if(mEditGpdm.getText() == null)
		{
			this.ToastTs("请输入股票代码");
			return szReturn;
		}
		String szGpdm = mEditGpdm.getText().toString().trim();
		
		if(szGpdm.length() == 0 || szGpdm.equals("请输入代码")){
			this.ToastTs("请输入股票代码");
			return szReturn;
		}

		if (szWtjg.length() == 0) {
			ToastTs("请输入委托价格");
			return szReturn;
		}
		if (szWtsl.length() == 0) {
			ToastTs("请输入委托数量");
			return szReturn;
		}

		// Only method 0 needs a typed price, so market-style methods skip this check.
		if (mWtTdxBjfs.mBjfsNo == 0) {
			try {
				double dWtjg = Double.parseDouble(szWtjg);
				if (dWtjg < 0.0001) {
					this.tdxMessageBox("输入的交易价格无效");
					return szReturn;
				}
			} catch (Exception e) {
				this.tdxMessageBox("输入的交易价格无效");
				e.printStackTrace();
				return szReturn;
			}
		}

		// mKcbcpFlag codes also need a positive price in the box.
		if (!TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag) {//科创板产品
			try {
				if ((tdxTransfersDataTypeUtil.GetParseFloat(szWtjg)).floatValue() < 0.0001) {
					this.tdxMessageBox("输入的交易价格无效");
					return szReturn;
				}
			} catch (Exception e) {
				this.tdxMessageBox("输入的交易价格无效");
				e.printStackTrace();
				return szReturn;
			}
		}

		// The quantity is truncated to an int, so "0.5" becomes 0 and is refused, and the box is
		// cleared.
		int iValue = 0;
		if (szWtsl != null && !szWtsl.isEmpty()) {
			try {
				iValue = (int) tdxTransfersDataTypeUtil.GetParseDouble(szWtsl);
				if (iValue <= 0) {
					ToastTs("委托数量必须大于0,请重新输入");
					if (mEditAWtSl != null) {
						mEditAWtSl.setText("");
					}
					return szReturn;
				}
			} catch (Exception e) {
				ToastTs("委托数量异常,请重新输入");	// 出现数量异常情况提醒
				if (mEditAWtSl != null) {
					mEditAWtSl.setText("");
				}
				return szReturn;
			}
		}

		// Mode 1: flag 2 with TSFXXYQS 0 offers signing, flags 1 and 3 ask to confirm, flag 0
		// shows any text 100 ms later and continues, and other flags with text stop. The other
		// mode stops on flags 2 and 4.
		if (mTsfxOpen == 1 && mbIsBuy == 0 && showTsfx) {//需要增加风险签约校验,同时是买入委托
			if (mTstsXxfs == 1) {
				if (mCheckRiskFlag == 2) {
					if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "TSFXXYQS",
							0) == 0) {
						tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST, "提示", mstrCheckRisk, "取消",
								"签约开通");
						return szReturn;
					}
				}

				if (mCheckRiskFlag == 1 || mCheckRiskFlag == 3)
				{
					tdxMessageBox(DIALOG_TYPE_WTJY_FXTS, "提示", mstrCheckRisk, "确定", "取消");
					return szReturn;
				} else if (mCheckRiskFlag == 0) {
					if (mstrCheckRisk != null && mstrCheckRisk.length() > 0) {
						this.mQueryHqGpdmHandler.sendEmptyMessageDelayed(TSFXCHECK0, 100);
					}
				} else {
					if (mstrCheckRisk != null && mstrCheckRisk.length() > 0) {
						tdxMessageBox(mstrCheckRisk);
						return szReturn;
					}
				}
			} else {
				if (mCheckRiskFlag == 2 || mCheckRiskFlag == 4)
				{
					tdxMessageBox(mstrCheckRisk);
					return szReturn;
				}
			}
		}

		//是否确认股东代码是否有误
		String szQrTs = "如果股东代码有误，请选择正确的股东代码。\r\n";

		//判断委托价格是否超出涨跌停范围
		if (mWtTdxBjfs.mBjfsNo == 0 && mScInfo2.isValidate()
				&& mScInfo2.mGzbz == -1)//非融资融券买卖
		{
			// Only for method 0 on instruments with mGzbz -1. A price above the up limit or below
			// the down limit adds a warning and appends szJgExpToast to the shown price, and a
			// limit of 0.0001 or less skips that side. For example, up limit 11.00 and price 11.50
			// warns.
			try {
				float ZtJg = Float.parseFloat(mszZtjg);
				float DtJg = Float.parseFloat(mszDtjg);

				//涨停和跌停价的判断
				if (ZtJg < Float.parseFloat(szWtjg) && ZtJg > 0.0001f) {
					szQrTs += "委托价格高于涨停价，交易可能不成功。";
					szWtjg = szWtjg + " " + this.szJgExpToast;
				}

				if (Float.parseFloat(szWtjg) < DtJg && DtJg > 0.0001f) {
					szQrTs += "委托价格低于跌停价，交易可能不成功。";
					szWtjg = szWtjg + " " + this.szJgExpToast;
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// The action text comes from mTdxMmbz; values not listed keep the initial text. Ordinary
		// accounts then replace it with 买入/卖出, or 融资/融券 when mGzbz is 3.
		String szMmfx = "ERR!";
		if (mTdxMmbz == 0) {
			szMmfx = "限价买入";
		} else if (mTdxMmbz == 1) {
			szMmfx = "限价卖出";
		} else if (mTdxMmbz == 67) {
			szMmfx = "市价买入";
		} else if (mTdxMmbz == 68) {
			szMmfx = "市价卖出";
		} else if (mTdxMmbz == 69) {
			szMmfx = "融资买入";
		} else if (mTdxMmbz == 15)//普通担保品买入15
		{
			if (this.mTdxBaseItemInfo != null && !TextUtils.isEmpty(
					this.mTdxBaseItemInfo.mstrTitle))//根据Title显示
			{
				szMmfx = this.mTdxBaseItemInfo.mstrTitle;
			} else {
				szMmfx = "担保品买入";
			}
		} else if (mTdxMmbz == 70) {
			szMmfx = "融券卖出";
		} else if (mTdxMmbz == 16)//普通担保品卖出
		{
			if (this.mTdxBaseItemInfo != null && !TextUtils.isEmpty(
					this.mTdxBaseItemInfo.mstrTitle))//根据Title显示
			{
				szMmfx = this.mTdxBaseItemInfo.mstrTitle;
			} else {
				szMmfx = "担保品卖出";
			}
		} else if (mTdxMmbz == 23)//专项融资买入
		{
			szMmfx = "专项融资买入";
		} else if (mTdxMmbz == 24)//专项融券卖出
		{
			szMmfx = "专项融券卖出";
		}

		if (mHostType == 0) {
			if (mbIsBuy == 0) {//买入
				szMmfx = "买入";
				if (mScInfo2.mGzbz == 3) {
					szMmfx = "融资";
				}
			} else //卖出
			{
				szMmfx = "卖出";
				if (mScInfo2.mGzbz == 3) {
					szMmfx = "融券";
				}
			}
		}

		String szJldw = "";
		if (mScInfo2.isValidate()) {
			szJldw = mScInfo2.mstrJldw;
		}
		// With mJyQrkSlCn on, the quantity is also written in Chinese numerals followed by the
		// unit.
		String szCnJldw = "";
		if (mJyQrkSlCn != 0) {
			szCnJldw = " ( " + this.cnUpperCaser(szWtsl) + szJldw + " )";
		}
		// The shown price may carry the limit warning suffix added above, while the request in
		// OnWtjy reads the editor again.
		szReturn = "操作类别：\r\r" + szMmfx + "\r\n\r\n证券代码：\r\r"
				+ mstrZqmc + "  " + mstrZqdm + "\r\n\r\n委托价格：\r\r" + szWtjg
				+ "\r\n\r\n委托数量：\r\r" + szWtsl + szJldw + szCnJldw
				+ "\r\n\r\n报价方式：\r\r" + mWtTdxBjfs.mstrBjfsDes + "\r\n\r\n"
				+ szQrTs;

		if (showDialog) {
			ShowViewEditDialog("请确认以下信息", szReturn, "取消", "确认");
		}
		return szReturn;
    }

    public Boolean OnIsQuickJy() {
		return mQuickJwFlag;
    }

    @Override
    public void OnWtjy()
		   {
		OnWtjy(0, null);
	   }

	@Override
	public void OnWtjy(int nIsCheckUpSdx, tdxT2EEReuslt szSdxT2EEReuslt)
	{
		// Turns the form into request values and sends the order. nIsCheckUpSdx 0 can first divert
		// to BaseCheckUpSdx when the matching config is on; the later call with a nonzero value
		// and the check result goes straight to sending.
		String szWtjg = mEditWtJg.getText().toString().trim();
		String szWtsl = mEditAWtSl.getText().toString().trim();
		// With JYWTSLCVTSH or JYWTSLCVTSZ on for that market, the quantity is multiplied by 10;
		// for example, 5 is sent as 50.
		if (mScInfo2.isValidate() && mScInfo2.mGzbz != -1) {
			if (mScInfo2.mSc == 1) {// 沪市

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

			} else if (mScInfo2.mSc == 0) {// 深市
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
		//参数不含1时，市价委托价格填0
		if(mKcbcpFlag
				&&mCurQueryHqGpdmInfo!=null&&(TextUtils.isEmpty(mCurQueryHqGpdmInfo.mParam)||!mCurQueryHqGpdmInfo.mParam.contains("1"))){
			if(szWtjg.equals(SJWT)){
				szWtjg = "0.000";
			}
		}
		// Otherwise the market-order display text is not sent as a price; it goes out as "1.000".
		if (szWtjg.equals(SJWT)) {
			szWtjg = "1.000";
		}


		// Nothing is sent while mbLockJy is set. It is set just before the request and cleared by
		// FLAG_RECEWT or by the second button of dialog 8194.
		if (mbLockJy == false) {
			// 普通交易下委托
			if (mHostType == 0 && mPtJyCheckUpSdx == 1) {
				// 买卖标志 0-买入 1-卖出
				if (mbIsBuy == 0 && nIsCheckUpSdx == 0) {
					// 查询对应页面ID
					BaseCheckUpSdx();
					// The check goes out first; the order itself is sent only when this method is
					// called again with a nonzero nIsCheckUpSdx.
					return;
				}
			}
			// 融资融券
			else if (mHostType == 1) {
				if (nIsCheckUpSdx == 0) {
					// 担保品买入操作校验
					if (mQzQrFlag.equals("TM_DBPMR")
							&& mDbpbuyJyCheckUpSdx == 1) {
						// 查询对应页面ID
						BaseCheckUpSdx();
						return;
					}
					// 融资买入操作检验
					else if (mQzQrFlag.equals("TM_RZMR")
							&& mRzbuyJyCheckUpSdx == 1) {
						// 查询对应页面ID
						BaseCheckUpSdx();
						return;
					}
					// 融券卖出操作检验
					else if (mQzQrFlag.equals("TM_RQMC")
							&& mRqsellJyCheckUpSdx == 1) {
						// 查询对应页面ID
						BaseCheckUpSdx();
						return;
					}
				}
			}


			// 打开进度条
			ShowJywtDialog();
			// 锁住页面
			mbLockJy = true;
			// 校验后透传1217、1284给交易端

			String theJsonParam = "";
			// 普通交易下代理
			if (mHostType == 0 && mPtJyCheckUpSdx == 1 && mbIsBuy == 0) {
				// The pass-through fields are added only for the modes whose check option is on,
				// so other orders send an empty parameter.
				theJsonParam= GettheJsonParam(szSdxT2EEReuslt);
				
			}
			// 融资融券
			else if (mHostType == 1) {
				if (mQzQrFlag.equals("TM_DBPMR") && mDbpbuyJyCheckUpSdx == 1) {
					theJsonParam=  GettheJsonParam(szSdxT2EEReuslt);
				} else if (mQzQrFlag.equals("TM_RZMR")
						&& mRzbuyJyCheckUpSdx == 1) {
					theJsonParam= GettheJsonParam(szSdxT2EEReuslt);
				} else if (mQzQrFlag.equals("TM_RQMC")&& mRqsellJyCheckUpSdx == 1) {
					theJsonParam= GettheJsonParam(szSdxT2EEReuslt);
				}

			}
			// Collateral sells with DBPMCCHECKRSIK 1 get field 1223: 0 after the user confirmed
			// the risk prompt (nIsCheckUpSdx 2), otherwise 1. It is merged into any existing JSON.
			if(mDbpCheckRiskFlag==1)//担保品卖出时增加参数1223
			{
				if(mQzQrFlag!=null&&mQzQrFlag.equals("TM_DBPMC"))
				{

					if(TextUtils.isEmpty(theJsonParam))
					{
						JSONObject obj = new JSONObject();
						try {
							if(nIsCheckUpSdx==2)
							{
								obj.put("1223", 0);
							}else{
								obj.put("1223", 1);
							}
							theJsonParam = obj.toString();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}else{
						JSONObject obj;
						try {
							obj = new JSONObject(theJsonParam);
							if(nIsCheckUpSdx==2)
							{
								obj.put("1223", 0);
							}else{
								obj.put("1223", 1);
							}
							theJsonParam = obj.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}
			// With BUYJJKMDW 1, an ordinary buy of a code starting 5198 sends the quantity scaled
			// by 0.01; for example, 300 becomes "3.0".
			if(mBuyJjKmDw==1&&mbIsBuy==0&&mstrZqdm.startsWith("5198")&&mHostType == 0)//用于逆回购
			{
				szWtsl=tdxTransfersDataTypeUtil.GetParseInt(szWtsl)*0.01+"";
			}
			// TM_RQMC and TM_RZMR orders carry the coupon number, or an empty number without a
			// default coupon.
			if(mIsXyZkq==1&&mQzQrFlag!=null&&(mQzQrFlag.equals("TM_RQMC")||mQzQrFlag.equals("TM_RZMR")))
			{
				String stZkqNumber="";
				if(mCurXyZkqInfo!=null)
				{
					stZkqNumber=mCurXyZkqInfo.mstZkqNumber;
				}
				// A nonzero unit code from SureJydw is sent through the extended request.
				if(mstrJydw!=0)
					mJyWtViewCtroller.ReqGpwt202_extend(mstrZqdm,szWtjg,szWtsl,mTdxMmbz,mWtTdxBjfs.mBjfsNo,mstrJydw,theJsonParam.toString(),1,stZkqNumber);
				else
					mJyWtViewCtroller.ReqGpwt202(mstrZqdm,szWtjg,szWtsl,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",theJsonParam.toString(),1,stZkqNumber);
			}else if (!TextUtils.isEmpty(mstrZqdm)&&mKcbcpFlag&&(mQzQrFlag.equals("TM_DBPMR")||mQzQrFlag.equals("TM_DBPMC"))){
				// mKcbcpFlag collateral orders use request 1384, whose reply shares the 202 branch
				// in SetViewInfo.
				mJyWtViewCtroller.ReqGpwt1384(mstrZqdm,szWtjg,szWtsl,mTdxMmbz,mWtTdxBjfs.mBjfsNo,theJsonParam.toString(),1);
			}
			else
			{
				if(mstrJydw!=0)
					mJyWtViewCtroller.ReqGpwt202_extend(mstrZqdm,szWtjg,szWtsl,mTdxMmbz,mWtTdxBjfs.mBjfsNo,mstrJydw,theJsonParam.toString(),1,"");
				else
					mJyWtViewCtroller.ReqGpwt202(mstrZqdm,szWtjg,szWtsl,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",theJsonParam.toString(),1,"");
			}
		}	
	}

	private String GettheJsonParam(tdxT2EEReuslt szSdxT2EEReuslt)
	{
		// With a non-empty check result, 1217 is "SDX.ORDER," and 1284 is the result's F1284 item.
		// Otherwise both are empty strings.
		JSONObject theJsonParam= new JSONObject();
		String remark = "";
		String messageTitle = "";
		if (szSdxT2EEReuslt != null && szSdxT2EEReuslt.mReturnNum > 0) {
			remark = "SDX.ORDER,";
			messageTitle = szSdxT2EEReuslt.GetReturnItem("F1284");
		}
		try {
			theJsonParam.put("1217", remark);
			theJsonParam.put("1284", messageTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return theJsonParam.toString();

	}

	// 查询对应页面ID
	private void BaseCheckUpSdx() {
		// Full mode takes the page id from the menu item. Quick mode uses the configured id for
		// the current mode, and a credit mode other than TM_DBPMR, TM_RZMR or TM_RQMC shows an
		// error toast instead.
		if (!mQuickJwFlag) {
			String s="";
			if(mTdxBaseItemInfo!=null)
			{
				s = mTdxBaseItemInfo.GetSDXPageID();
			}
			JyCheckUpSdx(s, SdxParam(s));
		} else {
			if (mHostType == 0) {
				JyCheckUpSdx(mSdjyPtmrPageId, SdxParam(mSdjyPtmrPageId));
			} else if (mHostType == 1) {
				// 担保品买入操作检验
				if (mQzQrFlag.equals("TM_DBPMR")) {
					JyCheckUpSdx(mSdjyDbpmrPageId, SdxParam(mSdjyDbpmrPageId));
				}
				// 融资买入操作
				else if (mQzQrFlag.equals("TM_RZMR")) {

					JyCheckUpSdx(mSdjyRzmrPageId, SdxParam(mSdjyRzmrPageId));
				}
				// 融券卖出操作检验
				else if (mQzQrFlag.equals("TM_RQMC")) {
					JyCheckUpSdx(mSdjyRqmcPageId, SdxParam(mSdjyRqmcPageId));

				} else {
					tdxAppFuncs.getInstance().ToastTs("初始化错误,无法完成交易");
				}
			}
		}
	}

	// 构建交易校验参数
	private String SdxParam(String szPageid) {
		// Request body for the check: the order flag, the code under both 140 and 391, the quote
		// method and a fixed 1217 tag. The page id goes into 362 only in quick mode.
		JSONObject theJsonParam = new JSONObject();
		try {
			theJsonParam.put("130", mTdxMmbz);
			theJsonParam.put("140", mstrZqdm);
			theJsonParam.put("391", mstrZqdm);
			theJsonParam.put("166", mWtTdxBjfs.mBjfsNo);
			theJsonParam.put("1217", "SDX.CHECK_RISK_PRODUCTCODE,");
			if (mQuickJwFlag) {
				theJsonParam.put("362", szPageid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return theJsonParam.toString();
	}

	//执行委托交易后, 执行查询合同后的一些操作
	public void AfterWtJy() {

		// 清空控件  
		CleanCtrl();
		// CleanCtrl keeps mstrZqdm, so full mode can re-request the same code's quote; quick mode
		// skips the request.
		if (mJyWtViewCtroller != null && mstrZqdm != null && mstrZqdm.length() > 0 && !mQuickJwFlag) {
			// 重新请求当前代码行情
			mJyWtViewCtroller.ReqGghq178(mstrZqdm);
		}
	}

	//清空输入数据！
	protected void CleanCtrl() {
		// Empties the inputs and labels and mKmsl, but keeps the cached code, funds and default
		// price, unlike CleanViewData.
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

	//设置委托的单位
	private void SureJydw(String nJldw) {
		//股-0 手-1 张-2
		if(nJldw.equals("股"))
			mstrJydw=0;
		else if(nJldw.equals("手"))
			mstrJydw=1;
		else if(nJldw.equals("张"))
			mstrJydw=2;
	}

	//选择股票
	@Override
	public void SetChooesGpdm(int nSetCode)
	{
		// Picks the scinfo_178 row for the chosen market and sets mKcbcpFlag when its mZqlb is 40,
		// then requests market info and the quote. A negative market or a missing controller
		// reaches only the base call.
		mKcbcpFlag=false;
		if(mJyWtViewCtroller != null&&nSetCode>=0)
		{
			if(mGpInfoList!=null)
			{
				for (int i = 0; i < mGpInfoList.size(); i++) 
				{
					V2JyWtBaseView2.QueryHqGpdmInfo gpInfo=mGpInfoList.get(i);
					if(gpInfo!=null&&gpInfo.mHqSc==nSetCode)
					{
						mCurQueryHqGpdmInfo=gpInfo;
						if(gpInfo.mZqlb==40)
						{
							mKcbcpFlag=true;
						}
						break;
					}
				}
			}
			mSetCode = nSetCode;
			mJyWtViewCtroller.ReqGghq102(mstrZqdm,""+nSetCode);
			mJyWtViewCtroller.QueryHqGpdm(mstrZqdm);
		}
		super.SetChooesGpdm(nSetCode);
	}

	/**
	 * Handles two quote callbacks: the symbol search and tdxGetCombHq for limits and change. Both
	 * end in the base method, except an empty search or an exact match, which return 0.
	 */
	@Override
	public int OnQueryHqGpdmResult(String szFuncName, String szResult) 
	{
		//模糊匹配数据或者行情数据由行情接口返回
		if(szFuncName.equals("HQREQ_MPFINDSYMBOL"))
		{
			// Each array item is itself a JSON array string of market, code and name. Index
			// entries are skipped, and only an exact match of both code and name counts.
			try{
				JSONArray jsonResult=new JSONArray(szResult);
				// An empty result reports the current code and market and, in full mode, switches
				// to page 1.
				if(jsonResult==null||jsonResult.length()==0)
				{
					if(!mQuickJwFlag)
					{
						SendCallBackMsg(mstrZqdm,mstrZqmc,mSetCode+"");
						SetCurPange(1);
					}
					return 0;
				}
				V2JyWtBaseView2.QueryHqGpdmInfo info;
				//是否处理完成标志！
				boolean szEndProcessFlag=false;
				for (int i = 0; i < jsonResult.length(); i++) 
				{
					//每一项数据
					String itemArray= (String) jsonResult.get(i);
					//一项数据展开
					JSONArray itemResult =new JSONArray(itemArray);
					//判断是否为指数
					if(!tdxStaticFuns.IsZs(itemResult.getString(1),itemResult.getInt(0)))
					{
						info=new V2JyWtBaseView2.QueryHqGpdmInfo();
						//市场
						info.mHqSc= itemResult.getInt(0);
						//代码
						info.mHqGpdm = itemResult.getString(1);
						//名称
						info.mHqGpdmmc = itemResult.getString(2);
						//找到了匹配数据，则设置结束标志为true!
						if(mstrZqdm.equals(info.mHqGpdm)&&mstrZqmc.equals(info.mHqGpdmmc))

						{
							szEndProcessFlag=true;
							if(!mQuickJwFlag)
							{
								SendCallBackMsg(mstrZqdm,mstrZqmc,info.mHqSc+"");
								SetCurPange(1);
							}
							break;
						}
					}
				}
				//处理结束
				if(szEndProcessFlag)
				{
					return 0;
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (szFuncName.equals("tdxGetCombHq")) {
			// The first StkInfo row supplies columns 6 and 7 as mszZtjg and mszDtjg, which
			// ClickEnter checks prices against, and columns 3 to 5 for the change display.
			JSONObject object = null;
			try {
				object = new JSONObject(szResult);
				object.optJSONArray("ColID");
				JSONArray StkInfo = object.optJSONArray("StkInfo");

				JSONArray StkInfo2 = StkInfo.getJSONArray(0);
				String szClose = StkInfo2.optString(3);
				String szNow = StkInfo2.optString(4);
				String szZdf = StkInfo2.optString(5);
				String szZt=StkInfo2.optString(6);
				String szDt=StkInfo2.optString(7);
				mszZtjg=szZt;
				mszDtjg=szDt;
				mJyWtGgInfo2.SetZt(mszZtjg);
				mJyWtGgInfo2.SetDt(mszDtjg);
				mJyWtGgInfo2.SetZf(szZdf, mJyWtGgInfo2.GetRefValue(szNow, szClose));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return super.OnQueryHqGpdmResult(szFuncName, szResult);
	}

	@Override
	protected void onViewClick(View v) {
		// The base view handles the click first, then the controller sees the same click.
		super.onViewClick(v);
		
		if(mJyWtViewCtroller != null)
		{
			mJyWtViewCtroller.onViewClick(v);
		}
	}

	public void SettdxQuickExitListener(
			tdxQuickExitListener tdxquickexitlistener) {
		mtdxQuickExitListener = tdxquickexitlistener;
	}

	//退出V4JyXyWtView界面
	@Override
	public void ExitView()
	{
		super.ExitView();
	}

	@Override
	public void CleanViewData()
	{
		// Wipes the inputs and the cached code, funds, default price and holding days. Unlike
		// CleanCtrl it forgets mstrZqdm, so AfterWtJy then has no code to re-request. Quick mode
		// skips the base cleanup.
		if(mEditWtJg != null){ mEditWtJg.setText(""); }
		if(mEditAWtSl != null){ mEditAWtSl.setText(""); }
		if(mEditGpdm != null){ mEditGpdm.setText(""); }
		if(mTextGpmc != null){ mTextGpmc.setText("");}
		if(mTxtKm != null){  mTxtKm.setText(""); }
		if(mTxtKy != null){mTxtKy.setText(""); }
		if(mJyWtGgInfo2 != null){mJyWtGgInfo2.CleanCont();}
		
		mszGzzktsToast = "0";
		mszKyzj= "";
		mstrZqdm= "";
		mszCxjg110 = "";
		
		if(!mQuickJwFlag)
			super.CleanViewData();
	}

	@SuppressLint("ResourceAsColor")
	@TargetApi(11)
	private void SetPriceAnimation()
	{
		if(mEditWtJg != null)
		{
			// Each call replaces the previous AnimatorSet.
			if(mAnimSet != null)
			{
				// Listeners are removed before cancel, so the old set's end callback does not
				// reset the background under the new pulse.
				mAnimSet.removeAllListeners();
				mAnimSet.cancel();
			}
			// The editor text scales from 1.2 to 1 on both axes over 500 ms on a transparent
			// background, and the default background returns when the pulse ends.
			mAnimSet=new AnimatorSet();
		    mEditWtJg.GetEditText().setBackgroundColor(Color.argb(0, 0, 0, 0));
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(
					mEditWtJg.GetEditText(),
					"scaleX", 1.2f,1f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(
					mEditWtJg.GetEditText(),
					"scaleY", 1.2f,1f);
			
			mAnimSet.setDuration(500L);
		    mAnimSet.addListener(new AnimatorListenerAdapter(){

				@Override
				public void onAnimationStart(Animator animation) 
				{
				}
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					mEditWtJg.SetEditDefaultBackground();
				}
            	
            });
		    mAnimSet.playTogether(scaleX,scaleY);// 同时执行两个动画  
		    mAnimSet.start();
			
		}
	}

	@Override
	public int getCurZhlb() {
		// Returns -1 when no market info object exists; otherwise mZhlb as last loaded or copied
		// in sccx_102.
		return mScInfo2==null?-1:mScInfo2.mZhlb;
	}
}
