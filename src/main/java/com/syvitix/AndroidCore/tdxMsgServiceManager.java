package com.syvitix.AndroidCore;

import com.syvitix.tdxTx.tdxTx;

/**
 * 消息中心服务: 通过会话 "msgsession" 收发消息,一户通(YHT)登录也在此会话上
 */
public class tdxMsgServiceManager {
    private final String mszSessionName = "msgsession";

    public String GetCurSessionName() {
        return mszSessionName;
    }

    /**
     * 退出一户通登录: 关闭该会话
     */
    public void QuiteSmYht(String szSessionName) {
        if (tdxTx.mtdxTxEngine != null)
            tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(szSessionName);
    }
}
