/*
 * Base class for on-screen controls that belong to a UIViewBase screen. All controls share one
 * static engine: OnCtrlNotify hands it each request together with the sending control. The
 * engine's replies, like messages a screen sends through SendTdxCtrlMsg, arrive in onNotify.
 * InitControl records the control number, handler, context and parent screen. tdxActivity and
 * tdxUnActivity reduce to onCtrlActivity with 1 or 0. Touch input passes through a GestureDetector
 * into the overridable OnDown, OnSingleTap and OnTouchUp hooks.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 行情控件基类 (View): 盘口、逐笔等界面中的控件。控件发出的请求经 OnCtrlNotify 交给控件引擎,
 * 应答经 onNotify 回到控件。
 * 两组重载互相转交: InitControl(..long..) 转给 InitControl(..int..), onNotify(..int) 转给 onNotify(..long);
 * 调用方用 InitControl 的 long 版、onNotify 的 int 版, 派生类覆盖哪一版都能收到
 */
public class baseContrlView extends View {
    /**
     * 控件引擎: 处理控件发出的请求 (mszNativeCtrlClass 为控件类名), 应答调用控件的 onNotify
     */
    public interface tdxCtrlEngine {
        void OnCtrlNotify(baseContrlView theCtrl, int nMsgID, tdxParam param);
    }

    /**
     * 没有控件引擎时 (null) 请求不被处理
     */
    public static tdxCtrlEngine mCtrlEngine = null;

    protected Context mContext;
    protected Handler mHandler = null;
    protected UIViewBase mParentView = null;
    protected String mszNativeCtrlClass = "";
    /**
     * Set by InitControl and reused as the pointer argument when SendTdxCtrlMsg calls onNotify.
     */
    protected int mnCtrlID = 0;
    protected long nNativeCtlPtr = 0;
    /**
     * 为 true 时下一次激活是(重新)激活后的第一次, 由派生类在 onCtrlActivity 中维护
     */
    protected boolean mbFirstActivityFlag = true;
    protected String mszStkCode = "";
    protected String mszStkName = "";
    protected int mnStkSetcode = 0;
    /**
     * Built once in the constructor and fed every touch event by onTouchEvent.
     */
    private final GestureDetector mGestureDetector;

    public baseContrlView(Context context) {
        super(context);
        mContext = context;
        // Both callbacks consume the event and pass it to the overridable hooks OnDown and
        // OnSingleTap.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                OnDown(e);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                OnSingleTap(e);
                return true;
            }
        });
    }

    public int InitControl(int nCtrlID, long lParentPtr, Handler handler, Context context, UIViewBase parent) {
        return InitControl(nCtrlID, (int) lParentPtr, handler, context, parent);
    }

    public int InitControl(int nCtrlID, int nParentPtr, Handler handler, Context context, UIViewBase parent) {
        // Only stores its arguments and always returns 0; subclasses extend it to build their
        // content.
        mnCtrlID = nCtrlID;
        mHandler = handler;
        mContext = context;
        mParentView = parent;
        return 0;
    }

    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        return onNotify(nMsgID, param, (long) nCtrlPtr);
    }

    public int onNotify(int nMsgID, tdxParam param, long lPtr) {
        return 0;
    }

    /**
     * 控件向引擎发出请求: 已交给引擎返回1, 没有引擎返回0
     */
    public int OnCtrlNotify(int nMsgID, tdxParam param) {
        // The engine is a static field, so a single assignment enables requests for every control
        // at once.
        if (mCtrlEngine == null)
            return 0;
        // The engine call runs synchronously on the caller's thread. Any reply comes back
        // separately through this control's onNotify.
        mCtrlEngine.OnCtrlNotify(this, nMsgID, param);
        return 1;
    }

    /**
     * 控件号 (InitControl 的 nCtrlID), 控件通知所在界面时作为 nCtrlPtr 传出
     */
    public int GetCtrlID() {
        return mnCtrlID;
    }

    /**
     * 界面发给控件的消息 (如回调消息 268496899), 同引擎应答一样由 onNotify 处理
     */
    public int SendTdxCtrlMsg(int nMsgID, tdxParam param) {
        // The control number goes in as the int pointer, and the int overload of onNotify widens
        // it to long.
        return onNotify(nMsgID, param, mnCtrlID);
    }

    /**
     * 加入界面的视图, 缺省为控件自身
     */
    public View GetAddView() {
        return this;
    }

    public boolean IsInShow() {
        return isShown();
    }

    /**
     * 控件类名 (控件引擎按它处理请求)
     */
    public String GetNativeCtrlClass() {
        return mszNativeCtrlClass;
    }

    /**
     * 释放控件: 转入后台, 视图从父视图中移除
     */
    public void ReleaseContrl() {
        // The control is deactivated before it is detached. GetAddView is used so that a subclass
        // wrapping itself in another view detaches the wrapper.
        tdxUnActivity();
        View theView = GetAddView();
        if (theView != null && theView.getParent() instanceof android.view.ViewGroup)
            ((android.view.ViewGroup) theView.getParent()).removeView(theView);
    }

    /**
     * 激活 (nActivityFlag 非0) 或转入后台 (0)
     */
    protected void onCtrlActivity(int nActivityFlag) {
    }

    public void tdxActivity() {
        onCtrlActivity(1);
    }

    public void tdxUnActivity() {
        onCtrlActivity(0);
    }

    /**
     * 控件当前的证券
     */
    public void SetHqCtrlStkInfoEx(String szCode, String szName, int nSetcode) {
        // Null strings are stored as "" so later string work does not need null checks. The set
        // code is stored as given.
        mszStkCode = szCode == null ? "" : szCode;
        mszStkName = szName == null ? "" : szName;
        mnStkSetcode = nSetcode;
    }

    /**
     * 原生控件的绘制: 本程序没有原生绘制引擎, 不画任何内容
     */
    public void nativeOnDraw(Canvas canvas, long lCtrlPtr) {
    }

    public void OnDown(MotionEvent event) {
    }

    public void OnTouchUp(MotionEvent event) {
    }

    public void OnSingleTap(MotionEvent event) {
    }

    /**
     * 按下、单击经手势识别转给 OnDown / OnSingleTap, 抬起或取消转给 OnTouchUp
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first. A tap therefore produces OnDown, then
        // OnSingleTap, and then OnTouchUp from the check below, because the detector handles
        // ACTION_UP before that check runs.
        mGestureDetector.onTouchEvent(event);
        int nAction = event.getActionMasked();
        if (nAction == MotionEvent.ACTION_UP || nAction == MotionEvent.ACTION_CANCEL)
            OnTouchUp(event);
        // Returning true for ACTION_DOWN keeps the rest of the gesture's events coming to this
        // view.
        return true;
    }
}
