/*
 * Base screen class. UIViewManage builds it through its Context constructor and then calls
 * setBundleData, which resolves the framework item named by the bundle's "tdxItemInfo" key.
 * InitView stores the handler and context and returns whatever view was handed to SetShowView
 * earlier. UIViewManage calls tdxUnActivity when another screen covers this one, and tdxUnActivity
 * then ExitView when it is popped. Most hooks are empty and return 0 or false, so a subclass
 * overrides only what it needs. The SendNotify overloads pack their arguments into a tdxParam, and
 * every one of them ends in this screen's own onNotify.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;

import org.json.JSONObject;

/**
 * 界面基类: 由 UIViewManage 按界面类型创建,InitView 返回要显示的视图
 */
public class UIViewBase {
    /**
     * 界面向外发送OEM消息 (JSON, 含 MSGTYPE)
     */
    public interface tdxViewOemListener {
        String onOemNotify(JSONObject params);
    }

    public interface tdxViewOnNotifyListener {
        int onNotify(int nMsgID, tdxParam param, long lPtr);
    }

    protected Context mContext;
    protected Handler mHandler = null;
    public int mViewType = 0;
    protected String mPhoneTobBarTxt = "";
    protected boolean mbUseZdyTitle = false;
    protected int mPhoneTopbarType = 0;
    protected long nNativeViewPtr = 0;
    /**
     * Class name handed to UITopBar.CreateTopBar by UIViewManage.CreateBarByViewBase each time
     * bars are built for this screen.
     */
    protected String mTopBarClass = "UIPhoneTopBar";
    /**
     * 原生界面类名 (本程序没有原生界面引擎, 只作记录)
     */
    protected String mNativeClass = "";
    /**
     * Set only when setBundleData finds a matching item. While it stays null, GetTopBarText falls
     * back to "" and the top bar receives a null item.
     */
    protected tdxItemInfo mTdxBaseItemInfo = null;
    protected tdxViewOemListener mOemListener = null;
    protected ITdxUIViewBase.tdxCreatorListener mCreatorListener = null;
    protected Bundle mBundle = null;
    private View mShowView = null;
    /**
     * Becomes true in InitView and is reset nowhere in this class, so it tells whether InitView
     * has run at least once.
     */
    private boolean mbInitialized = false;
    /**
     * Defaults to 0, meaning the screen is handled as a screen of its own.
     */
    protected int mViewActiveListenerFlag = 0;

    public UIViewBase(Context context) {
        mContext = context;
    }

    public void setBundleData(Bundle bundle) {
        // The bundle is kept even when it is null or has no item key, so subclasses can still read
        // their own extras from it.
        mBundle = bundle;
        // The lookup needs three things: a bundle, the "tdxItemInfo" key and a loaded framework
        // config. If any is missing or the key matches nothing, the previous item info is left as
        // it was.
        if (bundle != null && bundle.getString("tdxItemInfo") != null && tdxFrameCfgV3.getInstance() != null) {
            tdxItemInfo theItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(bundle.getString("tdxItemInfo"));
            if (theItem != null)
                mTdxBaseItemInfo = theItem;
        }
    }

    /**
     * 1: 界面作为其他界面的组成部分 (如对话框内容), 不作为当前界面处理激活
     */
    public void SetViewActiveListenerFlag(int nFlag) {
        mViewActiveListenerFlag = nFlag;
    }

    public void SetTdxCreatorListener(ITdxUIViewBase.tdxCreatorListener listener) {
        mCreatorListener = listener;
    }

    public void SetTdxViewOemListener(tdxViewOemListener listener) {
        mOemListener = listener;
    }

    public tdxViewOemListener GetOemListner() {
        return mOemListener;
    }

    /**
     * 当前顶栏 (界面打开时按 mTopBarClass 建立), 尚未建立时为 null
     */
    public com.syvitix.toolbar.UITopBar GetUITopBar() {
        // The view manager exists only after tdxAppFuncs.InitMainActivity, and its top bar only
        // after CreateBarByViewBase, so either gap yields null.
        return tdxAppFuncs.getInstance().GetViewManage() == null ? null : tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
    }

    public void ToastTs(String szText) {
        tdxAppFuncs.getInstance().ToastTs(szText);
    }

    public boolean IsInitialized() {
        return mbInitialized;
    }

    /**
     * A subclass has to call SetShowView before this base version returns, otherwise the caller
     * receives null.
     */
    public View InitView(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
        mbInitialized = true;
        return mShowView;
    }

    public void InitState() {
    }

    public void SetShowView(View view) {
        mShowView = view;
    }

    public View GetShowView() {
        return mShowView;
    }

    public int GetViewID() {
        return mViewType;
    }

    public String GetTopBarText() {
        // An explicit text wins, and an empty string counts as no text. For example,
        // SetPhoneTobBarTxtEx("") with an item titled "A" yields "A", while
        // SetPhoneTobBarTxtEx("B") yields "B".
        if (mPhoneTobBarTxt != null && !mPhoneTobBarTxt.isEmpty())
            return mPhoneTobBarTxt;
        return mTdxBaseItemInfo != null ? mTdxBaseItemInfo.mstrTitle : "";
    }

    public tdxItemInfo GetBaseItemInfo() {
        return mTdxBaseItemInfo;
    }

    public void tdxActivity() {
    }

    public void tdxReActivity() {
    }

    public void tdxUnActivity() {
    }

    public void ExitView() {
    }

    /**
     * 显示视图从其父视图中移除
     */
    public void RemoveFromParent() {
        View theView = GetShowView();
        // A view that is already detached, or whose parent is not a ViewGroup, is left alone, so
        // calling this twice does no harm.
        if (theView != null && theView.getParent() instanceof android.view.ViewGroup)
            ((android.view.ViewGroup) theView.getParent()).removeView(theView);
    }

    /**
     * 界面收到的TQL应答 (nret 非0 为出错, errMsg 为提示), 子类处理
     */
    public void OnRecTqlData(String puser, String sfunc, int nret, String errMsg, String sUrl,
                             com.syvitix.tdxJniBridge.JIXCommon jsonix) {
    }

    public void onHqRefresh() {
    }

    public void OnNormalState() {
    }

    public void OnMinState() {
    }

    public void OnMaxState() {
    }

    /**
     * 返回0时顶栏使用外部传入的文字
     */
    public int SetTopbarText() {
        return 0;
    }

    public void SetWtData(Bundle bundle) {
    }

    public void SetXychData(Bundle bundle) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        // The int form widens the value and forwards it, so a subclass that overrides only the
        // long form still receives calls made through either form.
        return onNotify(nMsgID, param, (long) nCtrlPtr);
    }

    public int onNotify(int nMsgID, tdxParam param, long lPtr) {
        return 0;
    }

    public int SendNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        // Delivers to this same screen's onNotify; nothing is routed to controls or to other
        // screens.
        return onNotify(nMsgID, param, nCtrlPtr);
    }

    public int SendNotify(int nMsgID, int nParam1, int nParam2, long lPtr) {
        // Both numbers go into slots 0 and 1 as decimal strings tagged PARAM_INT. For example,
        // SendNotify(id, 3, 7, 0) stores "3" and "7". UIViewManage.OnViewNotify uses this overload
        // with a Message's arg1 and arg2.
        tdxParam param = new tdxParam();
        param.setTdxParam(0, tdxParam.PARAM_INT, String.valueOf(nParam1));
        param.setTdxParam(1, tdxParam.PARAM_INT, String.valueOf(nParam2));
        return onNotify(nMsgID, param, (int) lPtr);
    }

    public int SendNotify(int nMsgID, int nParam1, String szParam2, long lPtr) {
        // Same slot layout as the int pair, but slot 1 is tagged PARAM_STRING and holds szParam2
        // as given.
        tdxParam param = new tdxParam();
        param.setTdxParam(0, tdxParam.PARAM_INT, String.valueOf(nParam1));
        param.setTdxParam(1, tdxParam.PARAM_STRING, szParam2);
        return onNotify(nMsgID, param, (int) lPtr);
    }

    public int SendNotify(int nMsgID, String szParam1, String szParam2, long lPtr) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, tdxParam.PARAM_STRING, szParam1);
        param.setTdxParam(1, tdxParam.PARAM_STRING, szParam2);
        return onNotify(nMsgID, param, (int) lPtr);
    }

    /**
     * 向主程序发送OEM消息
     */
    public String SendOemNotify(JSONObject params) {
        // Without a listener the reply is "", which the caller cannot tell apart from a listener
        // that answered with an empty string.
        if (mOemListener == null)
            return "";
        return mOemListener.onOemNotify(params);
    }

    /**
     * 界面是否处于激活状态 (tdxActivity 后为 true, tdxUnActivity 后为 false),由子类维护
     */
    protected boolean mViewActivityFlag = false;

    public boolean GetViewActivityFlag() {
        return mViewActivityFlag;
    }

    /**
     * 颜色方案改变后重设颜色,缺省不处理
     */
    public void ResetColorSet() {
    }

    /**
     * 回调消息 (JSON, 含 MSGTYPE),返回1表示已处理
     */
    public int SendCallBackMsg(JSONObject jsonMsg) {
        return 0;
    }

    /**
     * 父界面转来的消息,返回1表示已处理
     */
    public int OnParentNotify(android.os.Message msg) {
        return 0;
    }

    /**
     * 发消息给父界面 (含本界面的界面), 缺省没有父界面, 不处理
     */
    public void SendParentNotify(android.os.Message msg) {
    }

    /**
     * 常驻(复用)界面的退出: 界面对象保留以便再次使用,缺省不处理
     */
    public void vitualExitView() {
    }

    /**
     * 顶栏文字 (覆盖配置项标题)
     */
    public void SetPhoneTobBarTxtEx(String szText) {
        // A null text is stored as "", so GetTopBarText falls back to the item title instead of
        // failing on null.
        mPhoneTobBarTxt = szText == null ? "" : szText;
    }
}
