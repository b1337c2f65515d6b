/*
 * Common base for order-entry views. It wires in a five-level order book, whose price taps go to
 * setWtjg, and a lower holdings panel, whose row taps select a security. It also provides
 * confirmation dialogs and a suitability check that runs before ordering. Many hooks are empty
 * here and are filled in by subclasses, such as SetCodeInfo, setWtjg and OnWtjy. ShowJywtDialog,
 * DismissJywtDialog and a main-thread handler share one 30-second timeout; if the timeout fires,
 * the view feeds itself an empty FLAG_RECEWT answer. Helpers format tick sizes, amounts and
 * Chinese numerals, and activation is passed on to the child views.
 */
package com.syvitix.JyViewV3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.View.UIXxpkViewZszqEx;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyMcCxView;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONObject;

/**
 * 委托界面的基类: 五档盘口 (InitXxpkView, 点价格经 SetFromXxpkPrice 填入), 下部的持仓引导区,
 * 确认框 (ShowViewEditDialog, 按钮以 onNotify(1342177283, {8194, 1 确认 / 2 取消}) 返回),
 * 委托进行中的对话框 (30秒无应答时以 FLAG_RECEWT 解除), 适当性检查 (通过后 OnWtjy(1, 结果)),
 * 快速交易的确认框, 以及子类重载的各回调
 */
public class V2JyWtBaseView2 extends V2JyBaseView {
    public static final int ID_DIALOG_WTQR = 8194;
    /**
     * 输入框的键盘确定键: 参数0为输入框号
     */
    public static final int MSG_KEYBOARD_ENTER = 1342177410;
    /**
     * These are the timeout message's what value and its delay in milliseconds (30000 ms = 30 s).
     */
    private static final int MSG_JYWT_TIMEOUT = 16;
    private static final int JYWT_TIMEOUT = 30000;

    /**
     * 证券代码查询 (178) 的一行
     */
    public static class QueryHqGpdmInfo {
        /**
         * All fields are filled one by one from a single 178 result row, so any field not set
         * keeps the Java default: null for the Strings and 0 for the ints.
         */
        public String mHqGpdm, mHqGpdmmc, mWtfs, mWtfssm, mZxmrbddw, mZxmcbddw, mMsmrgs, mMsmcgs, mMaxSl, mMinSl, mParam;
        public int mHqSc, mZqlb, mZhlb, mBz, mMode, mGzbz, mZxjygs;
    }

    /**
     * The constructor copies this from the current user; V2JyWtBaseViewXy then forces it to 1.
     */
    protected int mHostType = 0;
    protected int mDbpbuySC;
    protected int mRzbuySC;
    /**
     * 港股通权限: 1 已开通
     */
    protected int mGgtWtFlag = 0;
    /**
     * These are subclass markers and are all false here; V2JyWtView2 sets the first one in its
     * constructor.
     */
    protected boolean mbV2JyWtView2Flag = false;
    protected boolean mbV2JyGgtWtViewFlag = false;
    protected boolean mbV2JyGhgtWtViewFlag = false;
    /**
     * Holds the shareholder account picked in the holdings panel; it is set before SetCodeInfo
     * runs.
     */
    protected String mCurDMGdInfo = "";
    /**
     * 业务类别, 如 "GGT" 港股通
     */
    protected String mCurFlag = "";
    protected View aJyShzqMrCxShowView = null;
    protected View aJyShzqMcCxShowView = null;
    protected JySearchGgBaseView mJyMrCxViewBase = null;
    protected JySearchGgBaseView mXyRzMrCxViewBase = null;
    protected V2JyMcCxView mJyMcCxViewBase = null;
    protected tdxZdyTextView mCommGddm = null;
    protected tdxV2JyUserInfo.JyGdInfo mGdInfo = null;
    protected int mJyBtnHintTxtFlag;
    protected int mJyKyDw;
    protected int mJyQrkSlCn;
    protected int mWtslPopupWindow;
    protected int mWtjyCleanData;
    protected String szJgExpToast = "(超出涨跌停)";
    /**
     * Created on the first ShowJywtDialog and reused after that.
     */
    protected Dialog mTdxJywtDialog = null;
    /**
     * Bound to the main looper, so the timeout toast and SetViewInfo run on the UI thread.
     */
    protected final Handler mJywtHandler;
    private UIXxpkViewZszqEx mXxpkView = null;
    private AlertDialog mEditDialog = null;
    private V2JyMcCxView mGuideView = null;

    public V2JyWtBaseView2(Context context) {
        super(context);
        // With no current user, mHostType and mGgtWtFlag keep their defaults of 0.
        tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (theUserInfo != null) {
            mHostType = theUserInfo.mHostType;
            // 有沪港通 (40) 或深港通 (41) 股东即开通港股通
            mGgtWtFlag = theUserInfo.GetHsgtInfoByZhlb(40) != null || theUserInfo.GetHsgtInfoByZhlb(41) != null ? 1 : 0;
        }
        tdxAppFuncs theFuncs = tdxAppFuncs.getInstance();
        // Each setting is read once per view instance, so a later config change is only seen by
        // views created after it.
        mDbpbuySC = theFuncs.GetTradeCfgIntTradeBase(GetCurJyQsID(), "DBPBUYSC", 1);
        mRzbuySC = theFuncs.GetTradeCfgIntTradeBase(GetCurJyQsID(), "RZBUYSC", 1);
        mJyBtnHintTxtFlag = theFuncs.GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYBTNHINTTXT", 0);
        mJyKyDw = theFuncs.GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYKYDW", 0);
        mJyQrkSlCn = theFuncs.GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYQRKSLCN", 0);
        mWtslPopupWindow = theFuncs.GetTradeCfgIntTradeBase(GetCurJyQsID(), "WTSLPOPUPWINDOW", 0);
        mWtjyCleanData = theFuncs.GetTradeCfgIntTradeBase(GetCurJyQsID(), "WTJYCLEANDATA", 0);
        mJywtHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the timeout message is handled; any other message is ignored.
                if (msg.what == MSG_JYWT_TIMEOUT) {
                    ToastTs("委托超时,请查询委托结果");
                    // The empty answer goes through SetViewInfo under the same tag a real order
                    // reply uses.
                    SetViewInfo("FLAG_RECEWT", new JIXCommon(""));
                }
            }
        };
    }

    /**
     * 五档盘口, 点击价格填入委托价格
     */
    protected View InitXxpkView() {
        mXxpkView = new UIXxpkViewZszqEx(mContext);
        // The book gets this view's native pointer, its handler and the view itself as owner.
        mXxpkView.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext, this);
        // Only the price is used and szType is dropped, so a tap on either side fills the same
        // price.
        mXxpkView.SetOnPkClickListener((szPrice, szType) -> SetFromXxpkPrice(szPrice));
        return mXxpkView;
    }

    protected View InitXxpkView(int nWidth, int nHeight) {
        return InitXxpkView();
    }

    /**
     * 下部引导区: 持仓列表, 点击持仓选择该证券
     */
    protected View InitGuideView(String szFlag) {
        // Any earlier panel is replaced; tdxActivity and SetViewInfo reach only the latest one.
        mGuideView = new V2JyMcCxView(mContext);
        View theView = mGuideView.InitView(mHandler, mContext);
        mGuideView.SetOnSelMcListener(new V2JyMcCxView.OnSelMcListener() {
            @Override
            public void onSetCode(String szCode, boolean bCanChedan, String szGddm) {
                // The account is stored before SetCodeInfo, so the subclass can read mCurDMGdInfo
                // while loading the code; -1 and -1 mean credit flag unchanged and market unknown.
                mCurDMGdInfo = szGddm;
                SetCodeInfo(szCode, -1, -1);
            }

            @Override
            public void onGhgtSetCode(String szCode, int nShType, String szGddm) {
            }

            @Override
            public boolean onBackBtn() {
                return false;
            }
        });
        return theView;
    }

    /**
     * 顶栏为交易功能名: 配置项标题, 否则按业务标志或买卖方向
     */
    protected void setFuncAndName(int nMmFlag, int nFunNo, String szFlag) {
        // A configured title wins. Without one, nMmFlag 0 gives the buy title and any other value
        // gives the sell title.
        if (mTdxBaseItemInfo != null && !mTdxBaseItemInfo.mstrTitle.isEmpty())
            mPhoneTobBarTxt = mTdxBaseItemInfo.mstrTitle;
        else
            mPhoneTobBarTxt = nMmFlag == 0 ? "买入" : "卖出";
    }

    protected void setFuncAndName(String szFunid) {
        // Always uses the buy direction, because nMmFlag is 0.
        setFuncAndName(0, 0, szFunid);
    }

    protected View InitGuideView() {
        return InitGuideView(mCurFlag);
    }

    /**
     * 委托界面可用的高度: 屏高去掉顶栏和底栏
     */
    protected int GetLayoutheight() {
        // The bottom bar is counted as tall as the top bar. Example: screen height 1920 with a top
        // bar of 120 gives 1920 - 240 = 1680.
        return tdxAppFuncs.getInstance().GetHeight() - 2 * tdxAppFuncs.getInstance().GetTopBarHeight();
    }

    public void ShowViewDialog(int nType) {
    }

    public void ShowViewDialog(int nType, String szFlag) {
    }

    protected View InitBuyDialogView(String szFlag) {
        return null;
    }

    protected View InitSellDialogView(String szFlag) {
        return null;
    }

    /**
     * 选中证券: nRzrqFlag 1 信用, 0 普通, -1 不变; nSetCode 为市场, -1 未知
     */
    protected void SetCodeInfo(String szCode, int nRzrqFlag, int nSetCode) {
    }

    protected void SetGCodeInfo(String szCode, int nZhlb) {
    }

    /**
     * 代码在沪深两市都有时选择市场 (上海 1, 深圳 0), 选中的交给 SetChooesGpdm
     */
    protected void ShowViewQueryHqGpdmDialog() {
        ShowViewQueryHqGpdmDialog(0);
    }

    /**
     * nType 1: 港股通选择沪港通 (帐号类别40) 或深港通 (41)
     */
    protected void ShowViewQueryHqGpdmDialog(int nType) {
        // nChoices and szItems are parallel arrays, so the tapped index maps straight to the value
        // passed on. Any nType other than 1 gives the Shanghai/Shenzhen pair.
        final int[] nChoices = nType == 1 ? new int[]{40, 41} : new int[]{1, 0};
        String[] szItems = nType == 1 ? new String[]{"沪港通", "深港通"} : new String[]{"上海", "深圳"};
        // The dialog is built on the main activity, not on mContext.
        new AlertDialog.Builder(tdxAppFuncs.getInstance().getMainActivity()).setTitle("请选择市场")
                .setItems(szItems, (dialog, which) -> SetChooesGpdm(nChoices[which])).show();
    }

    public void SetChooesGpdm(int nSetCode) {
    }

    /**
     * 行情查询 (HQREQ_MPFINDSYMBOL / tdxGetCombHq) 的结果
     */
    public int OnQueryHqGpdmResult(String szFuncName, String szResult) {
        return 0;
    }

    /**
     * 盘口显示的证券
     */
    protected void SendCallBackMsg(String szCode, String szName, String szSetCode) {
        // Nothing happens until InitXxpkView has run; szSetCode must be an integer string or
        // parseInt throws NumberFormatException.
        if (mXxpkView != null)
            mXxpkView.SetZqInfo(Integer.parseInt(szSetCode), szCode, szName);
    }

    /**
     * 回到委托页: 关闭代码选择
     */
    protected void SetCurPange(int nPage) {
    }

    public void OnWtjy() {
    }

    public void OnWtjy(int nIsCheckUpSdx, tdxT2EEReuslt theSdxResult) {
    }

    /**
     * 适当性检查: 在交易会话上查页面 szPageID 的产品适当性, 通过时 OnWtjy(1, 结果), 否则显示主站信息
     */
    protected void JyCheckUpSdx(String szPageID, String szJsonParam) {
        JSONObject theParam;
        try {
            // A null or empty parameter string starts from an empty object, and the page ID is
            // always put under 362, replacing any value already there. If the string is not valid
            // JSON, the method returns silently: nothing is sent and OnWtjy is not called.
            theParam = szJsonParam == null || szJsonParam.isEmpty() ? new JSONObject() : new JSONObject(szJsonParam);
            theParam.put("362", szPageID);
        } catch (Exception e) {
            return;
        }
        // The parameter object is wrapped in a one-element JSON array and sent on the jysession
        // session.
        com.syvitix.tdxTx.tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("jysession", "TradeServ.SDX",
                "[" + theParam + "]", "", new com.syvitix.tdxTxInterface.ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String szAns) {
                        tdxT2EEReuslt theResult = com.syvitix.tdxUtil.tdxJsonJx.ProecessT2EEResult(szAns);
                        // Only error code 0 passes and calls OnWtjy(1, result); any other code
                        // shows the host's message and goes no further.
                        if (theResult.mErrorCode == 0)
                            OnWtjy(1, theResult);
                        else
                            tdxMessageBox(theResult.mErrorInfo);
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                        // A transport failure also only shows the message, and OnWtjy is not
                        // called.
                        tdxMessageBox(szErrMsg);
                    }
                });
    }

    /**
     * 委托进行中: 30秒无应答则解除委托
     */
    protected void ShowJywtDialog() {
        // The dialog cannot be cancelled, so the back key cannot close it while the order is
        // waiting.
        if (mTdxJywtDialog == null)
            mTdxJywtDialog = new AlertDialog.Builder(tdxAppFuncs.getInstance().getMainActivity())
                    .setMessage("正在委托,请稍候...").setCancelable(false).create();
        mTdxJywtDialog.show();
        // Removing the pending timeout first restarts the 30-second window on each call, so an
        // older timeout cannot fire early.
        mJywtHandler.removeMessages(MSG_JYWT_TIMEOUT);
        mJywtHandler.sendEmptyMessageDelayed(MSG_JYWT_TIMEOUT, JYWT_TIMEOUT);
    }

    protected void DismissJywtDialog() {
        // The timeout is cancelled even when no dialog was ever made, so a reply that has already
        // closed the wait does not also raise the timeout toast.
        mJywtHandler.removeMessages(MSG_JYWT_TIMEOUT);
        if (mTdxJywtDialog != null)
            mTdxJywtDialog.dismiss();
    }

    /**
     * 委托确认框: 右边按钮为确认
     */
    protected void ShowViewEditDialog(String szTitle, String szText, String szLeftBtn, String szRightBtn) {
        // The right button text is passed to MessageBox before the left one. The returned dialog
        // is kept so SetCont can update its text later.
        mEditDialog = MessageBox(ID_DIALOG_WTQR, szTitle, szText, szRightBtn, szLeftBtn);
    }

    /**
     * 确认框显示中时更新其内容
     */
    protected void SetCont(String szCont) {
        // Updates are dropped when no confirmation dialog is showing.
        if (mEditDialog != null && mEditDialog.isShowing())
            mEditDialog.setMessage(szCont);
    }

    /**
     * 委托数量按计量单位: 债券以手计时, 一手为十张
     */
    protected String getWtsl(tdxScinfo2 theScInfo, String szWtsl) {
        // The text comes back unchanged unless the market info is valid, its bond flag is not -1
        // and its unit is 手. Example: "5" in 手 becomes "50".
        if (theScInfo == null || !theScInfo.isValidate() || theScInfo.mGzbz == -1 || !"手".equals(theScInfo.mstrJldw))
            return szWtsl;
        return String.valueOf(tdxTransfersDataTypeUtil.GetParseInt(szWtsl) * 10);
    }

    /**
     * 代码输入满位 (子类按类型处理)
     */
    protected void ProcessTdxEditMax(int nType, String szCode) {
    }

    /**
     * 快速交易的确认框, 确认后 onQuickWtjyOK(true)
     */
    protected void showQuickJySureDialog(String szGdxx, String szZqmc, String szWtjg, String szZqdm, String szWtsl,
                                         String szBtnText, int nBtnColor) {
        // The message puts account, name with code, price and quantity on separate lines; cancel
        // just closes the dialog.
        AlertDialog theDialog = new AlertDialog.Builder(tdxAppFuncs.getInstance().getMainActivity()).setTitle("委托确认")
                .setMessage("股东: " + szGdxx + "\n证券: " + szZqmc + " " + szZqdm + "\n价格: " + szWtjg + "\n数量: " + szWtsl)
                .setPositiveButton(szBtnText, (dialog, which) -> onQuickWtjyOK(true))
                .setNegativeButton("取消", null).show();
        // getButton only returns the button once show() has run, so the color is set after the
        // dialog is displayed.
        theDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(nBtnColor);
    }

    protected void showQuickJySubmitFeekBackDialog(String szResult, boolean bSuccess) {
        // Uses the root view's message box with a single OK button; bSuccess only chooses the
        // title.
        tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0, bSuccess ? "委托成功" : "委托失败", szResult, "确定", null, null);
    }

    public void onQuickWtjyOK(boolean bShowFxtsToast) {
    }

    public void SetTdxBjfs(tdxBjfsMan.tdxBjfs theBjfs) {
    }

    protected void SetFromXxpkPrice(String szPrice) {
        // Book taps go through setWtjg, so overriding setWtjg is enough for tapped prices to
        // appear.
        setWtjg(szPrice);
    }

    /**
     * 委托价格 (子类填入价格框)
     */
    public void setWtjg(String szPrice) {
    }

    /**
     * 控制器取界面的值 (子类按 nInfoType 返回), 缺省为空
     */
    public String GetJavaViewInfo(int nInfoType) {
        return "";
    }

    protected void ProcessTdxEditChange(int nEditId, String szText) {
    }

    /**
     * 港股的价位: 按价格区间的最小变动价位
     */
    protected String CalcGgWtjg(String szPrice) {
        // fBound and szStep are parallel arrays: the first bound greater than the price picks the
        // step, so a price equal to a bound takes the next step. Examples: 9.99 gives 0.01, 10
        // gives 0.02, and 5000 or more gives 5.
        final double[] fBound = {0.25, 0.5, 10, 20, 100, 200, 500, 1000, 2000, 5000};
        final String[] szStep = {"0.001", "0.005", "0.01", "0.02", "0.05", "0.1", "0.2", "0.5", "1", "2"};
        double fPrice = tdxTransfersDataTypeUtil.GetParseDouble(szPrice);
        for (int i = 0; i < fBound.length; i++)
            if (fPrice < fBound[i])
                return szStep[i];
        return "5";
    }

    protected void onViewClick(View view) {
    }

    protected void ProcessKeyBoardEnter(int nEditId) {
    }

    public void switchGddm110(int nSendFlag) {
    }

    public int getCurZhlb() {
        // Returns -1 until an account has been set through setCurGdInfo.
        return mGdInfo == null ? -1 : mGdInfo.mZhlb;
    }

    public void setCurGdInfo(tdxV2JyUserInfo.JyGdInfo theGdInfo) {
        mGdInfo = theGdInfo;
    }

    public void SetTdxZkq(tdxV2JyUserInfo.XyZkqInfo theZkq) {
    }

    public void CleanViewData() {
        // Only the order book is cleared here; subclasses clear their own inputs.
        if (mXxpkView != null)
            mXxpkView.ClearXxpk();
    }

    /**
     * 金额文字: 万元, 亿元以上带单位, 两位小数
     */
    protected String TransfersNumberFormat(double fValue) {
        // The checks use the absolute value, so negative amounts get units too. Example: 123456789
        // gives 1.23亿, 56789 gives 5.68万 and 999.5 gives 999.50. Locale.ROOT keeps the dot as the
        // decimal separator.
        if (Math.abs(fValue) >= 1e8)
            return String.format(java.util.Locale.ROOT, "%.2f亿", fValue / 1e8);
        if (Math.abs(fValue) >= 1e4)
            return String.format(java.util.Locale.ROOT, "%.2f万", fValue / 1e4);
        return String.format(java.util.Locale.ROOT, "%.2f", fValue);
    }

    /**
     * 数量的中文大写, 如 1200 为 壹仟贰佰; 不是整数时原样返回
     */
    protected String cnUpperCaser(String szNum) {
        final String szDigit = "零壹贰叁肆伍陆柒捌玖";
        final String[] szUnit = {"", "拾", "佰", "仟"};
        final String[] szSection = {"", "万", "亿", "万亿"};
        long nNum;
        try {
            // Any text that is not a whole long, including null, is returned as it was passed in.
            nNum = Long.parseLong(szNum.trim());
        } catch (Exception e) {
            return szNum;
        }
        if (nNum == 0)
            return "零";
        StringBuilder theResult = new StringBuilder();
        // Works through four-digit groups from the low end. nSec picks each group's unit, and each
        // finished group is inserted in front of the result.
        for (int nSec = 0; nNum > 0; nSec++, nNum /= 10000) {
            int nPart = (int) (nNum % 10000);
            StringBuilder thePart = new StringBuilder();
            boolean bZero = false;
            for (int i = 3; i >= 0; i--) {
                // Reads the digits from thousands down to ones.
                int d = nPart / (int) Math.pow(10, i) % 10;
                if (d == 0) {
                    // A zero only counts once something has been written in the group, so leading
                    // zeros are skipped and a run of inner zeros yields a single 零.
                    bZero = thePart.length() > 0;
                } else {
                    if (bZero)
                        thePart.append('零');
                    bZero = false;
                    thePart.append(szDigit.charAt(d)).append(szUnit[i]);
                }
            }
            if (nPart > 0) {
                // A group below 1000 that still has higher groups above it gets a leading 零.
                // Example: 10005 gives 伍, then 零伍, then 壹万零伍. All-zero groups are skipped whole,
                // so 100000000 gives 壹亿.
                if (nPart < 1000 && nNum >= 10000)
                    thePart.insert(0, '零');
                theResult.insert(0, thePart + szSection[nSec]);
            }
        }
        return theResult.charAt(0) == '零' ? theResult.substring(1) : theResult.toString();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, long lPtr) {
        // Parameter 0 holds the input box number as text. The message still goes on to the base
        // class afterwards.
        if (nMsgID == MSG_KEYBOARD_ENTER && param != null)
            ProcessKeyBoardEnter(Integer.parseInt(param.getParamByNo(0)));
        return super.onNotify(nMsgID, param, lPtr);
    }

    @Override
    public int SetViewInfo(String szTag, JIXCommon theJIXComm) {
        // 委托被接受 (应答没有字段149) 后重新查询下部的持仓
        if ("FLAG_RECEWT".equals(szTag) && theJIXComm.GetReturnNo() == 0 && mGuideView != null) {
            theJIXComm.MoveToFirst();
            if (theJIXComm.GetItemValueFromID(149).isEmpty())
                mGuideView.tdxActivity();
        }
        // The base handling runs for every tag, after any holdings reload.
        return super.SetViewInfo(szTag, theJIXComm);
    }

    @Override
    public void tdxActivity() {
        // Base activation runs first, then the book and the holdings panel, each only if it has
        // been created.
        super.tdxActivity();
        if (mXxpkView != null)
            mXxpkView.tdxActivity();
        if (mGuideView != null)
            mGuideView.tdxActivity();
    }

    @Override
    public void tdxUnActivity() {
        // Only the book is deactivated here, not the holdings panel.
        super.tdxUnActivity();
        if (mXxpkView != null)
            mXxpkView.tdxUnActivity();
    }
}
