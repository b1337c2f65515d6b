/*
 * Owns the session manager that carries requests to the servers, and fans its connection events
 * out to registered listeners. The constructor hands itself to tdxSessionMgrProtocol as the
 * connection listener, so the events it reports reach OnTdxTxConn here. That method then calls
 * each registered listener in registration order. tdxSessionUtil sends through the shared instance
 * in mtdxTxEngine.
 */
package com.syvitix.tdxTx;

import com.google.protobuf.MessageLite;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;

import java.util.ArrayList;

/**
 * 通讯引擎: 各会话的请求经 tdxSessionMgrProtocol 发往行情/交易主站
 */
public class tdxTx implements tdxTxInterface.tdxTxOnConnListener {
    /**
     * Process-wide engine; while it is null, tdxSessionUtil does not send and reports error -1
     * instead.
     */
    public static tdxTx mtdxTxEngine = null;

    /** Level-2 行情会话名 */
    private static final String L2HQ_SESSION = "HQ2Session";

    private final tdxSessionMgrProtocol mSessionMgrProtocol;
    private final ArrayList<tdxTxInterface.tdxTxOnConnListener> mConnListeners = new ArrayList<>();

    public tdxTx(tdxTxServerStub server) {
        mSessionMgrProtocol = new tdxSessionMgrProtocol(server, this);
    }

    public tdxSessionMgrProtocol GetSessionMgrProtocol() {
        return mSessionMgrProtocol;
    }

    /**
     * Level-2 行情请求(如逐笔 HQServ.PBZBCJ), 应答字节在主线程交给 callBack
     */
    public void SendL2HqData(String szFuncName, MessageLite theReq, Object theRecObj, ITdxArrayByteCallBack callBack) {
        mSessionMgrProtocol.SendPbData(L2HQ_SESSION, szFuncName, theReq, theRecObj, callBack);
    }

    public void RegistSessionConn(tdxTxInterface.tdxTxOnConnListener listener) {
        // Null and already registered listeners are ignored, so each listener gets one call per
        // event.
        if (listener != null && !mConnListeners.contains(listener))
            mConnListeners.add(listener);
    }

    public void UnRegistSessiononConn(tdxTxInterface.tdxTxOnConnListener listener) {
        mConnListeners.remove(listener);
    }

    /**
     * 会话连接事件分发给已登记者; 登记者可在回调中注销自己
     */
    @Override
    public void OnTdxTxConn(String szSessionName, int ConnStatus) {
        // Iterating a copy lets a listener unregister during its callback without a
        // ConcurrentModificationException on mConnListeners.
        for (tdxTxInterface.tdxTxOnConnListener listener : new ArrayList<>(mConnListeners))
            listener.OnTdxTxConn(szSessionName, ConnStatus);
    }
}
