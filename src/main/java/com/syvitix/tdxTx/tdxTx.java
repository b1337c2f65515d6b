package com.syvitix.tdxTx;

import com.syvitix.AndroidCore.tdxSessionMgrProtocol;

/**
 * 通讯引擎: 各会话的请求经 tdxSessionMgrProtocol 发往行情/交易主站
 */
public class tdxTx {
    public static tdxTx mtdxTxEngine = null;

    private final tdxSessionMgrProtocol mSessionMgrProtocol;

    public tdxTx(tdxTxServerStub server) {
        mSessionMgrProtocol = new tdxSessionMgrProtocol(server);
    }

    public tdxSessionMgrProtocol GetSessionMgrProtocol() {
        return mSessionMgrProtocol;
    }
}
