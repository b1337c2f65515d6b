/*
 * Builds an order-entry screen for buying or selling five-character stock codes, labelled 沪港通 or
 * 深港通 according to the funid from the bundle. The screen has a code row, a quote-method selector,
 * price and quantity steppers, an info strip and a submit button, with the base class's quote
 * panel beside them and a guide bar below. A new code triggers ReqGghq102, whose "sccx_102" reply
 * triggers ReqGgtInfo1452, whose "ggt_info" reply fills in the price, price step, lot size and
 * sellable or buyable count. Price edits call ReqKmInfo, and its "ggtmk_info" reply refreshes that
 * count. The submit button checks the code and permissions and then shows a confirmation box.
 * OnWtjy optionally runs a risk check, sets mbLockJy, starts a 30-second timeout and sends
 * ReqGgtWtjy1450; "FLAG_RECEWT" clears the lock.
 */
package com.syvitix.JyViewV3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
 * A single instance handles one side, chosen by mGgtWtFlag, and one funid, kept in mViewFunid.
 * setBundleData supplies both, so it has to run before InitView builds the labels from them.
 */
public class V2JyGgtWtView extends V2JyWtBaseViewPt {

    //买卖标志， 0：买入  1：卖出
    private int mGgtWtFlag = 0;
    //买卖标志（委托请求用）
    private int mTdxMmbz = 0;
    //报价方式
    private tdxBjfsMan.tdxBjfs mWtTdxBjfs = null;

    //是否锁定交易
    private boolean mbLockJy = false;
    //报价方式控件
    private tdxZdyTextView mCommBjfs = null;
    //委托价格
    private tdxAdjustEdit mEditWtJg = null;
    //委托数量
    private tdxAdjustEdit mEditAWtSl = null;

    //当前股票代码、名称
    private String mstrZqdm = "";
    private String mstrZqmc = "";

    //涨跌停价
    private String mszZtjg = "0.0";
    private String mszDtjg = "0.0";
    //最小股数
    private int mMrsl = 100;

    //交易发送控制器
    private V2JyGgtWtViewCtroller mJyGgtWtViewCtroller = null;

    //可用、可买、金额
    private tdxZdyTextView mTxtKy = null;
    private tdxZdyTextView mTxtKm = null;
    private tdxZdyTextView mLabelKm = null;
    private tdxZdyTextView mLabelKy = null;
    private tdxZdyTextView mLabelMsgs = null;
    private tdxZdyTextView mTxtMsgs = null;

    //可用资金
    private String mszKyzj = "0.0";
    //最小交易股数
    private int mZxjygs = 100;

    //委托价格
    private String mWtjg = "0.0";

    //股票代码显示控件
    private tdxZdyTextView mEditGpdm = null;
    //股票名称显示控件
    private tdxZdyTextView mTextGpmc = null;
    //涨幅、换手率信息栏
    private tdxJywtGgInfo2 mJyWtGgInfo2 = null;
    /**
     * Account category passed to every 1452, ReqKmInfo and 1450 request and used to pick the
     * shareholder account. InitView sets it to 40 for TM_GGT* funids and 41 for TM_ASGT* funids;
     * any other funid keeps 40.
     */
    private int mCurZhlb = 40;
    //控件ID
    private static final int ID_EDITWTJG = 1;
    private static final int V2JYVIEW_EDITWTSL = 11;

    //下边的导航条（不是BottomView 下边的信息条）
    protected tdxGuideView mGuideBottomView = null;
    protected ArrayList<UIViewBase> mListView = null;
    protected tdxGuideView.MyAdpterListener mGuideAdpter = null;
    //导航条控件ID
    private static final int ID_LAYOUTGUIDE = 12;

    private int mProhibitGgtWtjy = 0; // 判断是否屏蔽港股通交易
    private int mJywtCheckUpSdx = 0; //交易委托前是否进行风险检查
    /**
     * Filled from item 1227 of each "ggt_info" reply and read by GetJgAdjustButtonData every time
     * the price changes.
     */
    private String mJcTable = "";	//价格步进表，格式@起始价,结束价,步进@...

    public V2JyGgtWtView(Context context){
        super(context);

        //必须设置View对应的窗体
        SetJyViewV3Ctroller("V2JyGgtWtViewCtroller");

        // Needs the bjfs list to have at least one entry; with an empty list, get(0) throws while
        // the view is still being constructed.
        mWtTdxBjfs = (tdxBjfsMan.tdxBjfs)tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetGgtWtfs().get(0);

        mCurFlag = "GGT";

		//定义沪港通界面
        mbV2JyGgtWtViewFlag = true;
    }

    /**
     * Only stores the reference in mShzqWtView.
     */
    public void SetShzqWtView(UIViewBase xmshzqwtView)
    {
        mShzqWtView = xmshzqwtView;
    }
    // 闪动动画
    private AnimatorSet mAnimSet = null;
    /**
     * Gets one of the four funids from setBundleData and otherwise stays "". With "", the submit
     * button shows the initialisation error, InitCtrlInfo uses the plain 买入 or 卖出 button text, and
     * mCurZhlb stays 40.
     */
    private String mViewFunid = "";

    /**
     * 初始化
     * **/
    @Override
    public View InitView(Handler handler, Context context){
        final int CUR_BACKCOLOR = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");
        View root = super.InitView(handler, context);
        RelativeLayout View = (RelativeLayout) root;

        // Both flags are read from the trade configuration for the current broker id and default
        // to 0 when the key is missing, which means no blocking and no risk check.
        mProhibitGgtWtjy = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"PROHIBITGGTWT", 0);
        mJywtCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYGGTSDX", 0);

		// Later calls reach the controller through this typed reference; if the base controller is
		// of another type, the reference stays null.
		if(mV2JyViewCtroller instanceof V2JyGgtWtViewCtroller)
			mJyGgtWtViewCtroller = (V2JyGgtWtViewCtroller)mV2JyViewCtroller;

		mHandler = handler;

		//根据界面类型设置买卖标志
        if(mViewType == 1376976896){
            mGgtWtFlag = 0;
            mTdxMmbz = 0;
        }else if(mViewType == 1377042432){
            mGgtWtFlag = 1;
            mTdxMmbz = 1;
        }

        int color = Color.rgb(80, 80, 80);

		//初始化界面参数
        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;

        final int ZZBJ_COLOR = tdxColorSetV2.getInstance().GetMiscColor("Up");
        final float smallerSize = tdxAppFuncs.getInstance().GetNormalSize() * 0.8f;

        LinearLayout lltLayout = new LinearLayout(context);
        lltLayout.setOrientation(LinearLayout.VERTICAL);

        //当前界面的高度
        int mLayoutHeight = GetLayoutheight()
                + (int)(tdxSizeSetV2.getInstance().GetScScrollEdge("Height") *
                tdxAppFuncs.getInstance().GetVRate());

        //行的边界
        int widthMagTop  = (int) (JD_MARGIN_B*0.75);
        // The form takes the upper half of the screen height. ITEM_HEIGHT shares it among six rows
        // and seven gaps. Example: height 1200, JD_MARGIN_B 20 and JD_MARGIN_T 10 give widthMagTop
        // 15, maxZhHeight 600 and ITEM_HEIGHT (600-105-10)/6 = 80 after the int cast.
        double maxZhHeight = mLayoutHeight*0.5;
        //6:表示6个控件或者6个留白区域的和
        int ITEM_HEIGHT = (int)((maxZhHeight-(widthMagTop*7)-JD_MARGIN_T)/6);
        // Example: screen width 1080 and left margin 50 give WIDTH_MAGLEFT 40 and WIDTH_MAGCENTER
        // 540-40-20 = 480.
        int WIDTH_MAGLEFT = (int) (tdxAppFuncs.getInstance().GetMarginLeft()*0.8);
        //中间的宽度
        int WIDTH_MAGCENTER = tdxAppFuncs.getInstance().GetWidth()/2- WIDTH_MAGLEFT-  WIDTH_MAGLEFT/2;

        LinearLayout lltLayout_total1 = new LinearLayout(context);
        LinearLayout lltLayout_total2 = new LinearLayout(context);
        lltLayout_total1.setOrientation(LinearLayout.HORIZONTAL);
        lltLayout_total2.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lltTotalParams1 = new LinearLayout.LayoutParams(
                WIDTH_MAGCENTER,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lltTotalParams1.setMargins(0, 0, JD_MARGIN_L, 0);
        LinearLayout.LayoutParams lltTotalParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lltTotalParams2.setMargins(0, 0, 0, 0);
		
        LinearLayout lltLayout1 = new LinearLayout( context );
        lltLayout1.setOrientation(LinearLayout.VERTICAL);
        // The base class's mJyScrollView field is pointed at this form column.
        mJyScrollView = lltLayout1;
        // LPrl is shared by the quote-method, price and quantity rows, so all three get
        // ITEM_HEIGHT and the same side margins.
        LinearLayout.LayoutParams LPrl = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ITEM_HEIGHT);
        LinearLayout.LayoutParams LPrl11 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                (int)(ITEM_HEIGHT*0.85));
        LPrl.setMargins(WIDTH_MAGLEFT, 0, WIDTH_MAGLEFT, (int)(JD_MARGIN_B*0.75));

        //1------股票代码------
        LinearLayout lltEditRl = new LinearLayout(this.mContext);
        LinearLayout.LayoutParams editRLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ITEM_HEIGHT);
        editRLp.setMargins(
                WIDTH_MAGLEFT,
                0,
                WIDTH_MAGLEFT,
                (int) (JD_MARGIN_B*0.75));
        lltEditRl.setOrientation(LinearLayout.HORIZONTAL);
        lltEditRl.setLayoutParams(editRLp);
        LinearLayout.LayoutParams itrlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, 1.0f);



        // The code is display-only here; it is set from mstrZqdm when the "sccx_102" reply
        // arrives. Picking a code goes through the row's click listener.
        mEditGpdm = new tdxZdyTextView(this.mContext);
        mEditGpdm.setText(mstrZqdm);
        mEditGpdm.SetPadding((int)(tdxAppFuncs.getInstance().GetHRate()*15),0);
        mEditGpdm.setTextAlign(257);
        mEditGpdm.SetCommboxFlag(true);
        mEditGpdm.setTextSize(smallerSize);
        mEditGpdm.setHint("请输入代码");
        mEditGpdm.setHintTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("SubTxtColor"));
        mEditGpdm.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("CodeColor"));
        lltEditRl.addView(mEditGpdm, itrlp);


        mTextGpmc = new tdxZdyTextView(this.mContext);
        mTextGpmc.setText(mstrZqdm);
        mTextGpmc.SetPadding((int)(tdxAppFuncs.getInstance().GetHRate()*15),0);
        mTextGpmc.setTextAlign(272);
        mTextGpmc.setTextSize(smallerSize);
        mTextGpmc.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("NameColor"));
        lltEditRl.addView(mTextGpmc, itrlp);
        // Clicking anywhere on the code row passes the side flag and funid to ShowViewDialog.
        lltEditRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowViewDialog(mGgtWtFlag,mViewFunid);
            }
        });
        lltEditRl.setBackgroundColor(CUR_BACKCOLOR);

        // setBackgroundDrawable replaces the plain color set just above, so the color only matters
        // if the drawable lookup yields nothing.
        if(mGgtWtFlag == 0)
            lltEditRl.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_buy"));
        else
            lltEditRl.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_sell"));
        lltLayout1.addView(lltEditRl, editRLp);

        //1------报价方式单选框------
        LinearLayout.LayoutParams BjfsrLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ITEM_HEIGHT);
        BjfsrLp.setMargins((int)(tdxAppFuncs.getInstance().GetHRate() * 1.5),
                0,
                0, 0);

        //"报价方式"标签
        tdxLabel PriceTypeLb = new tdxLabel(context,this);
        PriceTypeLb.SetLabelText("报价方式");
        PriceTypeLb.setLabelWidth(0);
        PriceTypeLb.SetLabelStyle(1,"下单",-1,-1,-1);

        // A click is forwarded to the controller. The method the user picks is applied when
        // SetTdxBjfs is called with a non-null entry.
        mCommBjfs = new tdxZdyTextView(context);
        mCommBjfs.setId(2);
        mCommBjfs.setTextSize(smallerSize);
        mCommBjfs.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("QuotationsColor"));
        mCommBjfs.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("editbox_normal"));
        mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);

        if(mGgtWtFlag == 0) {
            mCommBjfs.SetCommBoxBkg("commbox_buy", "commbox_buy");
        }
        else {
            mCommBjfs.SetCommBoxBkg("commbox_sell", "commbox_sell");
        }
        mCommBjfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mJyGgtWtViewCtroller != null){
                    mJyGgtWtViewCtroller.onViewClick(view);
                }
            }
        });
        mCommBjfs.setTextAlign(4352);
        lltLayout1.addView(mCommBjfs,LPrl);

        //------委托价格-----
        mEditWtJg = new tdxAdjustEdit(context,this, mHandler, 4);
        mEditWtJg.setId(ID_EDITWTJG);
        mEditWtJg.setTextSize(smallerSize);
        mEditWtJg.SetTdxType(3);
        mEditWtJg.SetUseGgMode(true);
        mEditWtJg.SetAdjustType(2);
        mEditWtJg.SetCurShowKeyBoardType(4);
        //居中
        mEditWtJg.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        if(mWtslPopupWindow >= 1){
            //显示价格弹出框
            mEditWtJg.setTextMessageFlag(true);
        }
        mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
        mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
        mEditWtJg.GetLayoutView().setBackgroundColor(CUR_BACKCOLOR);
        mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
        mEditWtJg.SetAdjustButtonData("0.001");
        if(mGgtWtFlag == 0){
            mEditWtJg.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
            mEditWtJg.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");
            mEditWtJg.ResetEditPic("adjusteditbox_buy","adjusteditbox_buy");
        }else{
            mEditWtJg.ResetUpPic("btn_spin_up_sell", "btn_spin_up_sell_p");
            mEditWtJg.ResetDownPic("btn_spin_down_sell", "btn_spin_down_sell_p");
            mEditWtJg.ResetEditPic("adjusteditbox_sell", "adjusteditbox_sell");
        }
        lltLayout1.addView(mEditWtJg.GetLayoutView(),LPrl);

        //------股票信息栏------
		mJyWtGgInfo2 = new tdxJywtGgInfo2(context, this, 1, Boolean.valueOf(false));
		LinearLayout.LayoutParams ggLp = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetWidth() * 2 / 3,
                ITEM_HEIGHT/2);
        ggLp.setMargins(
                WIDTH_MAGLEFT,
                0,
                WIDTH_MAGLEFT,
                widthMagTop);
        lltLayout1.addView(mJyWtGgInfo2.GetShowView(),ggLp);

        //------委托数量-----
        mEditAWtSl = new tdxAdjustEdit(context,this, mHandler, 4);
        mEditAWtSl.setTextSize(smallerSize);
        mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
        mEditAWtSl.SetTdxType(3);
        mEditAWtSl.SetAdjustType(1);
        mEditAWtSl.SetCurShowKeyBoardType(5);
        mEditAWtSl.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        mEditAWtSl.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));

        // With the popup enabled, changeWtslPopupWindow writes the computed order amount into this
        // edit's error text, so the amount appears as a popup above the quantity.
        if(mWtslPopupWindow >= 1){
            //显示数量错误弹出框
            mEditAWtSl.SetShowErrorPadding(
                    (int)(tdxAppFuncs.getInstance().GetHRate() * 20),
                    (int)(tdxAppFuncs.getInstance().GetVRate() * 5),
                    (int) (tdxAppFuncs.getInstance().GetVRate()*15));
            mEditAWtSl.setTextMessageFlag(true);
            mEditAWtSl.SetErrorBackgroundAbove(tdxAppFuncs.getInstance().GetResDrawable("jy_sl_popup"));
            mEditAWtSl.SetErrorBackground(tdxAppFuncs.getInstance().GetResDrawable("jy_sl_popup"));
            mEditAWtSl.SetFocusShowErrorFlag(true);
        }
        mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
        mEditAWtSl.GetLayoutView().setBackgroundColor(CUR_BACKCOLOR);
        mEditAWtSl.SetAdjustButtonData("100");
        if(mGgtWtFlag == 0){
            mEditAWtSl.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
            mEditAWtSl.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");
            mEditAWtSl.ResetEditPic("adjusteditbox_buy","adjusteditbox_buy");
        }else{
            mEditAWtSl.ResetUpPic("btn_spin_up_sell", "btn_spin_up_sell_p");
            mEditAWtSl.ResetDownPic("btn_spin_down_sell", "btn_spin_down_sell_p");
            mEditAWtSl.ResetEditPic("adjusteditbox_sell","adjusteditbox_sell");
        }
        lltLayout1.addView(mEditAWtSl.GetLayoutView(),LPrl);

        //------可买/可用, 每手，可买------
        LinearLayout.LayoutParams rl_lp1 = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetWidth()*2/3/2,
                ViewGroup.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams it_lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams it_lp2 = new LinearLayout.LayoutParams(
                (int)(tdxAppFuncs.getInstance().GetHRate() * 40),
                ViewGroup.LayoutParams.FILL_PARENT);



        //可用
        mLabelKy = new tdxZdyTextView(context);
        mLabelKy.setTextColor(color);
        mLabelKy.setText("可用");
        mLabelKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.63F);
        mLabelKy.setLayoutParams(it_lp2);
        mLabelKy.setPadding(0, 0, 0, 0);

        //可用资金
        mTxtKy = new tdxZdyTextView(context);
        mTxtKy.setLayoutParams(it_lp1);
        mTxtKy.setTextColor(Color.rgb(64, 118, 184));
        mTxtKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.6F);
        mTxtKy.setPadding(0, 0, 0, 0);

        LinearLayout rl1 = new LinearLayout(context);
        rl1.setLayoutParams(rl_lp1);
        rl1.addView(mLabelKy);
        rl1.addView(mTxtKy);

        //每手（单位：股  可用：元）
        mLabelMsgs = new tdxZdyTextView(context);
        mLabelMsgs.setTextColor(color);
        mLabelMsgs.setText("每手");
        mLabelMsgs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.63F);
        mLabelMsgs.setLayoutParams(it_lp2);
        mLabelMsgs.setPadding(0, 0, 0, 0);

        mTxtMsgs = new tdxZdyTextView(context);
        mTxtMsgs.setLayoutParams(it_lp1);
        mTxtMsgs.setTextColor(Color.rgb(64, 118, 184));
        mTxtMsgs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.6F);
        mTxtMsgs.setPadding(0, 0, 0, 0);

        LinearLayout rl3 = new LinearLayout(context);
        rl3.setLayoutParams(rl_lp1);
        rl3.addView(mLabelMsgs);
        rl3.addView(mTxtMsgs);

        //可买
        mLabelKm = new tdxZdyTextView(context);
        mLabelKm.setTextColor(color);
        mLabelKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.63F);
        mLabelKm.setLayoutParams(it_lp2);
        mLabelKm.setText("可买");
        mLabelKm.setPadding(0, 0, 0, 0);

        mTxtKm = new tdxZdyTextView(context);

        mTxtKm.setLayoutParams(it_lp1);
        mTxtKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.6F);
        mTxtKm.setTextColor(Color.rgb(64, 118, 184));
        mTxtKm.setPadding(0, 0, 0, 0);

        LinearLayout rl0 = new LinearLayout(context);
        rl0.setLayoutParams(rl_lp1);
        rl0.addView(mLabelKm);
        rl0.addView(mTxtKm);

        LinearLayout.LayoutParams it_lp6 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ITEM_HEIGHT / 2);

        it_lp6.setMargins(0, 0, 0, (int) (JD_MARGIN_B*0.4));
        LinearLayout rl2 = new LinearLayout(context);
        rl2.setOrientation(LinearLayout.HORIZONTAL);
        rl2.setLayoutParams(it_lp6);

        // The buyable or sellable cell always comes first. A missing GGTKYORMORE key counts as 0,
        // so buying shows available funds by default. Selling always shows the lot size instead.
        rl2.addView(rl0);
        //买入时根据配置显示可用资金，否则显示每手股数
        if ((mGgtWtFlag == 0) && (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTKYORMORE", 0) == 0)){
            rl2.addView(rl1);
        } else {
            rl2.addView(rl3);
        }

        lltLayout1.addView(rl2);

        //------交易按钮------
        LinearLayout.LayoutParams mLp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ITEM_HEIGHT);
        mLp1.setMargins(WIDTH_MAGLEFT, 0, WIDTH_MAGLEFT, 0);
        // The click handler runs these checks in order: the funid must be non-empty, the lock must
        // be free, and when PROHIBITGGTWT is 1 the user must have a category-40 account. Only then
        // does ClickEnter show the confirmation.
        mBtnOkBig = new tdxButton(mContext);

        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

				//判断viewfunid是否为空
				if(mViewFunid == null || mViewFunid.isEmpty())
				{
					tdxMessageBox("业务类型初始化错误!");
					return;
				}

				if (!mbLockJy) {
					// 判断是否屏蔽港股通交易, 1：屏蔽，0：不屏蔽
					if (mProhibitGgtWtjy == 1) {
						// No order is blocked when there is no current user info. Blocking happens
						// only when a user exists and has no category-40 account.
						tdxV2JyUserInfo curJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
						if (curJyUserInfo != null && curJyUserInfo.GetQueryGdInfoByZhlb40(40) == null) {
							tdxMessageBox("不具有沪港通（深港通）买卖权限，请先开通沪港通（深港通）权限!");
							return;
						}
					}
					ClickEnter();
				} else {
					ToastTs("出现未知错误!");
				}
            }
        });

        mBtnOkBig.setTextColor(Color.WHITE);
        mBtnOkBig.SetFakeBoldText(true);
        mBtnOkBig.setTextSize((float)(tdxAppFuncs.getInstance().GetNormalSize()*0.8));
        if(mGgtWtFlag == 0)
            mBtnOkBig.SetResName("textbutton", "textbutton");
        else
            mBtnOkBig.SetResName("textbutton_p", "textbutton_p");
        lltLayout1.addView(mBtnOkBig,mLp1);


        // The form column gets two thirds of the screen width, and the quote panel added below
        // fills what remains of the row.
        LinearLayout.LayoutParams mLp10 = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetWidth() * 2 / 3,
                ViewGroup.LayoutParams.FILL_PARENT);
        mLp10.setMargins(JD_MARGIN_L,JD_MARGIN_T,JD_MARGIN_R,JD_MARGIN_B);
        lltLayout1.setLayoutParams(mLp10);


        LinearLayout lltLayout0 = new LinearLayout(context);
        lltLayout0.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                (int) maxZhHeight);
        lltLayout0.setLayoutParams(mLp);
        lltLayout0.addView(lltLayout1);




        LinearLayout.LayoutParams xxpkLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        xxpkLp.rightMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 10);
        View v_xxpk = InitXxpkView();
        lltLayout0.addView(v_xxpk,xxpkLp);


        //底部导航界面
        RelativeLayout viewGuide = new RelativeLayout(context);
        ViewGroup.LayoutParams guideLayoutParams =  new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        viewGuide.setLayoutParams(guideLayoutParams);
        // The funid is passed before InitGuideView builds the bar, so the bar follows what
        // setBundleData stored, or "" if it stored nothing.
        setFuncAndName(mViewFunid);
        View guideView = InitGuideView();
        if (guideView!=null) {
            viewGuide.addView(guideView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        Log.d("GgtWtView","买入界面装载完成GuideView"+this);
        LinearLayout lltLayoutInLL = new LinearLayout(context);
        lltLayoutInLL.setOrientation(LinearLayout.VERTICAL);
        lltLayoutInLL.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                mLayoutHeight));
        lltLayoutInLL.addView(lltLayout0);
        lltLayoutInLL.addView(viewGuide);
        // Everything the base InitView put into the root is dropped and replaced by the new
        // vertical layout.
        View.removeAllViews();
        View.addView(lltLayoutInLL);

        //LinearLayout上面的信息条不要
        View.removeView(mLayoutBottom);
        // The category is chosen after the layout is built and before InitCtrlInfo runs, and
        // ReqGghq102 replies later read it.
        if(mViewFunid.equals("TM_GGTMR") || mViewFunid.equals("TM_GGTMC"))
        {
            mCurZhlb = 40;
        }
        else if(mViewFunid.equals("TM_ASGTMR") || mViewFunid.equals("TM_ASGTMC"))
        {
            mCurZhlb = 41;
        }
        // Needs every control created above and mViewFunid already set.
        InitCtrlInfo();
        return View;
    }


    /**
     * Runs at the end of InitView and again after each new code. The button text falls back to
     * plain 买入 or 卖出 when the funid does not match the side; for example, a buy screen with
     * TM_GGTMC shows 买入.
     */
    public void InitCtrlInfo()
    {
        //控件文字信息设置
        if(mGgtWtFlag == 0)
        {
            int redColor = tdxColorSetV2.getInstance().GetMiscColor("Up");
            //可买
            mLabelKm.setText("可买");
            //委托价格

			mEditWtJg.setHint("买入价");
			//按钮文字
			if(mViewFunid.equals("TM_GGTMR"))
			{
				mBtnOkBig.setText("沪港通买入");
			}
			else if(mViewFunid.equals("TM_ASGTMR"))
			{
				mBtnOkBig.setText("深港通买入");
			}
			else
			{
				mBtnOkBig.setText("买入");
			}
			
            mEditAWtSl.setHint("买入量");
        }
        else
        {
            //可卖
            mLabelKm.setText("可卖");

            //委托价格
            mEditWtJg.setHint("卖出价");

            //按钮文字
            if(mViewFunid.equals("TM_GGTMC"))
			{
				mBtnOkBig.setText("沪港通卖出");
			}
			else if(mViewFunid.equals("TM_ASGTMC"))
			{
				mBtnOkBig.setText("深港通卖出");
			}
			else
			{
				mBtnOkBig.setText("卖出");
			}
            mEditAWtSl.setHint("卖出量");
        }
    }
    
    /**
     * Computes the order amount by multiplying the changed value by the other edit's text and
     * shows it as the quantity edit's error text. Example: quantity 200 at price 3.5 gives 700,
     * formatted by TransfersNumberFormat. The method does nothing when the popup is disabled or
     * the view id is neither edit. An empty or non-positive value, or a non-positive product,
     * clears the text.
     */
    private void changeWtslPopupWindow(String digViewData, String digValue){
        if(mWtslPopupWindow <= 0){
            return;
        }
        int viewFlag = tdxTransfersDataTypeUtil.GetParseInt(digViewData);
        double wtslpopWinValue = tdxTransfersDataTypeUtil.GetParseDouble(digValue);
        if(viewFlag == V2JYVIEW_EDITWTSL || viewFlag == ID_EDITWTJG){
            if(digValue == null || digValue.isEmpty() || wtslpopWinValue <= 0){
                if(mEditAWtSl != null){
                    mEditAWtSl.SetErrorEditText(null, -1);
                }
                return;
            }
            String szZhi = null;
            // 价格变化时乘以数量，数量变化时乘以价格，得到委托金额
            double iZhi = tdxTransfersDataTypeUtil.GetParseDouble(viewFlag == ID_EDITWTJG ? mEditAWtSl.getText().toString() : mEditWtJg.getText().toString());
            szZhi = TransfersNumberFormat(wtslpopWinValue * iZhi);
            if(szZhi == null || szZhi.isEmpty() || tdxTransfersDataTypeUtil.GetParseDouble(szZhi) <= 0){
                mEditAWtSl.SetErrorEditText(null, -1);
            }else{
                mEditAWtSl.SetErrorEditText(szZhi, -1);
            }
        }
    }
    

    // 接收消息
    @Override
    public int onNotify(int messageId, tdxParam param, long obj){
        // Cases that break fall through to super.onNotify. Cases that return 0 directly skip it.
        switch (messageId) {
            // 键盘输入
            case 1342177283:
                if(param!=null){
                    int iInputType = Integer.valueOf(param.getParamByNo(0));
                    int iInputId = Integer.valueOf(param.getParamByNo(1));

                    // 确认键
                    if(iInputId == 1 && iInputType == 8194){
                        OnWtjy();
                    }
                }
                break;


            //委托价格或数量改变
            case 1342177419: {
                if (param == null || mJyGgtWtViewCtroller == null) {
                    break;
                }
                // With no code loaded, the method returns without calling super, unlike the other
                // early exits in this case, which break.
                if (this.mstrZqdm == null || this.mstrZqdm.length() <= 0) {
                    return 0;
                }
                String digViewData = param.getParamByNo(0);
                String digValue = param.getParamByNo(1);
                if (digViewData == null || digValue == null || digViewData.length() == 0 || digValue.length() == 0) {
                    break;
                }
                // The amount popup is updated before parsing, so it changes even when the values
                // below fail to parse.
                changeWtslPopupWindow(digViewData, digValue);
                int nViewData = -1;
                float fValue = 0;
                try {
                    nViewData = Integer.valueOf(digViewData);
                    fValue = Float.parseFloat(digValue);
                } catch (Exception e) {
                    break;
                }
                //更改委托价格
                if (nViewData == ID_EDITWTJG && this.mstrZqdm != null && this.mstrZqdm.length() > 0
                        && 0.01f < fValue && mEditWtJg != null) {
                    // GetJgAdjustButtonData already uses the typed price when the table is empty.
                    // The CalcGgWtjg call below therefore matters only when a table exists but no
                    // range fits, and it uses the last server price mWtjg, not the typed one. Only
                    // prices above 0.01 reach this point.
                    String stepValue = GetJgAdjustButtonData(mJcTable, digValue);
                    if (TextUtils.isEmpty(stepValue)) {
                        stepValue = CalcGgWtjg(this.mWtjg);
                    }
                    if (stepValue == null || stepValue.isEmpty()) {
                        break;
                    }
                    try {
                        // Each price change sets a new step and asks for the buyable count at that
                        // price; the reply arrives as "ggtmk_info". Any exception here is
                        // swallowed.
                        mEditWtJg.SetAdjustButtonData(stepValue);
                        // 委托价格改变，请求可买信息
                        mJyGgtWtViewCtroller.ReqKmInfo(this.mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo, digValue, mCurZhlb);
                    } catch (Exception e) {
                    }
                }
                break;
            }

            //调整按钮
            case 1342177425:
                // Only view id 1, the price edit, is handled. The second parameter becomes the
                // step text unchanged, and nothing happens until a code is loaded.
                if(param!=null){
                    String paramStr0 = param.getParamByNo(0);
                    String paramStr1 = param.getParamByNo(1);

                    try{
                        //只处理委托价格
                        if(Integer.valueOf(paramStr0).intValue()!=1)
                        {
                            break;
                        }
                    }
                    catch (Exception e){
                        break;
                    }

                    //更改委托价格步进
                    if(this.mstrZqdm == null || this.mstrZqdm.length() <= 0){
                        break;
                    }
                    if(mEditWtJg != null)
                        mEditWtJg.SetAdjustButtonData(""+paramStr1);
                }
                break;


            //最大数量按钮
            case 1342177433:
            {
                //最大数量
                String kmsl = "0";
                // mKmsl is parsed as a double and truncated, so "1200.0" becomes 1200. An empty
                // mKmsl gives 0, and a non-numeric one is caught and leaves the edit unchanged.
                if(mKmsl != null && mKmsl.length()>0)
                    kmsl = ""+mKmsl;

                try {
                    int iMax = (int)Double.valueOf(kmsl).doubleValue();

                    if(mEditAWtSl != null)
                        mEditAWtSl.setText(""+iMax);
                }catch (Exception e){

                }
                break;
            }

            //1/2数量按钮
            case 1342177434:
            {
                //最大数量
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length()>0)
                    kmsl = ""+mKmsl;

                try {
                    //1/2数量
                    int iMax = (int)(Double.valueOf(kmsl).doubleValue() / mZxjygs);
                    iMax = iMax / 2;
                    if(iMax < 1 && Double.valueOf(kmsl).doubleValue() >= mZxjygs)
                    {
                        iMax = 1;
                    }

                    if(mEditAWtSl != null)
                        mEditAWtSl.setText(""+iMax * mZxjygs);
                }catch (Exception e){

                }
                break;
            }

            //1/3数量按钮
            case 1342177435:
            {
                //最大数量
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length()>0)
                    kmsl = ""+mKmsl;

                try {
                    // Example: mKmsl 1000 with lot 100 gives 10 lots, /3 gives 3, so 300 is shown.
                    // Below one lot (mKmsl under 100) the result stays 0.
                    int iMax = (int)(Double.valueOf(kmsl).doubleValue() / mZxjygs);
                    iMax = iMax / 3;
                    if(iMax < 1 && Double.valueOf(kmsl).doubleValue() >= mZxjygs)
                    {
                        iMax = 1;
                    }


                    if(mEditAWtSl != null)
                        mEditAWtSl.setText(""+iMax * mZxjygs);
                }catch (Exception e){
                }
                break;
            }

            //1/4数量按钮
            case 1342177436:
            {
                //最大数量
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length()>0)
                    kmsl = ""+mKmsl;

                try {
                    // Example: mKmsl 700 with lot 100 gives 7 lots, /4 gives 1, so 100 is shown.
                    // With 300, 3/4 gives 0, which is raised to 1 lot.
                    int iMax = (int)(Double.valueOf(kmsl).doubleValue() / mZxjygs);
                    iMax = iMax / 4;

                    if(iMax < 1 && Double.valueOf(kmsl).doubleValue() >= mZxjygs)
                    {
                        iMax = 1;
                    }

                    if(mEditAWtSl != null)
                        mEditAWtSl.setText(""+iMax * mZxjygs);
                }catch (Exception e){

                }
                break;
            }

            //触发数量键盘
            case 1342177458:{
                // Only null error text stops this case, so an empty second parameter reaches
                // changeWtslPopupWindow, which then clears the popup.
                if(param==null){
                    break;
                }
                if(this.mstrZqdm == null || this.mstrZqdm.length() <= 0){
                    return 0;
                }
                String paramViewData = param.getParamByNo(0);
                String paramErrStr = param.getParamByNo(1);
                if(paramViewData == null || paramErrStr == null ||
                        paramViewData.length()==0){
                    return 0;
                }
                changeWtslPopupWindow(paramViewData, paramErrStr);
                break;
            }
            
            //更新股票信息
            case 1342177429:
                // 清除控件信息
                CleanCtrl();

                // CleanCtrl has already run, so the price, quantity and name are cleared even when
                // the code is rejected. Only codes of exactly five characters, or null, pass the
                // length check.
                this.mstrZqdm = param.getParamByNo(0);
                if(this.mstrZqdm != null
                        && this.mstrZqdm.length() != 5){
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误"));
                    return 0;
                }

                // The quote method resets to the first entry for each new code. The quote reply
                // comes back through SetViewInfo as "sccx_102".
                if(mJyGgtWtViewCtroller!=null){
                    //默认委托属性
                    mWtTdxBjfs = (tdxBjfsMan.tdxBjfs)tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetGgtWtfs().get(0);
                    mJyGgtWtViewCtroller.ReqGghq102(this.mstrZqdm);
                }

				//重新初始化界面
                InitCtrlInfo();
                break;

            default:
                break;
        }
        return super.onNotify(messageId, param, obj);
    }

    @Override
    public String GetJavaViewInfo(int infoType)
    {
        return super.GetJavaViewInfo(infoType);
    }

    /**
     * Starts the same quote request chain as the stock-info notification but keeps the current
     * quote method. A negative position type is replaced with 71 before it goes to the base class.
     */
    @Override
    protected void SetCodeInfo(String szZqdm, int nWz, int nPosType)
    {
        CleanCtrl();
        this.mstrZqdm = szZqdm;
        mJyGgtWtViewCtroller.ReqGghq102(this.mstrZqdm);
        super.SetCodeInfo(szZqdm, nWz, nPosType<0?71:nPosType);
    }

    @Override
    public void tdxActivity()
    {
        Log.d("GgtWtView", "==tdxActivity==");
        // The quote is requested again on reactivation only when a code is loaded and the risk
        // check is off.
        if(mJyGgtWtViewCtroller != null && this.mstrZqdm != null &&
				this.mstrZqdm.length() >0 && mJywtCheckUpSdx != 1){
            mJyGgtWtViewCtroller.ReqGghq102(this.mstrZqdm);
        }
		if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()){
		    tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
		}
        super.tdxActivity();
    }

    /**
     * A missing "ggtwtflag" reads as 0, so the screen defaults to buying; any nonzero value
     * selects selling with mTdxMmbz 1. The funid is taken only when it matches one of the four
     * known ids; otherwise the earlier value stays.
     */
    @Override
    public void setBundleData(Bundle data){
        super.setBundleData(data);
		if(data != null){
			mGgtWtFlag = data.getInt("ggtwtflag");
			if(mGgtWtFlag == 0)
            {
                mTdxMmbz = 0;
            }
			else
			{
				mTdxMmbz = 1;
			}
		}

        if(mTdxBaseItemInfo == null){
            return;
        }
        String tfunid = mTdxBaseItemInfo.getRunParamValue("Funid");
        if (tfunid != null && !tfunid.isEmpty()) {
            if (tfunid.equals("TM_GGTMR"))
            {
                mViewFunid = "TM_GGTMR";
            }
            else if(tfunid.equals("TM_GGTMC"))
            {
                mViewFunid = "TM_GGTMC";
            }
            else if(tfunid.equals("TM_ASGTMR"))
            {
                mViewFunid = "TM_ASGTMR";
            }
            else if(tfunid.equals("TM_ASGTMC"))
            {
                mViewFunid = "TM_ASGTMC";
            }
        }
    }

    /**
     * A null or empty price leaves the edit unchanged but is still passed to the base class. A
     * real price plays the scale animation before the text is set.
     */
    @Override
    protected void SetFromXxpkPrice(String szPrice){
        if(mEditWtJg!=null){
            if(szPrice!=null&&szPrice.length()>0){
                SetPriceAnimation();
                mEditWtJg.setText(szPrice);
            }
        }
        super.SetFromXxpkPrice(szPrice);
    }

    @Override
    protected void ProcessTdxEditChange(int id, String text)
    {
        super.ProcessTdxEditChange(id, text);
    }

    //清除数据
    protected void CleanCtrl()
    {
        if(mEditWtJg!=null)
            mEditWtJg.setText("");
        if(mEditAWtSl!=null)
            mEditAWtSl.setText("");
        //清除回显
        if(mTextGpmc!=null)
            mTextGpmc.setText("");

    }

    //禁用控件
    protected void DisableCtrl(){

    }

    //启用控件
    protected void EnableCtrl(){

    }

    //选择股票按钮回调接口
    public interface GgtClickXzgpListener
    {
        public void onXzgpBtn();
    }

    // 选择股票按钮回调
    private GgtClickXzgpListener mGgtClickXzgpListener = null;
    public void SetGgtClickXzgpListener(GgtClickXzgpListener ggtClickXzgpListener)
    {
        mGgtClickXzgpListener = ggtClickXzgpListener;
    }

    // 关联的委托界面
    private UIViewBase mShzqWtView = null;

   //收到信息
    @Override
    public int SetViewInfo(String infoType, JIXCommon jixCommon){
       if(infoType==null)
            return 0;

        // Items 949 and 946 are the two change values passed to SetZf, and item 141 is the name.
        // SendCallBackMsg reports the code and name with "71".
        if(infoType.equals("sccx_102")){
            jixCommon.MoveToFirst();

            String strZF = jixCommon.GetItemValueFromID(949);
            String strZfb = jixCommon.GetItemValueFromID(946);
            mstrZqmc = jixCommon.GetItemValueFromID(141);
            jixCommon.GetItemLongValueFromID(100);
            jixCommon.GetItemLongValueFromID(125);

            // 显示股票名称
            this.mTextGpmc.setText(mstrZqmc);
            mEditGpdm.setText(mstrZqdm);
            SendCallBackMsg(mstrZqdm, mstrZqmc, "71");

            //设置涨幅
            mJyWtGgInfo2.SetZf(strZF,strZfb,3);

            //---请求港股委托信息：1452---
            tdxV2JyUserInfo curJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            // The shareholder account for mCurZhlb becomes current, so the gdzh shown later by
            // ClickEnter belongs to that category. If none is found, the current account is left
            // as it was.
            if(null != curJyUserInfo){
                //设置账号中当前沪港通或深港通的股东账号
                tdxV2JyUserInfo.JyGdInfo dfGdInfo = curJyUserInfo.GetHsgtInfoByZhlb(this.mCurZhlb);
                //赋值
                if(dfGdInfo != null){
                    curJyUserInfo.SetCurGdInfo(dfGdInfo);
                }
            }
            SetCurPange(1);
            // Asks for order info with an empty price; its reply is handled as "ggt_info" below.
            mJyGgtWtViewCtroller.ReqGgtInfo1452(this.mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo, "",mCurZhlb);
        }

        //------查询港股通委托信息------
        if(infoType.equals("ggt_info")){
            //委托价格
            String strWtjg = jixCommon.GetItemValueFromID(145);
            // An empty item 145 leaves mWtjg at its previous value while the step lookup uses "0".
            if(strWtjg != null && strWtjg.length()!=0)
               this.mWtjg = strWtjg;
            else
                strWtjg = "0";

			mJcTable = jixCommon.GetItemValueFromID(1227);

			//根据价格获取步进数据
		    String ggstepStr = GetJgAdjustButtonData(mJcTable, strWtjg);
		    // An empty result means the table exists but no range contains the price.
		    if(TextUtils.isEmpty(ggstepStr))
		    {
		    	//根据价格计算步进
		    	ggstepStr = CalcGgWtjg(this.mWtjg);
		    }

			//设置浮点步长
            mEditWtJg.SetFloatStep(tdxTransfersDataTypeUtil.GetParseFloat(ggstepStr));

            //设置步进
            if(mEditWtJg!=null){
                // The float step is always updated, but the stepper buttons take the new step only
                // when it is above 0.01. For example, a step of 0.005 leaves the buttons on their
                // earlier step.
                if(tdxTransfersDataTypeUtil.GetParseFloat(ggstepStr)>0.01){
                    mEditWtJg.SetAdjustButtonData(ggstepStr);
                }
            }

            //最小交易数量
            String zxjygs = jixCommon.GetItemValueFromID(187);

            //股票名称
            String gpmc = jixCommon.GetItemValueFromID(141);
            // A non-empty name here replaces the one from the "sccx_102" reply.
            if(!gpmc.isEmpty()){
                mstrZqmc = gpmc;

                //设置股票名称
                if(mTextGpmc!=null){
                    mTextGpmc.setText(mstrZqmc);
                }
            }

            //将委托价格数据显示
            mEditWtJg.setText(mWtjg);

            //可用资金
            String kkyjStr=jixCommon.GetItemValueFromID(301);

            //可买
            String kmsl = jixCommon.GetItemValueFromID(201);
            //换手
            String hsStr = jixCommon.GetItemValueFromID(278);

            //可用资金
            if(kkyjStr != null && kkyjStr.length()!=0)
               this.mszKyzj = ""+kkyjStr;
            else
                this.mszKyzj = "";

			// An empty item 301 still shows the unit, as " 元".
			mTxtKy.setText(this.mszKyzj + " 元");
            mTxtMsgs.setText(zxjygs + " 股");

            //设置步进
            if(mEditAWtSl!=null && zxjygs!=null && zxjygs.length()>0){
                // An empty item 187 keeps the previous lot size, 100 by default, which SetIntStep
                // below still applies.
                this.mZxjygs = Integer.parseInt(zxjygs);
                mEditAWtSl.SetAdjustButtonData(zxjygs);
            }


            //可买
            if(kmsl != null && kmsl.length()!=0)
                this.mKmsl = ""+kmsl;
            else
                this.mKmsl = "";

            mTxtKm.setText(this.mKmsl + " 股");

            //换手
            mJyWtGgInfo2.SetHl(hsStr);

            mEditAWtSl.SetIntStep(this.mZxjygs);
        }
        
        //------查询港股通可买卖信息------
        if(infoType.equals("ggtmk_info")){
            //可买卖数量
            String kmsl = jixCommon.GetItemValueFromID(201);

            // Only the buyable or sellable count changes; the max and fraction buttons read mKmsl
            // the next time they are pressed.
            if(kmsl != null && kmsl.length()!=0)
                this.mKmsl = ""+kmsl;
            else
                this.mKmsl = "";

			mTxtKm.setText(this.mKmsl + " 股");
        }

        //------请求港股通交易------
        if(infoType.equals("ggt_wtjy")){
            // Item 149 is the server message. When it is empty, the contract number from item 146
            // is shown instead. The quantity is cleared and 1452 is resent with mWtjg to refresh
            // the counts. The lock stays set until "FLAG_RECEWT".
            jixCommon.MoveToFirst();

            String msg = jixCommon.GetItemValueFromID(149);

            //清除委托数量
            mEditAWtSl.setText("");

            //重新请求港股通委托信息
            mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo, mWtjg,mCurZhlb);

           if(msg.length()==0)
                tdxMessageBox("您的申请已提交，合同号是:"+jixCommon.GetItemValueFromID(146));
           else
                tdxMessageBox(msg);

        }

        if(infoType.equals("FLAG_RECEWT"))
        {
            //交易解锁
            mbLockJy = false;
            DismissJywtDialog();
        }

        return super.SetViewInfo(infoType, jixCommon);
    }
    
    
    //根据价格区间表获取价格步进，格式：@起始价,结束价,步进@...
    private String GetJgAdjustButtonData(String jctsStr, String priceStr)
    {
    	// With no table, the step is computed from priceStr.
    	if(TextUtils.isEmpty(jctsStr) || !jctsStr.contains("@"))
		{
			return CalcGgWtjg(priceStr);
		}
		
		//步进
    	String returnStr = "";
		
		//区间数据
    	String[] strPart = jctsStr.split("@", -1);
    	if(strPart == null || strPart.length < 1)
		{
			return returnStr;
		}
		
		for (int i = 0; i < strPart.length; i++) {
			String szbjss = strPart[i];
			if (!TextUtils.isEmpty(szbjss) && szbjss.contains(","))
			{
				String[] strJcPart = szbjss.split(",", -1);
				// Segments with fewer than three fields are skipped; any fields after the third
				// are ignored.
				if(strJcPart == null || strJcPart.length < 3)
				{
					continue;
				}
				
				String jcStart = strJcPart[0];
				String jcEnd = strJcPart[1];
				String jcValue = strJcPart[2];
				
				//当前指定范围
				if(tdxTransfersDataTypeUtil.GetParseFloat(priceStr) >= tdxTransfersDataTypeUtil.GetParseFloat(jcStart) 
					&& tdxTransfersDataTypeUtil.GetParseFloat(priceStr) < tdxTransfersDataTypeUtil.GetParseFloat(jcEnd) )
				{
					//格式化步进数据
					BigDecimal sbjss = new BigDecimal(jcValue);
					returnStr = sbjss.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
					return returnStr;
				}
			}
		}
		
		return returnStr;
    }

    //可买卖数量
    private String mKmsl = "";

    //委托
    private void ClickEnter()
    {
        String weituoljStr = mEditWtJg.getText().toString().trim();
        String weituoslStr = mEditAWtSl.getText().toString().trim();
        // 检查委托价格
        if(weituoljStr.length() == 0){
            ToastTs("请输入委托价格");
            return;
        }

        // 检查委托数量
        if(weituoslStr.length()==0)
        {
            ToastTs("请输入委托数量");
            return;
        }

        //股东代码
        String gdzh = "";
        String wtType = "";

        // 设置不同的界面显示
        if(mGgtWtFlag == 0){
			if(mViewFunid.equals("TM_GGTMC") || mViewFunid.equals("TM_GGTMR"))
			{
				 wtType = "沪港通买入";
			}
			else
			{
				wtType = "深港通买入";
			}
        }else{
			if(mViewFunid.equals("TM_GGTMC") || mViewFunid.equals("TM_GGTMR"))
			{
				wtType = "沪港通卖出";
			}
			else
			{
				wtType = "深港通卖出";
			}
        }

        //重新获取当前资金账号信息
        tdxV2JyUserInfo curJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if(curJyUserInfo != null)
        {
            // mGdInfo is the account made current by the "sccx_102" handling for mCurZhlb.
            gdzh = curJyUserInfo.mGdInfo.GetGdxx();
        }

		String dialogInfo = "操作类别:\r\r" + wtType
				+ "\r\n\r\n证券代码:\r\r" + mstrZqmc + "  " + this.mstrZqdm
				+ "\r\n\r\n委托价格:\r\r" + weituoljStr
				+ "\r\n\r\n委托数量:\r\r" + weituoslStr + "股"
				+ "\r\n\r\n报价方式:\r\r" + this.mWtTdxBjfs.mstrBjfsDes
				+ "\r\n\r\n股东代码:\r\r" + gdzh;
		// 8194 is the same input type that onNotify matches before calling OnWtjy.
		tdxMessageBox(8194,
				"请确认以下信息",
				dialogInfo,
				"确认", 
				"取消");

    }

    /**
     * 交易委托
     */
    @Override
    public void OnWtjy() {
    	OnWtjy(0,null);
    }

	@Override
	public void OnWtjy(int flag, tdxT2EEReuslt sdxReslt){
        String weituoljStr = mEditWtJg.getText().toString().trim();
        String weituoslStr = mEditAWtSl.getText().toString().trim();
		if(mbLockJy == true)
			return;	

		String sSdxFunid = "";
		if(mJywtCheckUpSdx == 1){
			if(mViewFunid.equals("TM_GGTMR") || mViewFunid.equals("TM_ASGTMR")){
				if(flag == 0){		//点击委托按钮
					if (mTdxBaseItemInfo != null) {
						sSdxFunid = mTdxBaseItemInfo.GetSDXPageID();
					}
					JyCheckUpSdx(sSdxFunid, SdxParam(sSdxFunid)); // 港股通委托前风险检查
					return;
				}
			}
		}
		mbLockJy = true;
		if (mTdxJywtDialog != null) {
			if(!mTdxJywtDialog.isShowing()) {
				mTdxJywtDialog.show();
			}
		}
		// 委托超时
		mJywtHandler.sendEmptyMessageDelayed(16, 1000 * 30);
                
          
		// With the risk check off, the extra JSON is "{}". With it on, 1217 and 1284 are copied
		// from the result's F1217 and F1284, or are empty strings when no result is given.
		JSONObject paramObj = new JSONObject();
		if(mJywtCheckUpSdx == 1){
			String sZjzh = "";
			String sShxldm = "";
			if(sdxReslt != null){
				sZjzh  = sdxReslt.GetReturnItem("F1217");
				sShxldm = sdxReslt.GetReturnItem("F1284");
			}
			
			try {
				paramObj.put("1217", sZjzh);
				paramObj.put("1284", sShxldm);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			
		}
        // The price and quantity are sent exactly as trimmed from the edits, not taken from mWtjg
        // or rounded to a lot.
        mJyGgtWtViewCtroller.ReqGgtWtjy1450(this.mstrZqdm,
                mTdxMmbz,
                weituoljStr,
                weituoslStr,
                mWtTdxBjfs.mBjfsNo,
                this.mCurZhlb,
				paramObj.toString());
	}

	/**
	 * The check request carries the side, the code under both 140 and 391, the quote method
	 * number, a fixed 1217 string and the given page id under 362; OnWtjy passes the SDX page id,
	 * not mViewFunid.
	 */
	private String SdxParam(String viewFunid){
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("130", mTdxMmbz);
			paramObj.put("140", mstrZqdm);
			paramObj.put("391", mstrZqdm);
			paramObj.put("166", mWtTdxBjfs.mBjfsNo);
			paramObj.put("1217", "SDX.CHECK_RISK_PRODUCTCODE,");
			paramObj.put("362", viewFunid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj.toString();
	}

    //报价方式选择回调函数
    @Override
    public void SetTdxBjfs(tdxBjfsMan.tdxBjfs TdxBjfs)
    {
        if(TdxBjfs!=null){
            this.mWtTdxBjfs = TdxBjfs;
            
            
            //设置界面文字
            mCommBjfs.setText(this.mWtTdxBjfs.mstrBjfsDes);
        }
    }


    @Override
    public void ExitView()
    {
        super.ExitView();
    }

    @Override
    public void setWtjg(String szbjsk)
    {
		if(mEditWtJg!=null)
		{
			mEditWtJg.setText(szbjsk);
		}
		super.setWtjg(szbjsk);
    }


    /**
     * Scales the price text from 1.2× to 1× over 500 ms, then restores the edit's default
     * background. Each call replaces the previous AnimatorSet.
     */
    private void SetPriceAnimation() {
        if (mEditWtJg == null) {
            return;
        }
        // Cancelling the previous set makes its onAnimationEnd listener restore the default
        // background before the new set clears it again, so two sets never change the scale at the
        // same time.
        if (mAnimSet != null) {
            mAnimSet.cancel();
        }
        mAnimSet = new AnimatorSet();
        mEditWtJg.GetEditText().setBackgroundColor(Color.TRANSPARENT);
        ObjectAnimator bgAnimX = ObjectAnimator.ofFloat(mEditWtJg.GetEditText(), "scaleX", 1.2f, 1.0f);
        ObjectAnimator bgAnimY = ObjectAnimator.ofFloat(mEditWtJg.GetEditText(), "scaleY", 1.2f, 1.0f);
        mAnimSet.setDuration(500);
        mAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mEditWtJg.SetEditDefaultBackground();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        mAnimSet.playTogether(bgAnimX, bgAnimY);
        mAnimSet.start();
    }

	private void setButtonData(String szZqdm)
    {

	}
}
