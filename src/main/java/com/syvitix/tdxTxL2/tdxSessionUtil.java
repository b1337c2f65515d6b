/*
 * Lazily created singleton that sends a named session's protobuf request through the session
 * manager of the shared tdxTx engine, handing theRecObj and the callback on to it.
 */
package com.syvitix.tdxTxL2;

import com.google.protobuf.MessageLite;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;

/**
 * 行情会话工具: 按会话名发送 protobuf 请求, 应答字节在主线程回调
 */
public class tdxSessionUtil {
    private static tdxSessionUtil mInstance;

    public static synchronized tdxSessionUtil getInstance() {
        if (mInstance == null)
            mInstance = new tdxSessionUtil();
        return mInstance;
    }

    public void SendTqlData(String szSessionName, String szFuncName, MessageLite theReq, Object theRecObj,
                            ITdxArrayByteCallBack callBack) {
        // With no engine the request is not sent; the callback, if there is one, gets exception -1
        // "no engine" at once on the calling thread.
        if (tdxTx.mtdxTxEngine == null) {
            if (callBack != null)
                callBack.exception(-1, "no engine");
            return;
        }
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendPbData(szSessionName, szFuncName, theReq, theRecObj, callBack);
    }
}
