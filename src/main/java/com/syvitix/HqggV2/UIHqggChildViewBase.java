/*
 * Base class for the areas of the stock view. It keeps the area's controls in mControlMap and
 * forwards messages the area raises to a single listener set by the parent. It also dispatches the
 * parent's messages: a security change becomes SetZqInfo, a quote update becomes onInvalidate, and
 * anything else goes on to UIViewBase. Activation and deactivation are passed on to every
 * registered control.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 个股界面的子区域 (品种信息、期权栏、个股异动等) 的基类。区域由个股界面创建和排放;
 * 区域经 SendParentNotify 把消息交给个股界面 (SetChildNotifyListener), 个股界面经 OnParentNotify 把消息转给各区域:
 * MSG_SETZQINFO 换证券 (交给 SetZqInfo), 268464173 行情已更新 (之后 onInvalidate 重画)
 */
public class UIHqggChildViewBase extends UIViewBase {
    /**
     * 个股界面换了证券: obj 为 JSONObject {setcode, code, name}
     */
    public static final int MSG_SETZQINFO = 0x500000C2;
    /**
     * 行情已更新: obj 为更新的数据类型 (如 "CombHQUpdate")
     */
    public static final int MSG_HQUPDATE = 268464173;

    /**
     * 个股界面接收子区域的消息
     */
    public interface tdxChildNotifyListener {
        void OnChildNotify(UIHqggChildViewBase child, Message msg);
    }

    /**
     * 区域中的控件: 控件号 -> 控件 (控件通知区域时 nCtrlPtr 为其控件号)
     */
    protected Map<Integer, baseContrlView> mControlMap = new HashMap<>();
    /**
     * Only one listener is held; setting another replaces it, and without one SendParentNotify
     * drops the message.
     */
    private tdxChildNotifyListener mChildNotifyListener = null;

    public UIHqggChildViewBase(Context context) {
        super(context);
    }

    public void SetChildNotifyListener(tdxChildNotifyListener listener) {
        mChildNotifyListener = listener;
    }

    @Override
    public void SetShowView(View view) {
        super.SetShowView(view);
        // Only a view given to SetShowView is registered here; a control nested inside a layout is
        // not added by this method.
        if (view instanceof baseContrlView)
            mControlMap.put(((baseContrlView) view).GetCtrlID(), (baseContrlView) view);
    }

    /**
     * 显示的证券, 由个股界面设置
     */
    protected void SetZqInfo(int setcode, String code, String name) {
    }

    //发消息给个股界面
    public void SendParentNotify(Message msg) {
        if (mChildNotifyListener != null && msg != null)
            mChildNotifyListener.OnChildNotify(this, msg);
    }

    //消息中的 tdxParam (obj), 没有时为 null
    public tdxParam GetMsgTdxParam(Message msg) {
        if (msg != null && msg.obj instanceof tdxParam)
            return (tdxParam) msg.obj;
        return null;
    }

    @Override
    public int OnParentNotify(Message msg) {
        if (msg == null)
            return 0;
        if (msg.what == MSG_SETZQINFO && msg.obj instanceof JSONObject) {
            JSONObject theZq = (JSONObject) msg.obj;
            // Missing keys read as 0 and "", so an incomplete object still reaches SetZqInfo.
            SetZqInfo(theZq.optInt("setcode"), theZq.optString("code"), theZq.optString("name"));
            // Returning 1 marks the message as handled, so super never sees it.
            return 1;
        }
        if (msg.what == MSG_HQUPDATE) {
            onInvalidate();
            return 1;
        }
        return super.OnParentNotify(msg);
    }

    /**
     * 行情更新后重画, 缺省不处理
     */
    protected void onInvalidate() {
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        mViewActivityFlag = true;
        // Controls are activated after the area itself, in the HashMap's unspecified order.
        for (baseContrlView theCtrl : mControlMap.values())
            theCtrl.tdxActivity();
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        mViewActivityFlag = false;
        for (baseContrlView theCtrl : mControlMap.values())
            theCtrl.tdxUnActivity();
    }
}
