/*
 * Holds only the listener interface that the processor in tdxMainActivity implements. There, an
 * onActivityMsgHandle result of 0 passes the message on to OnMsgNotProcessed.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

/**
 * 主界面消息处理接口: Handler消息、RootView通知和界面创建
 */
public class tdxOnMsgProcessImp {
    public interface OnTdxMsgHandleListener {
        int onActivityMsgHandle(Message msg);

        int OnRootViewNotify(int nMsgID, tdxParam msgParam, int nCtrlPtr);

        UIViewBase onPreCreateView(Context context, int nViewType, Bundle bundle);
    }
}
