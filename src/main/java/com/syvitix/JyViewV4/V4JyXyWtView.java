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

public class V4JyXyWtView extends V2JyWtBaseViewXy {

	//打开窗口第一次初始化功能号  例如 信用账户用到的功能号为 0(融资融券) 1(担保品买卖)
	private static final int FUNC_XYRZRQ 	= 0;			//融资融券(默认功能、功能号为0)
	private static final int FUNC_XYDBPWT    = 1;			//担保品委托

	/**
	 * These are Message.what codes for mQueryHqGpdmHandler, a numbering separate from the FUNC_
	 * function numbers.
	 */
	private static final int  TSFXCHECK0    = 2;			//处理风险警示确认信息查询返回通知
	private static final int  TSFXCHECK1    = 3;			//处理风险警示确认信息风险提示开通信息返回通知

	/**
	 * These are the dialog type codes passed to tdxMessageBox. Each value in this group is
	 * distinct, so a dialog result maps back to one dialog.
	 */
	private static final int DIALOG_TYPE_WTJY_TSFXTOAST  		= 12;   //现货交易的风险提示程序触发的弹窗
	private static final int DIALOG_TYPE_WTJY_FXTS        		= 13;   //表示风险提示规则生出来之后得到的提示窗口
	private static final int DIALOG_TYPE_WTJY_QUCIK_FXTS        = 14;   //表示风险提示快速交易时弹出的窗口
 	private static final int DIALOG_TYPE_WTJY_TSFXTOAST1		= 15; 	//点击确认按钮风险弹窗
    private static final int DIALOG_TYPE_WTJY_BTN_OK			= 16; 	//点击确认
    private static final int DIALOG_TYPE_WTJY_HGZKTS_TOAST		= 17; 	//换购转开弹窗
    private static final int DIALOG_TYPE_WTJY_BTN_DBPMC_CHECKRISK = 18; //担保品买卖委托前查询风险

	private static final int V2JYVIEW_EDITWTSL				= 11;

	/**
	 * Control ids are numbered apart from the dialog types, so ID_EDITWTDM sharing 14 with
	 * DIALOG_TYPE_WTJY_QUCIK_FXTS links nothing.
	 */
	private final int ID_EDITWTJG 						= 10;
    private final int ID_EDITWTDM							= 14;
    private final int ID_LAYOUTGUIDE						= 15;

	//界面相关信息
    private V4JyWtViewXyCtroller mJyWtViewCtroller;
    private tdxJyWtView2ClickListener mJyWtViewClickListener;	//公告信息返回监听

    private final String TOAST_GPDM = "请输入代码";
	private int mbIsBuy = 0;										//当前窗口委托买卖标志
	private int mTdxMmbz = 0;										//底层保存的买卖状态

	private tdxBjfsMan.tdxBjfs mWtTdxBjfs = null;

	//行情信息
	private boolean mbRzrqFlag = true;
	private V4JyWtViewXyCtroller.tdxRzrq mWtTdxRzrq = null;  	//保存当前融资融券构架

	private tdxAdjustEdit mEditWtJg = null;						//价格输入框
	private tdxAdjustEdit mEditAWtSl = null;						//数量输入框
	private tdxZdyTextView mCommBjfs = null;						//报价方式

	private tdxLabel mLabelWtjg = null;							//委托价格

	private tdxJywtGgInfo2 mJyWtGgInfo2 = null;					//公告信息

	private String mstrZqdm = "";								//现货证券代码
	private String mstrZqmc = "";								//证券名称

	private int mSetCode = -1;									//委托对应的setcode

	/**
	 * Limit prices and available funds are kept as strings that start at "0.0", while cancel price
	 * 110 starts empty.
	 */
	private String mszZtjg = "0.0";									//涨停价
	private String mszDtjg = "0.0";									//跌停价
	private String mszCxjg110 = "";								//撤销价格110
	private String mszKyzj = "0.0";									//可用资金

	private String SJWT = "市价委托";				//市价委托的字段

	private boolean mbLockJy = false;								//交易锁定标志

	private tdxZdyTextView mTxtKy = null; 					//可用金额
    private tdxZdyTextView mTxtKm = null;					//可卖数量

    private tdxZdyTextView mLabelKm = null;                //可卖数量 标签
    private tdxZdyTextView mLabelKy = null;                //可用 标签

	private int mstrJydw = 0;									//交易单位


	private String mstrCheckRisk = "";							//风险警示提示内容
	private int mCheckRiskFlag = 0;								//风险警示提示标志


    private tdxZdyTextView mTextGpmc = null;   				 //证券名称
    private tdxZdyTextView mEditGpdm = null;					 //代码输入框
    private tdxZdyTextView mCommZkq = null;					 //折扣券

    private LinearLayout mCcAndFstScrollViewLayout = null;

    /****************  引导视图  ****************/
    protected tdxGuideView mGuideBottomView = null;
    protected tdxGuideView.MyAdpterListener mGuideAdpter = null;
    protected ArrayList<UIViewBase> mListView = null;

    private boolean mQuickJwFlag = false;

    private tdxQuickExitListener mtdxQuickExitListener = null;

    private String		mKmsl = "";

	/**
	 * 快速交易执行动画标识
	 */
	private AnimatorSet mAnimSet = null;
	private View mLayout = null;

	/**
	 * This holds FUNC_XYRZRQ (0, margin trading, the default) or FUNC_XYDBPWT (1, collateral
	 * order).
	 */
	private int mInitFunNo = 0; 			//打开窗口第一次初始化功能号  例如 信用账户用到的功能号为 0(融资融券) 1(担保品买卖)
	/**
	 * "Y" forces confirmation and "N" does not.
	 */
	private String mQzQrFlag = "";           //强制确认标志 Y 强制确认 N不强制确认

	private int mTsfxOpen = 0;              //风险提示开关
	private int mTstsXxfs = 0;              //提示信息发送方式
	private int mKyViewID = 301;              //委托可用模块控件标识

	private int mRqmcKyShow = 0;            //融券模式可用信息
	private int mPtJySellKmQunry = 0;       //现货卖出主动查询可卖数量

	private int mWtjyBtnOk = 0;             // 融资融券 [委托交易窗口]点击[确认] 条件配置
	private String mWtjyBtnOkPTDrWtHtml = "";//现货委托提问框
	private String mWtjyBtnOkXYDrWtHtml = "";//融资融券委托提问框

	// 购买模式
	private int mBjfsBtn = 0;

	private int mSHGzbz = 0; //!< 上海投票发行可申购标志
	private int mSZGzbz = 0; //!< 深圳投票发行可申购标志

	private int mSHGZBddw = 0;
	private int mSZGZBddw = 0;
	private int mSHKmsl = 0;
	private int mSZKmsl = 0; //数量

	private int mGzHgFlag = 0; //换购信息标志

 	private int mQueryIPO = 0; //查询IPO标志
	private int mIsOnlyAgjy = 0; //仅仅A股交易接口标志

	private int mJywtAddZxg = 0;

	class V4IpoGgInfo {
		String szZqdm = ""; //代码
		String szZqmc = ""; //名称
		String szZgdm = ""; //申购代码
		String szFxJg = ""; //发行价格
		String szSzed = ""; //申购上限
		String szZdNum = ""; //最小申购数量
		String szZgNum = ""; //最大申购数量
		/**
		 * -1 means no subscription category.
		 */
		int szZhlb = -1; // 新股申购类别, -1 表示无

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
	private ArrayList<V4IpoGgInfo> mIpoGgList = null;

	private String mszGzzktsToast = "0"; //换购转开 Toast弹窗提示标志

	private int mPtJyCheckUpSdx = 0; 	//现货交易确认弹窗增加同底层配置效果
	private int mRzbuyJyCheckUpSdx = 0;  //RZBUY确认弹窗增加同底层配置效果
	private int mRqsellJyCheckUpSdx = 0; //RQSELL确认弹窗增加同底层配置效果
	private int mDbpbuyJyCheckUpSdx = 0; //DBPBUY确认弹窗增加同底层配置效果

	private String mSdjyPtmrPageId = "";
	private String mSdjyDbpmrPageId = "";
	private String mSdjyRzmrPageId = "";
	private String mSdjyRqmcPageId = "";

	private int	mSellAddZxg = 0; //卖出后是否加自选股


	private int mQsid = 0;
	
	private int mIsXyZkq = 0; 					//是否存在信用折扣券
	private int mDbpCheckRiskFlag = 0; 			//担保品买入是否查询风险

	private tdxV2JyUserInfo.XyZkqInfo mCurXyZkqInfo = null;

	private int mBuyJjKmDw = 0; //买入可用数量显示单位

	private String mWebToPrice = "";
	private String mWebToNum = "";
	private boolean mKcbcpFlag = false;

	private ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo> mGpInfoList = null; //查询证券行情得到的股票信息
	private V2JyWtBaseView2.QueryHqGpdmInfo mCurQueryHqGpdmInfo = null;    //查询证券行情得到的股票信息

	private Handler mQueryHqGpdmHandler;

	private tdxScinfo2 mScInfo2;

	public V4JyXyWtView(Context context) {
		super(context);

		// 处理风险警示确认信息的返回通知
		mQueryHqGpdmHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// This handler uses the no-argument Handler constructor, so messages run on the
				// looper of the thread that built the view. TSFXCHECK0 shows a plain notice.
				// TSFXCHECK1 shows a yes/no prompt whose answer comes back under
				// DIALOG_TYPE_WTJY_TSFXTOAST1.
				switch (msg.what) {
					case TSFXCHECK0:
						// The text is read when the message is handled, not when it is sent, so
						// mstrCheckRisk must already hold the risk text before either message is
						// posted.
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

		// The handler is created before the controller is set and before ResetJyData, so it
		// already exists when these steps run.
		SetJyViewV4Ctroller("V4JyWtViewXyCtroller");
		mScInfo2 = new tdxScinfo2();

		mbV2JyWtView2XyFlag = true;
		mGpInfoList = new ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo>();

		// This runs last, after the Xy flag and the quote list are in place.
		ResetJyData();

	}

	/**
	 * This returns the view's own buy/sell flag, not mTdxMmbz, which holds the state saved by the
	 * lower layer.
	 */
	protected int GetBmbz() {
		//买卖标识
		return mbIsBuy;
	}

	public interface tdxJyWtView2ClickListener{
		public void onClickGGInfoBack(); //公告信息返回事件
	}

	public interface tdxQuickExitListener{
		public void onQuickExit();
	}
}
