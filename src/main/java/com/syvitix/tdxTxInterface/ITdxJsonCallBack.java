/*
 * Result callback for a session request: JSON text, or an error code and message.
 */
package com.syvitix.tdxTxInterface;

/**
 * 会话请求的JSON应答回调
 */
public interface ITdxJsonCallBack {
    void onCallBack(Object theRecObj, String theResultJsonIX);

    void exception(int nErrCode, String szErrMsg);
}
