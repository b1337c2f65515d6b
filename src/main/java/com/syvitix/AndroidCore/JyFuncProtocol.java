/*
 * Base class for trade function handlers. ProcessJyAction and ProcessJyActionEx are empty hooks
 * that subclasses override, and each handler gets its context from the constructor and its Handler
 * from InitView. Static state is shared by all instances: the open-trade flag, read by
 * GetOpenJyFlag and cleared by ResetOpenJyFlag, and the map from action name to function id.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.HashMap;

/**
 * 交易协议基类: JyFuncManage 按类名加载,处理交易动作 (TM_xxx)
 */
public class JyFuncProtocol {
    public static boolean mbJyDialogType = false;
    protected static boolean mbOpenJyFlag = false;
    /**
     * Shared by every subclass; GetFuncIdByName returns null for an unknown name, so unboxing the
     * result needs a null check.
     */
    protected static final HashMap<String, Integer> mFuncIdList = new HashMap<>();

    protected Context mContext;
    protected Handler mHandler = null;

    public JyFuncProtocol(Context context) {
        mContext = context;
    }

    public void InitView(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    public static boolean GetOpenJyFlag() {
        return mbOpenJyFlag;
    }

    public static void ResetOpenJyFlag() {
        mbOpenJyFlag = false;
    }

    public static Integer GetFuncIdByName(String szActionName) {
        return mFuncIdList.get(szActionName);
    }

    public void ProcessJyAction(String szAction, String szRetValue, Bundle bundle) {
    }

    public void ProcessJyActionEx(String szAction, Bundle bundle, ITdxUIViewBase.tdxCreatorListener listener) {
    }
}
