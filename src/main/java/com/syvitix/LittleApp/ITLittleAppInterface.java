package com.syvitix.LittleApp;

/**
 * 小程序 (本地网页应用) 的宿主: 加载好时 onReady 给出最终地址, 失败时 onLoadErr
 */
public interface ITLittleAppInterface {
    void onReady(String szUrl);

    void onLoadErr(int nErrCode, String szMsg);

    <T> T getTapInfo(String szKey, Object theData);
}
