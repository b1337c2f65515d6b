package com.syvitix.Control;

import java.util.HashMap;

/**
 * 网页控制: 按关键字登记,接收交易登录等异步结果并回调网页
 */
public class tdxWebViewCtroller {
    public interface tdxWebCallListener {
        void onCallBackListener(String szMark, String szFunc, int nErr, String szResult);
    }

    private static final HashMap<String, tdxWebViewCtroller> mCtrollerList = new HashMap<>();
    private final tdxWebCallListener mListener;

    public tdxWebViewCtroller(String szKey, tdxWebCallListener listener) {
        mListener = listener;
        mCtrollerList.put(szKey, this);
    }

    public static tdxWebViewCtroller GetWebViewCtrollerByKey(String szKey) {
        return szKey == null ? null : mCtrollerList.get(szKey);
    }

    /**
     * nErr 1 成功, 0 失败
     */
    public void OnWebCallBack(int nErr, String szKey, String szResult) {
        if (mListener != null)
            mListener.onCallBackListener(szKey, "jyLoginAns", nErr, szResult);
    }
}
