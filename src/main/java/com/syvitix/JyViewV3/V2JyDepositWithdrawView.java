/*
 * Builds a deposit and withdrawal form and leaves every decision to a
 * V2JyDepositWithdrawViewController, which the constructor registers by class name. InitView
 * stacks, from top to bottom, a currency selector, a bank selector, an operation-type selector, an
 * amount box, a bank-account display, a hidden available-amount row and a submit button, then asks
 * the controller for the bank list through ReqZZYhCx_908. Selector taps and submit presses go to
 * the controller, which reads and fills the form through the public getters and setters, so those
 * need InitView to have run. The mbLockJy flag blocks repeat submits, and onNotify can flag the
 * screen so ExitView opens the TM_Z2YZZ action.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxLabel;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxJniBridge.JIXCommon;

public class V2JyDepositWithdrawView  extends V2JyBaseView {

    private tdxLabel txtKqje;
    private tdxTextView mCommCzlb       = null;//选择操作类别
    private tdxTextView mCommXzyh       = null;//"选择银行:"
    private tdxTextView 			mCommXzbz		= null; //币种
    private V2JyDepositWithdrawViewController mJyDepositViewCtroller ;
    private tdxEditText			mEditYhmm				= null;//银行密码
    private tdxEditText			mEditZzje				= null;//转账金额
    /**
     * Only the JAMSG_CHGZ2YZZ notification sets this; ExitView reads it after the base exit to
     * decide whether to start the TM_Z2YZZ action.
     */
    private boolean				mbMsgCancel 		= false;
    private LinearLayout.LayoutParams		LP_Yhmm					= null;
    private LinearLayout.LayoutParams		LP_Zjmm					= null;

    private static final String FLAG_YHZZQ = "yhzzqcgbs";
    private static final String FLAG_YHZZQBUTTONLOCK = "yhzzqcgbslock";

    private static final int	UIJYY2ZVIEW_TXTZZFS		= 1; //转账方式
    private static final int	UIJYY2ZVIEW_EDITBANKACCOUNT	= 2; //银行账户
    private static final int	UIJYY2ZVIEW_TXTXZYH		= 3; //选择银行
    private static final int	UIJYY2ZVIEW_COMMXZYH		= 4; //选择银行
    private static final int	UIJYY2ZVIEW_COMMCZLB		= 5; //操作类别
    private static final int	UIJYY2ZVIEW_EDITZJMM		= 6; //资金密码
    private static final int	UIJYY2ZVIEW_TXTBANKACCOUNT		= 7; //银行账户
    private static final int	UIJYY2ZVIEW_EDITYHMM		= 8; //银行密码
    private static final int	UIJYY2ZVIEW_TXTXZZJE		= 9; //转账金额
    private static final int	UIJYY2ZVIEW_EDITZZJE		= 10; //转账金额
    private static final int	UIJYY2ZVIEW_COMMXZBZ		= 11; //币种
    private static final int	UIJYY2ZVIEW_TXTXZBZ			= 12; //币种
    private static final int	UIJYCQVIEW_TXTBANKACCOUNT = 16;//可取金额
    private static final int	UIJYCQVIEW_EDITBANKACCOUNT = 17;//可取金额
    private RelativeLayout 		mLayout				= null;
    /**
     * Stays -1 in this class and is passed unchanged to the controller's onBtnOkClick by
     * ProcessBtnOk.
     */
    private int mPdYhZZqSrCw = -1; //银行转证券时是否输入银行密码标识
    /**
     * While true, the submit button only shows a toast. Nothing in this class sets it to true; it
     * is cleared by SetViewInfo on FLAG_RECEWT, by onNotify when the 8194 result carries error 2,
     * and by SetLockJy.
     */
    public boolean			mbLockJy     = false;//防止多次点击交易失败的标识
    private tdxTextView         mTxtKqje;
    private tdxTextView         mTxtBankAccount;

    /**
     * Keys for GetViewStringInfo; onNotify uses GET_STR_XZBZ to read the chosen currency text when
     * JAMSG_SETBZ arrives.
     */
    public static final int GET_STR_ZZFS		        = 0x1001; //转账方式
    public static final int GET_STR_ZZYH		        = 0x1002; //选择的转账银行
    public static final int GET_STR_XZBZ               = 0x1004;
    public static final int GET_INT_MMTYPE             = 0x1003; //银行密码类型
    public static final int GET_STR_CZLB               = 0x1005;

    public static final int INFORTYPE_ZZJE 			= 1; //转账金额
    public static final int INFORTYPE_ZJMM 			= 2; //资金密码
    public static final int INFORTYPE_YHMM 			= 3; //银行密码

    /**
     * Message ids for onNotify; JAMSG_RESETZZYH has no case in this class and goes only to the
     * base onNotify.
     */
    public static final int JAMSG_CHGZ2YZZ              = 0x2004;//进入银证转接口
    public static final int JAMSG_RESETZZYH             = 0x2005;//请求转账银行完成,更新界面信息
    public static final int JAMSG_SETBZ                 = 0x2006;//币种选择完成

    public V2JyDepositWithdrawView(Context context) {
        super(context);
        mPhoneTobBarTxt = "存款/取款";
        mPhoneTopbarType = 9;
        // The controller is registered here by its class name; InitView later casts
        // mV2JyViewCtroller to the deposit controller type.
        SetJyViewV3Ctroller("V2JyDepositWithdrawViewController");
    }

    @Override
    public View InitView(Handler phandler, Context pcontext) {
        tdxAppFuncs hqConfig = tdxAppFuncs.getInstance();
        float NormalSize = hqConfig.GetNormalSize();
        //默认位置
        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;
        JD_MARGIN_T = 0;
        JD_MARGIN_B = 2;

        mLayout = (RelativeLayout)  super.InitView(phandler, pcontext);

        //获取控制器
        if(mV2JyViewCtroller instanceof V2JyDepositWithdrawViewController) {
            mJyDepositViewCtroller = (V2JyDepositWithdrawViewController) mV2JyViewCtroller;
        }
        mHandler = phandler;

        int nColorBg = tdxAppFuncs.getInstance().GetXtColorSet("JYLOG_LabelBkgColor");
        // Row height scales with the vertical rate and is truncated, e.g. a rate of 1.5 gives
        // 93.75, stored as 93.
        int LABELHEIGHT = (int) (62.5 * tdxAppFuncs.getInstance().GetVRate());

        //---------------------create ui  start----------------------

        LinearLayout ll_Y2zLayout = new LinearLayout(pcontext);
        ll_Y2zLayout.setOrientation(LinearLayout.VERTICAL);
        mJyScrollView = ll_Y2zLayout;

        //宽：满屏，高：LABLEHEIGHT
        LinearLayout.LayoutParams	lp1		= new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, LABELHEIGHT);
        lp1.setMargins(0, 0, 0, JD_MARGIN_B);
        LinearLayout.LayoutParams	lp1_cw		= new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, LABELHEIGHT);
        lp1_cw.setMargins(0, 0, 0, JD_MARGIN_B);
        LinearLayout.LayoutParams	lp2	= new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetCtrlHeight());
        LP_Yhmm = lp2;
        LP_Yhmm.setMargins(0, 0, 0, JD_MARGIN_B);
        LinearLayout.LayoutParams	lp2_cw	= new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetCtrlHeight());
        LP_Zjmm = lp2_cw;
        LP_Zjmm.setMargins(0, 0, 0, JD_MARGIN_B);

        int nLabelFGColor = tdxColorSetV2.getInstance().GetTradeBarColor("NameColor");

        //创建控件

        //-- 币种
        tdxLabel mLab_Bz = new tdxLabel(pcontext, this);
        mLab_Bz.setId(UIJYY2ZVIEW_TXTXZBZ);
        mLab_Bz.SetLabelText("币        种:");
        mLab_Bz.setBackgroundColor(nColorBg);
        mLab_Bz.setTextColor(nLabelFGColor);

        //币种
        mCommXzbz				= new tdxTextView(pcontext, 1);
        mCommXzbz.setId(UIJYY2ZVIEW_COMMXZBZ);
        mCommXzbz.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        mCommXzbz.setTextColor(Color.RED);
        mCommXzbz.setText("港币");
        mCommXzbz.SetCommBoxBkg("shzq_yzzz_commbox","shzq_yzzz_commbox");
        // Each selector passes itself to onViewClick, so the view the controller receives carries
        // the id set just above it.
        mCommXzbz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mJyDepositViewCtroller != null)
                    mJyDepositViewCtroller.onViewClick(v);
            }
        });
        mCommXzbz.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mCommXzbz.setPadding(0,0,(int)(tdxAppFuncs.getInstance().GetHRate()*33f),0);
        mLab_Bz.SetLabelView(mCommXzbz);

        //添加到布局
        ll_Y2zLayout.addView(mLab_Bz.GetLabelView(), lp1_cw);

        //--选择银行
        tdxLabel mLab_Yh = new tdxLabel(pcontext, this);
        mLab_Yh.setId(UIJYY2ZVIEW_TXTXZYH);
        mLab_Yh.SetLabelText("选择银行:");
        mLab_Yh.setBackgroundColor(nColorBg);
        mLab_Yh.setTextColor(nLabelFGColor);

        //选择银行
        mCommXzyh				= new tdxTextView(pcontext, 1);
        mCommXzyh.setId(UIJYY2ZVIEW_COMMXZYH);
        mCommXzyh.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());

        mCommXzyh.setTextColor(Color.rgb(180, 180, 180));
        mCommXzyh.SetCommBoxBkg("shzq_yzzz_commbox","shzq_yzzz_commbox");
        mCommXzyh.setSingleLine(true);
        mCommXzyh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mJyDepositViewCtroller != null)
                    mJyDepositViewCtroller.onViewClick(v);
            }
        });
        mCommXzyh.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mLab_Yh.SetLabelView(mCommXzyh);

        //添加到布局
        LinearLayout.LayoutParams lp1_yh		= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LABELHEIGHT);
        lp1_yh.setMargins(0, 0, 0, JD_MARGIN_B);
        ll_Y2zLayout.addView(mLab_Yh.GetLabelView(), lp1_yh);

        //-- 操作类别
        tdxLabel mLab_CzLb = new tdxLabel(pcontext, this);
        mLab_CzLb.setId(UIJYY2ZVIEW_TXTXZYH);
        mLab_CzLb.SetLabelText("操作类别");
        mLab_CzLb.setBackgroundColor(nColorBg);
        mLab_CzLb.setTextColor(nLabelFGColor);

        //选择操作
        mCommCzlb				= new tdxTextView(pcontext, 1);
        mCommCzlb.setId(UIJYY2ZVIEW_COMMCZLB);
        mCommCzlb.setText("存款");
        mCommCzlb.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        mCommCzlb.setTextColor(Color.rgb(180, 180, 180));
        mCommCzlb.SetCommBoxBkg("shzq_yzzz_commbox","shzq_yzzz_commbox");
        mCommCzlb.setSingleLine(true);
        mCommCzlb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mJyDepositViewCtroller != null)
                    mJyDepositViewCtroller.onViewClick(v);
            }
        });
        mCommCzlb.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mLab_CzLb.SetLabelView(mCommCzlb);

        //添加到布局
        LinearLayout.LayoutParams lp1_lb		= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LABELHEIGHT);
        lp1_lb.setMargins(0, 0, 0, JD_MARGIN_B);
        ll_Y2zLayout.addView(mLab_CzLb.GetLabelView(), lp1_lb);

        //-- 操作金额
        tdxLabel mlab_Zzje = new tdxLabel(pcontext, this);
        mlab_Zzje.setId(UIJYY2ZVIEW_TXTXZZJE);
        mlab_Zzje.SetLabelText("操作金额:");
        mlab_Zzje.setBackgroundColor(nColorBg);
        mlab_Zzje.setTextColor(nLabelFGColor);

        //输入框
        mEditZzje				= new tdxEditText(pcontext, this, mHandler);
        mEditZzje.setId(UIJYY2ZVIEW_EDITZZJE);
        mEditZzje.setTextSize(NormalSize);
        mEditZzje.setGravity(Gravity.CENTER_VERTICAL);
        mEditZzje.SetTdxType(3);
        int nTxColor = tdxColorSetV2.getInstance().GetTradeBarColor("SubTxtColor");
        mEditZzje.setHintTextColor(nTxColor);
        mEditZzje.setHint("请输入金额");
        // This CENTER overrides the CENTER_VERTICAL set a few lines up, so the amount is centred
        // horizontally as well.
        mEditZzje.setGravity(Gravity.CENTER);
        mEditZzje.setBackgroundDrawable(null);
        mEditZzje.SetNoBackGround();
        mlab_Zzje.SetLabelView(mEditZzje);

        //添加到布局
        ll_Y2zLayout.addView(mlab_Zzje.GetLabelView(), lp1);

        //-- 银行账户
        tdxLabel mlab_Banknum = new tdxLabel(pcontext, this);
        mlab_Banknum.setId(UIJYY2ZVIEW_TXTBANKACCOUNT);
        mlab_Banknum.SetLabelText("银行账户");
        mlab_Banknum.setBackgroundColor(nColorBg);
        mlab_Banknum.setTextColor(nLabelFGColor);

        //获取的银行账户
        mTxtBankAccount             = new tdxTextView(pcontext, 1);
        mTxtBankAccount.setId(UIJYY2ZVIEW_EDITBANKACCOUNT);
        mTxtBankAccount.setTextSize(NormalSize);
        mlab_Banknum.SetLabelView(mTxtBankAccount);

        //添加到布局
        LinearLayout.LayoutParams lp1_zh		= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LABELHEIGHT);
        lp1_zh.setMargins(0, 0, 0, JD_MARGIN_B);
        ll_Y2zLayout.addView(mlab_Banknum.GetLabelView(), lp1_zh);

        //-- 可取金额
        txtKqje = new tdxLabel(pcontext, this);
        txtKqje.setId(UIJYCQVIEW_TXTBANKACCOUNT);
        txtKqje.SetLabelText("可取金额");
        txtKqje.setBackgroundColor(nColorBg);
        txtKqje.setTextColor(nLabelFGColor);

        mTxtKqje             = new tdxTextView(pcontext, 1);
        mTxtKqje.setId(UIJYCQVIEW_EDITBANKACCOUNT);
        mTxtKqje.setTextSize(NormalSize);
        txtKqje.SetLabelView(mTxtKqje);

        //添加到布局
        ll_Y2zLayout.addView(txtKqje.GetLabelView(), lp1);
        txtKqje.GetLabelView().setVisibility(View.GONE);

        //提交按钮
        mBtnOkBig = new tdxButton(mContext);
        // A tap runs ProcessBtnOk only while mbLockJy is false; otherwise it only shows a toast.
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mbLockJy == false)
                    ProcessBtnOk();
                else
                    ToastTs("出现未知错误(避免连续点击)!");
            }
        });
        mBtnOkBig.setTextColor(Color.WHITE);
        mBtnOkBig.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LABELHEIGHT);
        // Side margins are 15 and the top margin 30 scaled units, e.g. with both rates at 2 that
        // is 30 px left and right and 60 px above.
        mLayoutParams.setMargins((int)(tdxAppFuncs.getInstance().GetHRate() * 15), (int)(tdxAppFuncs.getInstance().GetVRate() * 30), (int)(tdxAppFuncs.getInstance().GetHRate() * 15),0);
        mBtnOkBig.setLayoutParams(mLayoutParams);
        mBtnOkBig.setText("提交");

        //添加到布局
        ll_Y2zLayout.addView(mBtnOkBig);

        // The form goes into the base's mJyMainView, while the value returned is mLayout, the root
        // the base InitView produced.
        mJyMainView.addView(ll_Y2zLayout);

        //--------------create ui  end---------------------

        //显示
        if(mJyDepositViewCtroller != null) {
            //查询银行
            mJyDepositViewCtroller.ReqZZYhCx_908();
        }
        return mLayout;
    }

    @Override
    public int SetViewInfo(String strType, JIXCommon jixCommon) {
        // strType must not be null because equals is called on it. FLAG_RECEWT releases the submit
        // lock, and every type, that one included, then goes to the base class.
        if(strType.equals("FLAG_RECEWT")){
            mbLockJy = false;
        }
        return super.SetViewInfo(strType, jixCommon);
    }

    @Override
    public int onNotify(int nMessID, tdxParam mTdxParam, long lUserId) {
        switch (nMessID) {
            case JAMSG_CHGZ2YZZ:{
                // Flags a return to TM_Z2YZZ on exit and posts message 1342177300 to the handler
                // stored by InitView, so this case needs InitView to have run.
                mbMsgCancel = true;//退出时需要回到银证转
                Message mMessage = new Message();
                mMessage.what = 1342177300;
                mHandler.sendMessage(mMessage);
            }break;
            case JAMSG_SETBZ: {//币种选择完成
                if (mCommXzbz != null)
                    mCommXzbz.setText(GetViewStringInfo(GET_STR_XZBZ));
            }break;
            case 1342177283:{
                if(mTdxParam == null)
                    break;
                // Params 0 and 1 must parse as integers or Integer.valueOf throws. For nOldId
                // 8194, nError 1 sends ReqCQK_900 and nError 2 releases the submit lock; any other
                // pair does nothing here.
                int nOldId = Integer.valueOf(mTdxParam.getParamByNo(0));
                int nError = Integer.valueOf(mTdxParam.getParamByNo(1));
                if(nError == 1){
                    if(nOldId == 8194){
                        mJyDepositViewCtroller.ReqCQK_900();
                    }
                }
                else if(nError == 2){
                    if(8194 == nOldId){
                        mbLockJy = false;
                    }
                }
            }break;
            default:
                break;
        }
        // Every message, handled above or not, is also passed to the base onNotify.
        return super.onNotify(nMessID, mTdxParam, lUserId);
    }

    /**
     * 设置交易锁标识
     * @param mbLockJy
     */
    protected void SetLockJy(boolean mbLockJy) {
        this.mbLockJy = mbLockJy;
    }

    /**
     * 清空编辑框信息
     */
    protected void CleanCtrl() {
        // Only the amount box is cleared; the selectors and the displayed account keep their text.
        mEditZzje.setText("");
    }

    @Override
    public void ExitView() {
        // The base exit runs first, then the TM_Z2YZZ action is started through a new JyFuncManage
        // if the flag was set.
        super.ExitView();

        if(mbMsgCancel == true){//退出后回到银证转
            JyFuncManage mJyFuncManage = new JyFuncManage(mContext);
            mJyFuncManage.ProcessJyAction("TM_Z2YZZ", null, null);
        }
    }

    /**
     * 提交操作
     */
    private void ProcessBtnOk() {
        if(mJyDepositViewCtroller != null){
            // mPdYhZZqSrCw is always -1 at this point because nothing in this class changes it.
            mJyDepositViewCtroller.onBtnOkClick(mPdYhZZqSrCw);
        }

    }

    //提供外部设置和读取界面信息
    public void setBzText(String txt){
        // These setters and the getters below dereference fields created in InitView, so calling
        // them before InitView throws NullPointerException.
        mCommXzbz.setText(txt);
    }

    public void setBankText(String txt){
        mCommXzyh.setText(txt);
    }

    public void setBankAccountText(String txt){
        mTxtBankAccount.setText(txt);
    }

    public void setCzlbText(String txt){
        mCommCzlb.setText(txt);
    }

    public void setKqjeViewVisiblity(int visiblity){
        // Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
        // whole available-amount row, label included.
        txtKqje.GetLabelView().setVisibility(visiblity);
    }

    public void setKqjeText(String txt){
        mTxtKqje.setText(txt);
    }

    public  String getCzjeText(){
        // The getters trim surrounding spaces, so an empty or blank box gives an empty string
        // rather than null.
        return mEditZzje.getText().toString().trim();
    }

    public  String getYhdmText(){
        return mCommXzyh.getText().toString().trim();
    }

    public String getYhzhText(){
        return mTxtBankAccount.getText().toString().trim();
    }
}
