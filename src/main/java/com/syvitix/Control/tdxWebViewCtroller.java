/*
 * Keeps a static map from key to controller, so code that only knows a key can reach a web view's
 * controller. Each controller forwards login answers and page sub-module messages to the listeners
 * set on it.
 */
package com.syvitix.Control;

import java.util.HashMap;

/**
 * 网页控制: 按关键字登记,接收交易登录等异步结果并回调网页
 */
public class tdxWebViewCtroller {
    public interface tdxWebCallListener {
        void onCallBackListener(String szMark, String szFunc, int nErr, String szResult);
    }

    /**
     * Shared by all instances; a second controller made with the same key replaces the first one
     * in the map.
     */
    private static final HashMap<String, tdxWebViewCtroller> mCtrollerList = new HashMap<>();
    private final tdxWebCallListener mListener;

    public tdxWebViewCtroller(String szKey, tdxWebCallListener listener) {
        mListener = listener;
        mCtrollerList.put(szKey, this);
    }

    public static tdxWebViewCtroller GetWebViewCtrollerByKey(String szKey) {
        // A null key gives null without touching the map.
        return szKey == null ? null : mCtrollerList.get(szKey);
    }

    /**
     * 网页内子模块的消息 (如 K线训练PK页的 {msgType, data})
     */
    public interface OnSubModuleViewMsgListener {
        void OnSubModuleViewMsg(String szType, String szFunc, String szParam1, String szParam2);
    }

    private OnSubModuleViewMsgListener mSubModuleViewMsgListener = null;

    public void SetOnSubModuleViewMsgListener(OnSubModuleViewMsgListener listener) {
        mSubModuleViewMsgListener = listener;
    }

    /**
     * 页面发来子模块消息: 交给监听者, 没有监听者时不处理
     */
    public void SendSubModuleViewMsg(String szType, String szFunc, String szParam1, String szParam2) {
        if (mSubModuleViewMsgListener != null)
            mSubModuleViewMsgListener.OnSubModuleViewMsg(szType, szFunc, szParam1, szParam2);
    }

    /**
     * nErr 1 成功, 0 失败
     */
    public void OnWebCallBack(int nErr, String szKey, String szResult) {
        // The key is passed as the mark, and the function name is always "jyLoginAns"; with no
        // listener the result is dropped.
        if (mListener != null)
            mListener.onCallBackListener(szKey, "jyLoginAns", nErr, szResult);
    }
}
