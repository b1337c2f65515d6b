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

public class V4JyPtWtView extends V2JyWtBaseViewPt
{
	private tdxJyWtView2ClickListener mJyWtViewClickListener;
	private V4JyWtViewCtroller mJyWtViewCtroller;

	private final int ID_EDITWTJG		 	= 10;				//委托价格edit控件
	private final int ID_EDITWTDM			= 14;				//委托代码
	private final int ID_LAYOUTGUIDE		= 15;				//普通交易委托引导
	private final String TOAST_GPDM	 		="请输入代码";		//请输入代码

//	普通交易业务
	private int mbIsBuy	 				= 0;				//0买入，1卖出
	private int mTdxMmbz	 				= 0;
	private tdxBjfsMan.tdxBjfs mWtTdxBjfs 	= null;				//报价方式

//	信用业务
	private static final int FUNC_XYRZRQ 	= 0x00;
	private static final int FUNC_XYDBPWT   = 0x01;	
	private boolean mbRzrqFlag			 	= true;	//融资融券标志
	private V4JyWtViewCtroller.tdxRzrq mWtTdxRzrq = null;
	
	private tdxAdjustEdit mEditWtJg         = null;//委托价格
	private tdxAdjustEdit mEditAWtSl        = null;//委托数量
	private tdxZdyTextView mCommBjfs 		= null;
	private tdxLabel mLabelWtjg 			= null;
	private tdxJywtGgInfo2 mJyWtGgInfo2 	= null;
	
	private String mstrZqdm 				= "";//证券代码
	private String mstrZqmc 				= "";//证券名称
	/**
	 * -1 means no market has been set yet.
	 */
	private int mSetCode 					= -1; //市场代码
	/**
	 * Kept as text; "0.0" stands until real limit prices are set.
	 */
	private String mszZtjg 				= "0.0";//涨停价格
	private String mszDtjg 				= "0.0";//跌停价格
	private String mszCxjg110 			= "";
	private String mszKyzj 				= "0.0";//可用金额
	private String SJWT 					= "市价委托";//市价委托
	private boolean mbLockJy 				= false;
	private tdxZdyTextView mTxtKy         	= null;
	private tdxZdyTextView mTxtKm 	   		= null;
	private tdxZdyTextView mLabelKm 		= null;
	private tdxZdyTextView mLabelKy 		= null;
//委托字段
	private int mstrJydw				   	= 0;//交易单位
	private String mstrCheckRisk 			= "";
	private int mCheckRiskFlag				= 0;
	private tdxZdyTextView mTextGpmc 		= null;//股票名称
	private tdxZdyTextView mEditGpdm 		= null;//股票代码
	private tdxZdyTextView mCommZkq 		= null;
	
	private LinearLayout mCcAndFstScrollViewLayout = null; 
	/**
	 * Message codes for mQueryHqGpdmHandler: 2 shows the risk text only, 3 shows it with yes/no
	 * buttons.
	 */
	private static final int TSFXCHECK0     = 2;
	private static final int TSFXCHECK1     = 3;  
	
	
	//普通交易委托引导
	protected tdxGuideView mGuideBottomView 	= null;
	protected tdxGuideView.MyAdpterListener mGuideAdpter = null;
	protected ArrayList<UIViewBase> mListView	= null;
	
	private boolean mQuickJwFlag 			= false; //是否是交委快速买卖界面.
	private tdxQuickExitListener mtdxQuickExitListener= null; // 快速交易关闭界面监听器
	
	private String mKmsl = "";//本证券可卖数量
	private AnimatorSet mAnimSet         	= null;
	private View mLayout 					= null; // 交委快速买卖布局
	
	private int mInitFunNo=0;
	private String mQzQrFlag="";
	
	private int mTsfxOpen = 0; //提示风险
	private int mTstsXxfs = 0; //提示信息方式
	
	private int mKyViewID = 301;//可用信息id
	private int mRqmcKyShow = 0;
	
	private int mPtJySellKmQunry=0;//普通交易卖出时是否请求可用
	private int mWtjyBtnOk = 0;//委托交易买卖按钮
	private String mWtjyBtnOkPTDrWtHtml="";//普通当日委托风险提示
	private String mWtjyBtnOkXYDrWtHtml="";//信用当日委托风险提示

	private int mBjfsBtn =0;//报价方式快速切换按钮
	
	//========================上交所权证挂钩转股数=======================
	private int mSHGzbz 				= 0;	/* 上交所挂钩转股 */
	private int mSZGzbz 				= 0;	/* 深交所挂钩转股 */
	private int mSHGZBddw 				= 0;	/* 上交所挂钩转股单位 */
	private int mSZGZBddw 				= 0;	/* 深交所挂钩转股单位 */
	private int mSHKmsl 				= 0;	/* 上交所挂钩可卖数量 */
	private int mSZKmsl 				= 0;	/* 深交所挂钩可卖数量 */
	
	//========================上交所权证行权=======================
	private int mGzHgFlag 				= 0;	//挂钩过户或行权标志
	
	private int mQueryIPO				= 0;
	private int mIsOnlyAgjy             = 0;
	private int mJywtAddZxg				=  0;
	//---------------------------IPO批量申购额度申请------------------------------
	class V4IpoGgInfo 
	{
		/**
		 * Every text field starts as "" so unset values are empty rather than null.
		 */
		String szZqdm = "";		// 证券代码
		String szZqmc = "";		// 证券名称
		String szZgdm = "";		// 申购代码
		String szFxJg = "";		// 发行价格
		String szSzed = "";		// 申购上限
		String szZdNum = ""; 	// 建议申购最低数
		String szZgNum = ""; 	// 建议申购最高数
		/**
		 * -1 means the account type is not yet known.
		 */
		int szZhlb = -1; 	    // 账户类别
		
		/**
		 * Stores the given references as they are, in the order code, name, subscribe code, price,
		 * limit, min, max, account type.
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
	 * Stays null until an IPO quota list is built.
	 */
	private ArrayList<V4IpoGgInfo>	mIpoGgList 			= null;
	
	//========================普通交易买入/卖出菜单===========================
	private final static int DIALOG_TYPE_WTJY_BTN_OK          = 16;
	private final static int DIALOG_TYPE_WTJY_FXTS            = 13;
	private final static int DIALOG_TYPE_WTJY_HGZKTS_TOAST    = 17;
	private final static int DIALOG_TYPE_WTJY_HLTQX           = 18;
	private final static int DIALOG_TYPE_WTJY_TSFXTOAST       = 12;  //确认买入、卖出时的全屏风险提示
	private final static int DIALOG_TYPE_WTJY_TSFXTOAST1      = 15;  //带选项的弹出风险提示
	private final static int DIALOG_TYPE_WTJY_QUCIK_FXTS      = 14;//委托交易快速买入卖出风险提示
	
	private final static int V2JYVIEW_EDITWTSL =11;
	
	private String mszGzzktsToast	= "0";	 //可转债转股提示
	private int mPtJyCheckUpSdx 	= 0;  		//普通交易 提示最接近上一笔价
	private int mRzbuyJyCheckUpSdx 	= 0;   		//信用交易融资买入 提示最接近上一笔价
	private int mRqsellJyCheckUpSdx = 0;   		//信用交易融券卖出 提示最接近上一笔价
	private int mDbpbuyJyCheckUpSdx = 0;   		//信用交易担保品买入 提示最接近上一笔价
	private String mSdjyPtmrPageId  = "";  		//普通交易买入 PAGEID
	private String mSdjyDbpmrPageId = "";  		//担保品交易买入 PAGEID
	private String mSdjyRzmrPageId  = "";  		//信用交易融资买入 PAGEID
	private String mSdjyRqmcPageId  = "";  		//信用交易融券卖出 PAGEID
	private int mSellAddZxg         = 0;
	private int mQsid               = 0;
	private int mIsXyZkq            = 0;//折扣券菜单
	private tdxV2JyUserInfo.XyZkqInfo mCurXyZkqInfo = null;//当前选中折扣劵信息
	private int mBuyJjKmDw          = 0;
	private String mWebToPrice      = "";
	private String mWebToNum        = "";
	private boolean mKcbcpFlag   	= false;

	private ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo>	mGpInfoList 		= null;//查询到交易所在市场的股票代码后，保存每个交易所股票代码的信息。
	private V2JyWtBaseView2.QueryHqGpdmInfo mCurQueryHqGpdmInfo = null;

	// 风险提示：仅提示，或带是/否选项的提示
	private Handler mQueryHqGpdmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread whose Looper the no-argument Handler bound to when the view was
			// built. mstrCheckRisk must already hold the risk text before either message is sent.
			switch (msg.what) {
				case TSFXCHECK0:
					V4JyPtWtView.this.tdxMessageBox(V4JyPtWtView.this.mstrCheckRisk);
					break;
				case TSFXCHECK1:
					// Carries dialog type DIALOG_TYPE_WTJY_TSFXTOAST1 so the yes/no answer can be
					// told apart from other dialogs.
					V4JyPtWtView.this.tdxMessageBox(DIALOG_TYPE_WTJY_TSFXTOAST1, "提示", V4JyPtWtView.this.mstrCheckRisk, "是", "否");
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	private tdxScinfo2				mScInfo2 = null;
	
	public V4JyPtWtView(Context context) {
		super(context);
		// Registers the controller by name first, so the steps after it run with the controller
		// already set.
		SetJyViewV4Ctroller("V4JyWtViewCtroller");
		mScInfo2 = new tdxScinfo2();
		mbV2JyWtView2Flag = true;
		// The list is created before ResetJyData runs, so it is non-null from construction on.
		mGpInfoList = new ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo>();
		ResetJyData();
	}
	
	/**
	 * Callback for going back from the stock info panel.
	 */
	public interface tdxJyWtView2ClickListener  
	{
		void onClickGGInfoBack(); // 返回
	}
	
	/**
	 * Callback fired when the quick buy/sell screen closes.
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
}
