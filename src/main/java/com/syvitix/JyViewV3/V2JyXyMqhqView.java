/*
 * Builds a phone-style trading form on top of V2JyWtBaseView2 and a record list below it, loaded
 * through UITdxXyJyListView. Tapping a list row copies that row's security into the form and asks
 * the controller for quote data. The controller's replies come back through SetViewInfo, keyed by
 * tag strings; they fill the price, the price limits, the buyable count and the account fields.
 * Submitting runs processBtnOk's checks and shows a confirmation built by getSzCont; OnWtjy then
 * sends the order, and mbLockJy blocks another send until the "FLAG_RECEWT" tag arrives.
 * mstrRunTag picks between two sets of labels, queries and layout rows.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxJywtGgInfo2;
import com.syvitix.javaControl.tdxLabel;
import com.syvitix.javaControl.tdxShzqHyxxCtrl;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Form state lives in plain fields shared by the click listeners, the controller callbacks and
 * GetJavaViewInfo, so each of them sees the others' latest writes.
 */
public class V2JyXyMqhqView extends V2JyWtBaseView2 {

    /**
     * View ids given to the price and quantity label and edit widgets built in initPhoneStyle.
     */
    private final static int UIJYXYMQHQVIEW_EDITMRJG = 8;
    private final static int UIJYXYMQHQVIEW_TXTMRJG = 7;
    private final static int UIJYXYMQHQVIEW_WTSLDIALOG = 4;
    private final static int UIJYXYMQHQVIEW_BTNCOMMBOX = 27;
    private final static int UIJYXYMQHQVIEW_TXTWTSL = 11;
    private final static int UIJYXYMQHQVIEW_EDITWTSL = 12;

    /**
     * Ids for the security display and the contract text view.
     */
    private final static int GPMC                          = 0x3002;
    private final static int HKHY                          = 0x3004;

    private final static int SET_BJFS                      = 0x2003;

    /**
     * Keys accepted by GetJavaViewInfo; any other key falls through to the base class.
     */
    final static  int INFOTYPE_GPCODE = 1;// 证券代码
    private final static int INFOTYPE_WTSL = 2; // 委托数量
    private final static  int INFOTYPE_WTJG = 3; // 委托价格
    private final static int INFOTYPE_GPNAME = 4;// 证券名称
    private final static int INFOTYPE_WTBH = 6;  // 委托编号
    private final static int INFOTYPE_GDDM = 7;  // 股东代码
    private final static int INFOTYPE_ZHLB = 8;  // 账户类别

    /**
     * Record list under the form; its rows feed mDataMapList and its clicks select the security
     * and contract.
     */
    private UITdxXyJyListView mJyListView;


    private tdxAdjustEdit mEditMrjg = null;
    private tdxAdjustEdit mEditWtsl = null;
    /**
     * Contract number taken from the clicked row while mbCheck is true; empty means none chosen,
     * which processBtnOk rejects when mbCheck is set.
     */
    private String mszLsh = "";
    /**
     * Set in OnWtjy before the order request and cleared only by the "FLAG_RECEWT" tag, so a
     * second submit is refused in between.
     */
    private boolean mbLockJy = false; // 是否锁定交易
    private String mszGddm = "";
    /**
     * Price from item 930 of the "sccx_102" reply; setMrjg tries it first.
     */
    private String mStrGpjg = "";
    /**
     * True when the user turned on contract selection via the toggle; it decides whether a row
     * click sets mszLsh and which text getSzCont builds.
     */
    private boolean mbCheck = false;
    /**
     * Code and name of the clicked row; an empty code stops processBtnOk.
     */
    private String mStrZqdm = "";
    private String mStrZqmc = "";
    private String mszZhlb = "";
    private tdxTextView mHyTxt;
    /**
     * Fallback prices for setMrjg, tried in the order mszNowPrice then mszZSJ.
     */
    private String mszNowPrice;
    /**
     * Buyable count parsed from item 201; setWtsl divides it and the fill-all message copies it.
     */
    private int mKmsl;
    private String mszZSJ;
    /**
     * Defaults; setBundleData replaces both from mTdxBaseItemInfo when that is present.
     */
    private String mstrBtnTxt = "买券还券";
    private String mstrRunTag = "TM_MQHQ";
    /**
     * Row column id whose value is shown as the owed count in "TM_ZXMQHQ" mode; assigned only in
     * that branch of initPhoneStyle.
     */
    private int mCfgZxMQHQYhsl;
    /**
     * Row column id holding the contract number for lists other than id 3204; defaults to 759 when
     * not configured.
     */
    private int mCfgHybhFunc;

    /**
     * Tags matched in SetViewInfo to route controller replies.
     */
    private static final String FLAG_XYMQHQ = "mqhq";// 信用买券还券

    private static final String FLAG_MQHQ202 = "mqhq202";// 买券还券委托202

    /**
     * Domain values accepted by setGdStrInfo; any other value is ignored there.
     */
    static final int JAMSG_SETGDDM = 0x1002; // 设置当前股东代码

    static final int JAMSG_SETZHLB = 0x100D; // 设置当前证券类别

    /**
     * Message id posted by ProcessTdxEditMax.
     */
    static final int JAMSG_ZQDMMAX = 0x1007;

    private tdxTextView mKmslTxt, mYhslTxt;

    private tdxZdyTextView mBjfs;
    /**
     * Current quote type; an mBjfsNo of 0 keeps the price editable, any other number locks it to
     * the fixed text set in SetTdxBjfs.
     */
    private tdxBjfsMan.tdxBjfs mTdxBjfs;

    private V2JyXyMqhqCtroller mV2JyXyMqhqCtroller;

    private tdxShzqHyxxCtrl mHkbdCtrl;
    private tdxScinfo2 mScInfo2;

    private int mDrawableBound;
    private Drawable mCheckDrawable;
    private tdxJywtGgInfo2 mJyWtGgInfo2;
    /**
     * Latest rows from the list's data listener, indexed by the click position.
     */
    private List<ArrayMap<Integer, String>> mDataMapList;

    /**
     * The controller is registered by class name here; InitView later keeps a typed reference only
     * when mV2JyViewCtroller is a V2JyXyMqhqCtroller.
     */
    public V2JyXyMqhqView(Context context) {
        super(context);
        SetJyViewV3Ctroller("V2JyXyMqhqCtroller");
        mScInfo2 = new tdxScinfo2();
        // Read once at construction, so a config change needs a new view to take effect.
        mCfgHybhFunc = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "HYBHFUNC", 759);
    }

    @Override
    public View InitView(Handler inMainHandler, Context inContext){
        // Created before the list exists so the row listener sees an empty list, not null, until
        // data arrive.
        mDataMapList = new ArrayList<>();
        RelativeLayout layout = (RelativeLayout) super.InitView(inMainHandler,inContext);
        // If the cast fails, mV2JyXyMqhqCtroller stays null; processBtnOk, OnWtjy and onViewClick
        // check for that.
        if(mV2JyViewCtroller instanceof V2JyXyMqhqCtroller)
            mV2JyXyMqhqCtroller = (V2JyXyMqhqCtroller) mV2JyViewCtroller;
        // Starts from the default quote type; SetTdxBjfs replaces it later.
        mTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
        // The custom form is built only in phone style, where it also replaces mLayoutBottom.
        if (tdxAppFuncs.getInstance().IsPhoneStyle()){
            initPhoneStyle(inContext);
            layout.removeView(mLayoutBottom);
        }

        return layout;
    }

    /**
     * Lays out a fixed-width left column of rows, a quote panel to its right, a guide area, the
     * submit button and the record list. All sizes scale by GetHRate and GetVRate; for example,
     * with an HRate of 2, each row is 90 px high and 600 px wide.
     */
    private void initPhoneStyle(Context context) {
        // 数据
        float mfTextSize = tdxAppFuncs.getInstance().GetNormalSize() * 0.65f;
        int mjdHeight   = (int) (tdxAppFuncs.getInstance().GetHRate() * 45.0f);
        mDrawableBound = (int) (tdxAppFuncs.getInstance().GetHRate() * 20f);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout mainLayout_left = new LinearLayout(mContext);
        mainLayout_left.setOrientation(LinearLayout.VERTICAL);
        // Left column width is 325 * HRate; the quote panel width below is derived from the same
        // figure.
        LinearLayout.LayoutParams mllLayoutParams = new LinearLayout.LayoutParams((int) (tdxAppFuncs.getInstance().GetHRate() * 325), LinearLayout.LayoutParams.WRAP_CONTENT);

        int iGap_hor = (int) (tdxAppFuncs.getInstance().GetHRate() * 15f);// 水平间距
        int iGap_ver = (int) (tdxAppFuncs.getInstance().GetVRate() * 8f);// 垂直间距
        LinearLayout.LayoutParams eleLayoutParams = new LinearLayout.LayoutParams((int) (tdxAppFuncs.getInstance().GetHRate() * 300), mjdHeight);
        eleLayoutParams.setMargins(iGap_hor, iGap_ver, 0, 0);

        LinearLayout mljLayout_ljz = new LinearLayout(mContext);

        TextView mljXx = new TextView(mContext);
        mljXx.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_buy"));
        LinearLayout.LayoutParams mljXxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Weight 1.6 against mHyTxt's 1.0 gives the toggle about 62% of the row (1.6 / 2.6).
        mljXxParams.weight = 1.6f;

        mljXx.setText("指定合约");
        mljXx.setGravity(Gravity.CENTER);
        // Starts unchecked to match mbCheck's initial false.
        mCheckDrawable = tdxAppFuncs.getInstance().GetResDrawable("xyhy_uncheck");
        mCheckDrawable.setBounds(0, 0, mDrawableBound, mDrawableBound);
        mljXx.setCompoundDrawables(mCheckDrawable, null, null, null); // 设置左上右下的图片
        mljXx.setPadding(iGap_hor, 0, 0, 0);
        // Switching off clears mszLsh and, in "TM_ZXMQHQ" mode, re-requests the owed count for the
        // whole position. Switching on only shows a prompt; the contract number arrives on the
        // next row click.
        mljXx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mbCheck) {
                    mCheckDrawable = tdxAppFuncs.getInstance().GetResDrawable("xyhy_uncheck");
                    mCheckDrawable.setBounds(0, 0, mDrawableBound, mDrawableBound);
                    ((TextView) v).setCompoundDrawables(mCheckDrawable, null, null, null);
                    mHyTxt.setText("系统自动顺序还券");
                    mszLsh = "";
                    mbCheck = false;

                    if (mstrRunTag.equals("TM_ZXMQHQ")){
                        mV2JyXyMqhqCtroller.ReqMqhq_yhsl1124();
                    }
                } else {
                    mCheckDrawable = tdxAppFuncs.getInstance().GetResDrawable("xyhy_check");
                    mCheckDrawable.setBounds(0, 0, mDrawableBound, mDrawableBound);
                    ((TextView) v).setCompoundDrawables(mCheckDrawable, null, null, null);
                    mHyTxt.setText("请指定合约");
                    mbCheck = true;
                }

            }
        });
        mljXx.setTextColor(tdxColorSetV2.getInstance().GetTradeRepay2Color("ListTxtColor"));
        mljXx.setTextSize(tdxAppFuncs.getInstance().GetTextSize(mfTextSize));

        String[] szLabel;
        String szFunc;
        String[] szField;

        // Each mode reads its own labels, query function and field list from config, falling back
        // to the defaults shown.
        if (mstrRunTag.equals("TM_ZXMQHQ")){

            // The default column 10006 also appears in this mode's default field list, so list
            // rows carry it.
            mCfgZxMQHQYhsl = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"ZXMQHQ_YHSL",10006);

            szLabel = tdxAppFuncs.getInstance().getXYJYLabel(GetCurJyQsID(), "XYZXMQHQLABLE", "名称/代码,合约开数量,未还数量,合约状态");
            szFunc = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "XYZXMQHQQUERY", "3458,融券负债");
            szField = tdxAppFuncs.getInstance().getXYJYLabel(GetCurJyQsID(), "XYZXMQHQFIELD", "141:140,5551,10006,5541");

            // The toggle is added only when the third comma-separated entry is 1; the default
            // "1,1,1,1" shows it.
            String str[] = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "ZXHKHQZGHY", "1,1,1,1").split(",");
            if (Integer.parseInt(str[2]) == 1){
                mljLayout_ljz.addView(mljXx, mljXxParams);
            }

        }else {
            szLabel = tdxAppFuncs.getInstance().getXYJYLabel(GetCurJyQsID(), "XYMQHQHEADER", "名称/代码,合约开仓数量,未还数量,合约状态");
            szFunc = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "XYMQHQQUERY", "3234,融券负债");
            szField = tdxAppFuncs.getInstance().getXYJYLabel(GetCurJyQsID(), "XYMQHQFUNC", "141:140,5551,5538,5541");

            // In the other mode, the toggle shows only when MQHQZDHY is 0, which is also the
            // default.
            if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "MQHQZDHY", 0) == 0){
                mljLayout_ljz.addView(mljXx, mljXxParams);
            }
        }

        // Added after the toggle so it sits to its right; without the toggle it fills the row
        // alone.
        mHyTxt = new tdxTextView(mContext,1);
        mHyTxt.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_buy"));
        LinearLayout.LayoutParams mhyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mhyParams.weight = 1.0f;

        mHyTxt.setText("系统自动顺序还券");
        mHyTxt.setTextSize(mfTextSize);
        mHyTxt.setId(HKHY);
        mljLayout_ljz.addView(mHyTxt, mhyParams);

        mainLayout_left.addView(mljLayout_ljz, eleLayoutParams);


        // Shows placeholder texts until a row click puts the code and name in.
        mHkbdCtrl = new tdxShzqHyxxCtrl(mContext,1,0, mfTextSize);
        mHkbdCtrl.SetLabelTxt(0,"证券代码" );
        mHkbdCtrl.SetTxt(0,"证券名称");
        mHkbdCtrl.setRowBackground(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_buy"),0);
        mainLayout_left.addView(mHkbdCtrl.GetShowView(), eleLayoutParams);
        mHkbdCtrl.GetShowView().setId(GPMC);


        mBjfs = new tdxZdyTextView(mContext);
        mBjfs.setId(SET_BJFS);
        mBjfs.setTextSize(mfTextSize);
        mBjfs.setText(mTdxBjfs.mstrBjfsDes);
        mBjfs.setTextColor(tdxColorSetV2.getInstance().GetTradeRepay2Color("ListTxtColor"));

        mBjfs.SetCommBoxBkg("commbox_buy", "commbox_buy");
        // The tap is passed to the controller; the chosen quote type comes back through
        // SetTdxBjfs.
        mBjfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mV2JyXyMqhqCtroller != null)
                    mV2JyXyMqhqCtroller.onViewClick(v);
            }
        });

        mBjfs.setTextAlign(4352);
        mainLayout_left.addView(mBjfs, eleLayoutParams);

        // --------------------------------------------------
        tdxLabel mJySc = new tdxLabel(context, this);
        mJySc.setId(UIJYXYMQHQVIEW_TXTMRJG);
        mJySc.SetLabelText("买入价格:");
        mJySc.setLabelWidth(0);

        mEditMrjg = new tdxAdjustEdit(context,this, mHandler);
        mEditMrjg.setId(UIJYXYMQHQVIEW_EDITMRJG);
        mEditMrjg.setTextSize(mfTextSize);
        mEditMrjg.setHint("买入价");
        mEditMrjg.SetAdjustType(2);
        mEditMrjg.SetTdxType(3);
        mEditMrjg.setGravity(Gravity.CENTER);
        mEditMrjg.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
        mEditMrjg.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");
        mEditMrjg.ResetEditPic("adjusteditbox_buy", "adjusteditbox_buy");
        mJySc.SetLabelView(mEditMrjg.GetLayoutView());
        mainLayout_left.addView(mJySc.GetLabelView(), eleLayoutParams);
        // -----------------------------------------------------------
        mJyWtGgInfo2 = new tdxJywtGgInfo2(context,this,false);
        // Two-thirds of the screen wide and half a row high.
        LinearLayout.LayoutParams ggportLayoutParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() * 2 / 3, mjdHeight / 2);
        ggportLayoutParams.setMargins(iGap_hor, iGap_ver, 0, 0);
        mainLayout_left.addView(mJyWtGgInfo2.GetShowView(),ggportLayoutParams);

        // ------------------------------------------------------------------------------
        tdxLabel mJywtsl_simple = new tdxLabel(context, this);
        mJywtsl_simple.setId(UIJYXYMQHQVIEW_TXTWTSL); // 委托数量
        mJywtsl_simple.SetLabelText("买入数量:");
        mJywtsl_simple.setLabelWidth(0);

        mEditWtsl = new tdxAdjustEdit(context,this,mHandler);
        mEditWtsl.setId(UIJYXYMQHQVIEW_EDITWTSL); // 委托数量
        mEditWtsl.setTextSize(mfTextSize);
        mEditWtsl.SetTdxType(1);
        mEditWtsl.setHint("买入量");
        mEditWtsl.setGravity(Gravity.CENTER);
        mEditWtsl.SetCurShowKeyBoardType(5);
        mEditWtsl.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
        mEditWtsl.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");
        mEditWtsl.ResetEditPic("adjusteditbox_buy", "adjusteditbox_buy");
        mJywtsl_simple.SetLabelView(mEditWtsl.GetLayoutView());
        mainLayout_left.addView(mJywtsl_simple.GetLabelView(), eleLayoutParams);


        LinearLayout mllLayout_mqhq = new LinearLayout(mContext);
        mllLayout_mqhq.setOrientation(LinearLayout.HORIZONTAL);
        // Row for the buyable and owed counts, two-thirds of a form row high, e.g. 90 / 1.5 = 60
        // px.
        LinearLayout.LayoutParams mllLayout_mqhqParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mjdHeight / 1.5));
        mllLayout_mqhqParams.setMargins(iGap_hor, iGap_ver, 0, 0);

        LinearLayout mkmxx = new LinearLayout(mContext);
        LinearLayout.LayoutParams mkmxxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        mkmxxParams.weight = 1;
        mkmxx.setOrientation(LinearLayout.HORIZONTAL);

        tdxTextView mkmxxLable = new tdxTextView(mContext,1);
        LinearLayout.LayoutParams mkmxxLabeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        mkmxxLable.setText("可买");
        mkmxxLable.SetPadding(0,0,0,0);
        mkmxxLable.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mkmxxLable.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.75f);
        mkmxx.addView(mkmxxLable,mkmxxLabeParams);

        mKmslTxt = new tdxTextView(mContext,1);
        mKmslTxt.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.7f);
        mKmslTxt.setGravity(Gravity.CENTER_VERTICAL);
        mkmxx.addView(mKmslTxt);
        mllLayout_mqhq.addView(mkmxx,mkmxxParams);

        LinearLayout myhsl = new LinearLayout(mContext);
        LinearLayout.LayoutParams myhslParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        myhslParams.weight = 1;
        myhsl.setOrientation(LinearLayout.HORIZONTAL);

        tdxTextView myhslLable = new tdxTextView(mContext,1);
        LinearLayout.LayoutParams myhslLabeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        myhslLable.setText("应还");
        myhslLable.SetPadding(0,0,0,0);
        myhslLable.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        myhslLable.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.75f);
        myhsl.addView(myhslLable,myhslLabeParams);

        mYhslTxt = new tdxTextView(mContext,1);
        mYhslTxt.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.7f);
        mYhslTxt.setGravity(Gravity.CENTER_VERTICAL);
        myhsl.addView(mYhslTxt);

        // The owed-count cell is shown only in "TM_ZXMQHQ" mode; mYhslTxt is still created, so its
        // setText calls work in both modes.
        if (mstrRunTag.equals("TM_ZXMQHQ"))
            mllLayout_mqhq.addView(myhsl,myhslParams);

        mainLayout_left.addView(mllLayout_mqhq,mllLayout_mqhqParams);

        mainLayout.addView(mainLayout_left, mllLayoutParams);

        // ------------------------------------------------------
        int iViewheight = mjdHeight * 5
                + iGap_ver * 7 + mjdHeight / 2 + (int) (tdxAppFuncs.getInstance().GetVRate() * 30);
        // Screen width minus the left column and the right margin; e.g. 1080 px at HRate 2 gives
        // 1080 - 650 - 20 = 410 px.
        int iViewWitdth = tdxAppFuncs.getInstance().GetWidth() - (int) (tdxAppFuncs.getInstance().GetHRate() * 325) - (int) (tdxAppFuncs.getInstance().GetHRate() * 10f);
        LinearLayout.LayoutParams layoutXxpk = new LinearLayout.LayoutParams(
                iViewWitdth, iViewheight);
        layoutXxpk.rightMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 10f); // 右边的距离
        View xxpk = InitXxpkView(iViewWitdth, iViewheight);
        mainLayout.addView(xxpk, layoutXxpk);

        layout.addView(mainLayout);
        // 添加提示区域
        InitGuideView();

        // A width of -1 is MATCH_PARENT.
        LinearLayout.LayoutParams mBtnLayoutParams = new LinearLayout.LayoutParams(-1, mjdHeight);
        mBtnLayoutParams.setMargins(iGap_hor, JD_MARGIN_T, iGap_hor, 0);
        mBtnOkBig = new tdxButton(mContext);
        // While an order is pending, a tap only shows a warning toast instead of opening a new
        // confirmation.
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mbLockJy){
                    processBtnOk();
                }else {
                    ToastTs("谨慎委托,避免连续操作,而出现未知错误!");
                }
            }
        });
        mBtnOkBig.setText(mstrBtnTxt);
        mBtnOkBig.setTextColor(tdxColorSetV2.getInstance().GetMiscColor("LabelTxtColor"));
        mBtnOkBig.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        mBtnOkBig.setTextColor(Color.WHITE);
        layout.addView(mBtnOkBig, mBtnLayoutParams);

        LinearLayout.LayoutParams mList_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mList_layoutParams.topMargin = (int) (tdxAppFuncs.getInstance().GetVRate() * 15f);

        // Labels, fields and function must be set before InitView so the list is built with them.
        mJyListView = new UITdxXyJyListView(mContext);
        mJyListView.setLabelFuncAndNameArr(szLabel,szField);
        mJyListView.setFuncStrAndNames(szFunc);

        mJyListView.InitView(mHandler,context);
        // Copies code (140) and name (141) from the clicked row and asks the controller for that
        // security's quote. For list id 3234 it also shows column 5538 as the owed count. With
        // mbCheck set, the contract number comes from column 146 for list 3204, or from
        // mCfgHybhFunc for other lists.
        mJyListView.setOnListItemClickListener(new UITdxXyJyListView.OnListItemClickListener() {
            @Override
            public void onListItemClick(int id, int position) {
                // Without rows there is nothing to read, so the click is ignored.
                if (mDataMapList.size() == 0)
                    return;

                mStrZqdm = mDataMapList.get(position).get(140);
                mStrZqmc = mDataMapList.get(position).get(141);

                mHkbdCtrl.SetLabelTxt(0,mStrZqdm);
                mHkbdCtrl.SetTxt(0,mStrZqmc);

                if (id == 3234 ){
                    mYhslTxt.setText(mDataMapList.get(position).get(5538) + " 股");
                }

                mV2JyXyMqhqCtroller.ReqGghq102(mStrZqdm);
                if (mbCheck){
                    String lsh;
                    if (id == 3204){
                        lsh = mDataMapList.get(position).get(146);
                    }else {
                        lsh = mDataMapList.get(position).get(mCfgHybhFunc);
                    }

                    mszLsh = lsh;
                    if (lsh != null){
                        // Numbers longer than 12 characters are shortened in the middle to fit the
                        // row.
                        if (lsh.length() > 12){
                            mHyTxt.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        }
                        mHyTxt.setText(lsh);
                    }

                    if (mstrRunTag.equals("TM_ZXMQHQ")){
                        // The value is parsed as a float and truncated, e.g. "1500.00" shows "1500
                        // 股"; null or bad text leaves 0.
                        String yhsl = mDataMapList.get(position).get(mCfgZxMQHQYhsl);
                        int yhsl_int = 0;
                        try{
                            yhsl_int = (int) Float.parseFloat(yhsl);
                        }catch (Exception e){

                        }

                        mYhslTxt.setText(yhsl_int + " 股");
                    }
                }
            }
        });
        // Each load replaces the rows; a null list keeps the previous rows.
        mJyListView.setOnGetListDataListener(new UITdxXyJyListView.OnGetListDataListener() {
            @Override
            public void getListData(List<ArrayMap<Integer, String>> list, int no) {
                if (list == null)
                    return;

                mDataMapList = list;
            }
        });
        layout.addView(mJyListView.GetShowView(), mList_layoutParams);

        LinearLayout.LayoutParams mMainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mJyMainView.addView(layout, mMainLayoutParams);
    }

    /**
     * Checks run in order and the first failure stops with a message: code, price, quantity,
     * contract (only when mbCheck is set), then a price with more than one dot such as "1.2.3".
     * Nothing happens without the controller.
     */
    private void processBtnOk() {
        if (mV2JyXyMqhqCtroller != null) {
            if (mStrZqdm.length() == 0){
                ToastTs("请选择股票代码");
                return;
            }
            if (mEditMrjg.getText().toString().trim().length() == 0){
                ToastTs("请输入价格");
                return;
            }

            if (mEditWtsl.getText().toString().trim().length() == 0){
                tdxMessageBox(8192, "提示", "请输入委托数量", "确定", null);
                return;
            }

            if (mbCheck){
                if (TextUtils.isEmpty(mszLsh)){
                    ToastTs("您还没有指定合约");
                    return;
                }
            }

            String mrjg = mEditMrjg.getText().toString().trim();
            if (mrjg.indexOf(".") != mrjg.lastIndexOf(".")) {
                ToastTs("请输入正确的价格");
                return;
            }

            ShowViewEditDialog("请确认以下信息", getSzCont(), "取消", "确定");
        }
    }

    /**
     * Builds the confirmation text, with "\r\r" between each label and value and "\r\n\r\n"
     * between lines. As a side effect it hands the contract number to the controller, or an empty
     * one when mbCheck is off, so each call refreshes what the order will carry.
     */
    private String getSzCont() {
        String fhk = "";
        if (mbCheck){
            fhk = "合约编号：\r\r" + mszLsh + "\r\n\r\n";
            mV2JyXyMqhqCtroller.setMqhqWtbh(mszLsh);
        }else {
            fhk = "还款方式：\r\r系统自动顺序还券 \r\n\r\n";
            mV2JyXyMqhqCtroller.setMqhqWtbh("");
        }

        // The holder code shown comes from the current user info, and is blank when there is none.
        tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        String gddm = "";
        if (CurUserInfo != null)
            gddm = CurUserInfo.mGdInfo.GetGdxx();

        String szCont = "";
        szCont = "操作类别：\r\r"+ mstrBtnTxt + "\r\n\r\n" +
                "股票代码：\r\r" + mStrZqmc + "  " + mStrZqdm + "\r\n\r\n" +
                "股票价格：\r\r" + mEditMrjg.getText().toString() + "\r\n\r\n" +
                "委托数量：\r\r" + mEditWtsl.getText().toString().trim() + "\r\n\r\n" +
                fhk +
                "股东代码：\r\r" + gddm + "\r\n\r\n" +
                "如果股东代码错误，请选择正确的股东。\r\n";
        return szCont;
    }

    /**
     * Sends the order after confirmation or a keyboard enter. The quantity is normalised by
     * getWtsl against mScInfo2, and the lock is set before the request so a repeat call returns
     * early.
     */
    @Override
    public void OnWtjy() {
        if (mV2JyXyMqhqCtroller == null) return;
        if (mbLockJy)
            return;

        String wtsl = getWtsl(mScInfo2,mEditWtsl.getText().toString().trim());
        mbLockJy = true;
        ShowJywtDialog();
        mV2JyXyMqhqCtroller.ReqXyMqhq_202(wtsl,mstrRunTag);
    }

    /**
     * Routes controller replies by tag and then always passes them to the base class, except when
     * the quote info fails to load.
     */
    @Override
    public int SetViewInfo(String tag, JIXCommon jxComBase) {

        if (tag.equals("FLAG_RECEWT")) {
            mbLockJy = false;
            DismissJywtDialog();
        }else if (tag.equals(FLAG_XYMQHQ)){
            // Item 201 gives the buyable count; the quantity step is 10 when mGzbz is not -1, else
            // 100.
            String kmsl = jxComBase.GetItemValueFromID(201);// 可买
            if (mScInfo2.mGzbz != -1) {
                mEditWtsl.SetIntStep(10);
            } else {
                mEditWtsl.SetIntStep(100);
            }
            // Empty or single-space text counts as 0; other text is parsed and truncated, e.g.
            // "2350.0" gives 2350.
            if (TextUtils.isEmpty(kmsl) || kmsl.equals(" ")) {
                mKmsl = 0;
                mKmslTxt.setText("0 " + mScInfo2.mstrJldw);
            } else {
                mKmsl = (int)Double.parseDouble(kmsl);
                mKmslTxt.setText(mKmsl + " " + mScInfo2.mstrJldw);
            }

        }else if (tag.equals("sccx_102")) {
            // Quote reply: reads the first record, reports code, name and item 100 through
            // SendCallBackMsg, and resets the quote type to index 0 without setting a price yet.
            jxComBase.MoveToFirst();
            int nabbjfs = jxComBase.GetItemLongValueFromID(100);
            String Zqdm = jxComBase.GetItemValueFromID(140);
            String Zqmc = jxComBase.GetItemValueFromID(141);
            SendCallBackMsg(Zqdm,Zqmc,nabbjfs + "");


            mV2JyXyMqhqCtroller.SetListCurABBjfs(nabbjfs);

            mV2JyXyMqhqCtroller.SetTdxBjfs(0);
            SetTdxBjfs(mV2JyXyMqhqCtroller.GetCurTdxBjfs(), false);

            String scInfo2 = mV2JyXyMqhqCtroller.GetScinfo2(Zqmc, Zqdm, nabbjfs);


            // Without quote info the reply stops here with 0, leaving the price and limits as they
            // were.
            if (scInfo2.length() <= 0) {
                ToastTs("股票信息查询失败!");
                return 0;
            }
            mScInfo2.LoadScInfo2(scInfo2);

            String szZSJ = jxComBase.GetItemValueFromID(946); // 昨日收盘价
            // The call with flag 1 feeds SetZt and the call with flag 0 feeds SetDt; both use mXs
            // decimals.
            String szZT = mV2JyXyMqhqCtroller.GetTPPrice(Zqmc, Zqdm, nabbjfs, szZSJ, 1, mScInfo2.mXs);
            String szDT = mV2JyXyMqhqCtroller.GetTPPrice(Zqmc, Zqdm, nabbjfs, szZSJ, 0, mScInfo2.mXs);
            mJyWtGgInfo2.SetDt(szDT);
            mJyWtGgInfo2.SetZt(szZT);
            mszNowPrice = jxComBase.GetItemValueFromID(949);// 时时价格
            mJyWtGgInfo2.SetZf(mszNowPrice, szZSJ, mScInfo2.mXs);

            mEditMrjg.SetFloatWs(mScInfo2.mXs);
            mStrGpjg = jxComBase.GetItemValueFromID(930); // 股票价格
            mszZSJ = jxComBase.GetItemValueFromID(946); // 昨日收盘价
            mszGddm = jxComBase.GetItemValueFromID(123); // 股东代码
            mszZhlb = jxComBase.GetItemValueFromID(125); // 账户类别
            // When the reply has no holder code, the user's holder entry matching item 100 becomes
            // current, and its code and domain are used instead.
            if (mszGddm.length() == 0) {
                tdxV2JyUserInfo JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                if (JyUserInfo != null) {
                    tdxV2JyUserInfo.JyGdInfo gdInfo = JyUserInfo.GetGdInfoByZhlb(nabbjfs);
                    if (gdInfo != null){
                        JyUserInfo.SetCurGdInfo(gdInfo);
                        if (mCommGddm != null) {
                            mCommGddm.setText(gdInfo.GetGdxx());
                        }

                        mszGddm = gdInfo.mstrGddm;
                        mszZhlb = gdInfo.mGddomain + "";
                    }

                }
            }

            // Runs after LoadScInfo2 so the price is formatted with the new decimal count.
            setMrjg();

            // With no contract chosen, "TM_ZXMQHQ" mode refreshes the owed count for the newly
            // selected security.
            if (mstrRunTag.equals("TM_ZXMQHQ") && !mbCheck){
                mV2JyXyMqhqCtroller.ReqMqhq_yhsl1124();
            }

        }else if (tag.equals(FLAG_MQHQ202)){
            // Empty item 149 means success, reported with the number in item 146; otherwise the
            // text itself is shown. Either way the form is cleared and the list reloaded.
            String szErr = jxComBase.GetItemValueFromID(149);
            if (szErr == null || szErr.length() == 0){
                szErr = "委托已提交,合同号是" + jxComBase.GetItemValueFromID(146);
                tdxMessageBox(8192, "提示", szErr, "确定", null);
            }else{
                tdxMessageBox(8192, "提示", szErr, "确定", null);
            }

            CleanViewData();
            mJyListView.sendRequest();

            if (mstrRunTag.equals("TM_ZXMQHQ")){
                mV2JyXyMqhqCtroller.ReqMqhq_yhsl1124();
            }
        }else if (tag.equals("mqhqyhslcx")){
            // Item 370 is shown as the owed count.
            String size = jxComBase.GetItemValueFromID(370);
            mYhslTxt.setText(size + " 股");
        }
        return super.SetViewInfo(tag, jxComBase);
    }


    /**
     * Tries item 930, then 949, then 946, and writes "0.00" when none parses to a non-zero value;
     * e.g. a 930 value of "0" falls through to 949.
     */
    private void setMrjg() {
        boolean bSetMrjg = false;
        if (mStrGpjg != null && !mStrGpjg.isEmpty())
            bSetMrjg = setGpjg(mStrGpjg);

        if (!bSetMrjg && (mszNowPrice != null && !mszNowPrice.isEmpty()))
            bSetMrjg = setGpjg(mszNowPrice);

        if (!bSetMrjg && (mszZSJ != null && !mszZSJ.isEmpty()))
            bSetMrjg = setGpjg(mszZSJ);

        if (!bSetMrjg) {
            mEditMrjg.setText("0.00");
        }

    }

    /**
     * Returns false for zero or unparsable text. Otherwise it writes the price with mXs decimals,
     * e.g. mXs 3 turns "12.5" into "12.500".
     */
    private boolean setGpjg(String szGpjg) {
        double dPrice = 0;
        try {
            dPrice = Double.parseDouble(szGpjg);
        } catch (Exception e) {
        }
        String strPrice = String.format("%1." + mScInfo2.mXs + "f",dPrice);
        if (dPrice == 0){
            return false;
        }else {
            mEditMrjg.setText(strPrice);
            return true;
        }

    }


    /**
     * 读取传入的额外参数
     */
    @Override
    public void setBundleData(Bundle bundle) {
        // A non-empty "name" replaces the top-bar text; the item info supplies the button text and
        // run tag. initPhoneStyle reads mstrRunTag, so the tag shapes the layout only when set
        // before that runs.
        super.setBundleData(bundle);
        if (bundle != null) {
            String szName = bundle.getString("name");
            if (!TextUtils.isEmpty(szName)) {
                mPhoneTobBarTxt = szName;
            }

        }
        if (mTdxBaseItemInfo != null) {
            mstrBtnTxt = mTdxBaseItemInfo.mstrTitle;
            mstrRunTag = mTdxBaseItemInfo.mstrRunTag;
        }
    }

    /**
     * Re-enables the price editor only when it reports itself adjustable.
     */
    protected void EnableCtrl() {
        if (mEditMrjg.IsAdjustEditEnable()) {
            mEditMrjg.SetEnableCtrl(true);
        }
    }

    @Override
    protected void ProcessTdxEditMax(int iType, String szStockcode) {
        // Puts the type in slot 0 and the stock code in slot 1, then posts JAMSG_ZQDMMAX.
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, String.valueOf(iType));
        param.setTdxParam(1, 3, szStockcode);
        OnViewNotify(JAMSG_ZQDMMAX, param);
    }

    /**
     * @category 获取参数
     */
    @Override
    public String GetJavaViewInfo(int wParam) {
        switch (wParam) {
            case INFOTYPE_GPCODE:
                return mStrZqdm;
            case INFOTYPE_GPNAME:
                return mStrZqmc;
            case INFOTYPE_WTJG:
                return mEditMrjg.getText().toString().trim();
            case INFOTYPE_WTSL:
                return mEditWtsl.getText().toString().trim();
            case INFOTYPE_GDDM:
                return mszGddm;
            case INFOTYPE_WTBH:
                return mszLsh;
            case INFOTYPE_ZHLB:
                return mszZhlb;
            default:
                break;
        }
        return super.GetJavaViewInfo(wParam);
    }

    /**
     * Handles keyboard and quote messages by numeric id, and returns 1 for every id. The enter
     * case submits only when slot 1 is 1 and slot 0 is 8194. The price case accepts only prices
     * above 0.01 tagged "GGINFO_ZDPRICE" while the quote type is 0. Three cases fill a half, third
     * or quarter of the buyable count, and one fills all of it.
     */
    @Override
    public int onNotify(int msgID, tdxParam param, long flag) {

        switch (msgID) {
            case 1342177409: {
                tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
                break;
            }
            case 1342177283: {
                if (param != null) {
                    int iEnter = Integer.parseInt(param.getParamByNo(0));
                    int iColType = Integer.parseInt(param.getParamByNo(1));
                    if (iColType == 1) {
                        // 键盘点击确定时提交委托
                        if (iEnter == 8194) {
                            OnWtjy();
                        }
                    }
                }
                break;
            }
            case 1342177419: {
                if(mV2JyXyMqhqCtroller != null) {
                    if (!(mEditMrjg == null || TextUtils.isEmpty(mEditMrjg.getText()))) {
                        // Re-runs the controller's 110 request when slot 0 is "8" and a price is
                        // present.
                        if (param.getParamByNo(0).equals("8")) {
                            mV2JyXyMqhqCtroller.ReqXyMqhq_110(mstrRunTag);
                        }
                    }
                }
                break;
            }

            case 1342177401: {
                String gpjg = param.getParamByNo(0);
                String gpCode = param.getParamByNo(1);

                if (mEditMrjg != null) {
                    float fPrice = tdxTransfersDataTypeUtil.GetParseFloat(gpjg);
                    if (fPrice > 0.01f) {
                        if (gpCode.equals("GGINFO_ZDPRICE")) {
                            if (mTdxBjfs.mBjfsNo == 0)
                                mEditMrjg.setText(gpjg);
                        }
                    }
                }
                break;
            }

            case 1342177434: {
                setWtsl(2);

                break;
            }

            case 1342177435: {
                setWtsl(3);

                break;
            }

            case 1342177436: {
                setWtsl(4);

                break;
            }
            case 1342177433: {
                if ( mEditWtsl != null) {
                    mEditWtsl.setText(mKmsl + "");
                }
                break;
            }
            default:
                break;
        }
        return 1;
    }

    /**
     * Splits mKmsl into whole steps, then divides by i, rounding down at each stage. E.g. 2350
     * with step 100 and i = 2 gives 23 / 2 = 11, so 1100; with step 10 it gives 235 / 2 = 117, so
     * 1170.
     */
    private void setWtsl(int i) {
        int Step = 0;
        if (mScInfo2.mGzbz != -1) {
            Step = 10;
        } else {
            Step = 100;
        }
        int mKmslStep = (mKmsl / Step) / i;
        if (mEditWtsl != null) {
            mEditWtsl.setText(mKmslStep * Step  + "");
        }
    }

    /**
     * Null is ignored. A non-zero quote type replaces the price with fixed text, hides the
     * keyboard and disables editing. Type 0 re-enables editing and, when bSetDefPrice is true,
     * refills the price through setMrjg.
     */
    public void SetTdxBjfs(tdxBjfsMan.tdxBjfs tdxBjfs, boolean bSetDefPrice) {
        if (tdxBjfs == null)
            return;
        mTdxBjfs = tdxBjfs;

        mBjfs.setText(mTdxBjfs.mstrBjfsDes);

        if (mTdxBjfs.mBjfsNo != 0) {
            mEditMrjg.setText("市价委托");
            if(tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow())
            {
                tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
            }
            mEditMrjg.setCursorVisible(false);
            mEditMrjg.GetEditText().setEnabled(false);
            mEditMrjg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("NameColor"));
        } else {
            mEditMrjg.setCursorVisible(true);
            mEditMrjg.GetEditText().setEnabled(true);
            if (bSetDefPrice) {
                setMrjg();

            }
            mEditMrjg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("NameColor"));
        }
    }

    /**
     * Prices from the quote panel are accepted only for quote type 0, so the fixed text is kept
     * otherwise.
     */
    @Override
    protected void SetFromXxpkPrice(String szPrice) {
        super.SetFromXxpkPrice(szPrice);
        if (mEditMrjg != null && mTdxBjfs.mBjfsNo == 0) {
            mEditMrjg.setText(szPrice);
        }
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        // Passes the quote refresh on to the list as well.
        if (mJyListView != null)
        mJyListView.onHqRefresh();

    }

    @Override
    public void ExitView() {
        super.ExitView();
        mJyListView.ExitView();
    }

    /**
     * Always empties the quantity. With GPWTCLEANDATA set to 1, it also resets the price, quote
     * info, security, contract and buyable text. With it unset, it instead re-runs the 110 request
     * for the current security. mbCheck and the toggle icon keep their state in both paths.
     */
    @Override
    public void CleanViewData() {
        //清空交易数据
        if (mEditWtsl != null) {
            mEditWtsl.setText("");
        }

        int iCfgCleanData = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GPWTCLEANDATA", 0);
        if (iCfgCleanData == 1) {
            super.CleanViewData();

            if (mJyWtGgInfo2 != null)
                mJyWtGgInfo2.CleanCont();

            if (mEditMrjg != null) {
                mEditMrjg.setText("");
            }

            if (mHkbdCtrl != null) {
                mHkbdCtrl.SetLabelTxt(0,"证券代码" );
                mHkbdCtrl.SetTxt(0,"证券名称");
            }

            if (mbCheck){
                if (mHyTxt != null) {
                    mHyTxt.setText("请指定合约");
                    mszLsh = "";
                }
            }

            if (mKmslTxt != null) {
                mKmslTxt.setText("");
            }

        } else {
            mV2JyXyMqhqCtroller.ReqXyMqhq_110(mstrRunTag);
        }

    }


    @Override
    protected void onViewClick(View view) {
        if (mV2JyXyMqhqCtroller != null)
            mV2JyXyMqhqCtroller.onViewClick(view);
    }

    /**
     * Empty codes are ignored. The holder-code domain stores the code and rebuilds the
     * confirmation text through SetCont; the account-type domain only stores the value.
     */
    public void setGdStrInfo(int iGddomain, String szGddm) {
        if (szGddm == null || szGddm.isEmpty())
            return;
        switch (iGddomain) {
            case JAMSG_SETGDDM: {
                mszGddm = szGddm;
                String szCont = getSzCont();
                SetCont(szCont);
                break;
            }
            case JAMSG_SETZHLB: {
                mszZhlb = szGddm;
                break;
            }
        }
    }

    @Override
    public void tdxActivity() {
        // Reloads the list each time the view becomes active.
        super.tdxActivity();
        if (mJyListView != null)
            mJyListView.sendRequest();
    }

}
