/*
 * Sends named-session requests to the server stub and hands the answers to callbacks that run on
 * the main looper. SendTqlData and SendPbData record the session name in mSessionList, then post
 * the blocking stub call as a main-thread task. They therefore return before any request is made,
 * and the answer or exception reaches the callback from that task. ConnSession looks up loader
 * info, stores it as a session option and posts a connection event. That event fires only if
 * QuiteSession has not removed the session first; all options live in one map keyed by session and
 * option name.
 */
package com.syvitix.AndroidCore;

import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.MessageLite;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxTx.tdxTxServerStub;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 会话管理: 按会话名发送TQL请求(JSON 或 protobuf),应答在主线程回调
 */
public class tdxSessionMgrProtocol {
    private final tdxTxServerStub mServer;
    private final tdxTxInterface.tdxTxOnConnListener mConnListener;
    /**
     * Every request and connection event runs on this handler, so the stub calls themselves
     * execute on the main thread, one posted task at a time, in the order they were posted.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final HashSet<String> mSessionList = new HashSet<>();
    /**
     * Keys join the session and option names with "|", so session "hq" with option "GetLoaderInfo"
     * is stored under "hq|GetLoaderInfo".
     */
    private final HashMap<String, String> mSessionOpt = new HashMap<>();

    /**
     * connListener 接收本管理器各会话的连接事件
     */
    public tdxSessionMgrProtocol(tdxTxServerStub server, tdxTxInterface.tdxTxOnConnListener connListener) {
        mServer = server;
        mConnListener = connListener;
    }

    /**
     * szJsonArr 为参数数组 [{...}] 或参数对象 {"Params":[...]}; 应答JSON交给 callBack.onCallBack,出错交给 exception
     */
    public void SendTqlData(String szSessionName, String szFuncName, String szJsonArr, String szTag,
                            ITdxJsonCallBack callBack) {
        mSessionList.add(szSessionName);
        mMainHandler.post(() -> {
            String szAns;
            try {
                // Any exception from the stub becomes exception(-1, message), and onCallBack is
                // then not called for this request.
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

    /**
     * protobuf 请求: 应答消息的序列化字节交给 callBack.onCallBack(theRecObj, bytes),出错交给 exception
     */
    public void SendPbData(String szSessionName, String szFuncName, MessageLite theReq, Object theRecObj,
                           ITdxArrayByteCallBack callBack) {
        mSessionList.add(szSessionName);
        // Serialized on the calling thread before posting; a null request is sent as zero bytes.
        final byte[] theReqBytes = theReq == null ? new byte[0] : theReq.toByteArray();
        mMainHandler.post(() -> {
            byte[] theAns;
            try {
                theAns = mServer.RequestPb(szSessionName, szFuncName, theReqBytes);
            } catch (Exception e) {
                if (callBack != null)
                    callBack.exception(-1, e.getMessage());
                return;
            }
            if (callBack != null)
                callBack.onCallBack(theRecObj, theAns);
        });
    }

    /**
     * 把会话连到集群 nClusterID(nTradeHost: 0 行情, 1 交易): 成功返回1, 连接事件随后在主线程发出,
     * 集群信息存为会话选项 "GetLoaderInfo"; 集群未知返回0
     */
    public int ConnSession(int nClusterID, String szSessionName, int nTradeHost) {
        String szLoaderInfo = mServer.GetLoaderInfo(nClusterID, nTradeHost);
        // For an unknown cluster nothing is recorded and no connection event is posted.
        if (szLoaderInfo == null)
            return 0;
        mSessionList.add(szSessionName);
        SetSessionOpt(szSessionName, "GetLoaderInfo", szLoaderInfo);
        mMainHandler.post(() -> {
            // Membership is checked again when the task runs, so a QuiteSession call made after
            // ConnSession but before this task drops the event.
            if (mConnListener != null && mSessionList.contains(szSessionName))
                mConnListener.OnTdxTxConn(szSessionName, 1);
        });
        return 1;
    }

    /**
     * Options set for the session stay in mSessionOpt after it is quit.
     */
    public void QuiteSession(String szSessionName) {
        mSessionList.remove(szSessionName);
        mServer.CloseSession(szSessionName);
    }

    public void SetSessionOpt(String szSessionName, String szOptName, String szOptValue) {
        mSessionOpt.put(szSessionName + "|" + szOptName, szOptValue);
    }

    /**
     * 未设置的选项返回 ""
     */
    public String GetSessionOpt(String szSessionName, String szOptName) {
        String szValue = mSessionOpt.get(szSessionName + "|" + szOptName);
        return szValue == null ? "" : szValue;
    }
}
