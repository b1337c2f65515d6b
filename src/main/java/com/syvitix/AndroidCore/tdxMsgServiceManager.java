/*
 * Message-center service bound to the fixed session name "msgsession". GetCurSessionName and
 * SendTqlData both use that name, and one shared tdxYhtZhInfo instance holds the account state.
 */
package com.syvitix.AndroidCore;

import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxTx.tdxTx;

/**
 * 消息中心服务: 通过会话 "msgsession" 收发消息,一户通(YHT)登录也在此会话上
 */
public class tdxMsgServiceManager extends MsgServiceManager {
    private final String mszSessionName = "msgsession";

    @Override
    public String GetCurSessionName() {
        return mszSessionName;
    }

    /**
     * 一户通账号信息: mszPhoneL2ZH 为开通 Level2 的手机号
     */
    public static class tdxYhtZhInfo {
        public String mszPhoneL2ZH = "";
    }

    private final tdxYhtZhInfo mYhtZhInfo = new tdxYhtZhInfo();

    /**
     * Returns the same instance every time, so a caller that changes mszPhoneL2ZH changes it for
     * every user of this manager.
     */
    public tdxYhtZhInfo GetYhtZhInfo() {
        return mYhtZhInfo;
    }

    /**
     * 在消息会话上发TQL请求, 应答交给 callBack
     */
    public void SendTqlData(String szFuncName, String szJsonArr, String szTag, com.syvitix.tdxTxInterface.ITdxJsonCallBack callBack) {
        // This does not check mtdxTxEngine, so the engine must exist before sending.
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(mszSessionName, szFuncName, szJsonArr, szTag, callBack);
    }

    /**
     * 退出一户通登录: 关闭该会话
     */
    public void QuiteSmYht(String szSessionName) {
        // Closes the session named by the caller, which need not be mszSessionName, and does
        // nothing while the engine is not created.
        if (tdxTx.mtdxTxEngine != null)
            tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(szSessionName);
    }
}
