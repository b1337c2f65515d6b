package com.syvitix.AndroidCore;

import android.os.Handler;
import android.os.Looper;

import com.syvitix.tdxTx.tdxTxServerStub;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 会话管理: 按会话名发送TQL请求,应答在主线程回调
 */
public class tdxSessionMgrProtocol {
    private final tdxTxServerStub mServer;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final HashSet<String> mSessionList = new HashSet<>();
    private final HashMap<String, String> mSessionOpt = new HashMap<>();

    public tdxSessionMgrProtocol(tdxTxServerStub server) {
        mServer = server;
    }

    /**
     * szJsonArr 为参数数组 [{...}]; 应答JSON交给 callBack.onCallBack,出错交给 exception
     */
    public void SendTqlData(String szSessionName, String szFuncName, String szJsonArr, String szTag,
                            ITdxJsonCallBack callBack) {
        mSessionList.add(szSessionName);
        mMainHandler.post(() -> {
            String szAns;
            try {
                szAns = mServer.Request(szSessionName, szFuncName, szJsonArr);
            } catch (Exception e) {
                if (callBack != null)
                    callBack.exception(-1, e.getMessage());
                return;
            }
            if (callBack != null)
                callBack.onCallBack(szTag, szAns);
        });
    }

    public void QuiteSession(String szSessionName) {
        mSessionList.remove(szSessionName);
    }

    public void SetSessionOpt(String szSessionName, String szOptName, String szOptValue) {
        mSessionOpt.put(szSessionName + "|" + szOptName, szOptValue);
    }
}
