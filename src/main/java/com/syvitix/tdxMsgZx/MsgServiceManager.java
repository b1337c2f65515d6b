/*
 * Abstract client for the message-centre service. Each public CMS call builds a JSON parameter
 * string and sends it by function name over the session the subclass names, labelled with the
 * caller's tag. Callers first register a receiver with GenReqObjID and pass the returned id. When
 * the answer or an error arrives, OnRec removes that id and hands the receiver a JIXCommon cursor,
 * so each registration gets at most one answer. InitServiceManager also stores the push type and
 * token that the getters later return.
 */
package com.syvitix.tdxMsgZx;

import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 消息中心请求: 消息内容、已读标志、栏目及订阅、推送 token, 经消息会话发往 CMSServ;
 * 应答按请求号交给登记的接收者 (tdxTxInterface.OnRecTqlData, requesterObject 为请求标签)
 */
public abstract class MsgServiceManager {
    /** 推送服务消息的接收者 */
    public interface tdxPushServiceRecListener {
        void OnPushServiceRec(String szTag, JIXCommon item);
    }

    /**
     * Pending receivers keyed by request id; every access is synchronized on this object.
     */
    private final HashMap<Integer, tdxTxInterface> mReqObjList = new HashMap<>();
    /**
     * Incremented before use, so the first id handed out is 1 and 0 is never registered.
     */
    private int mnReqObjID = 0;
    private int mnPushType = -1;
    private String mszPushToken = "";

    public abstract String GetCurSessionName();

    /**
     * 登记应答接收者, 返回请求号
     */
    public synchronized int GenReqObjID(tdxTxInterface theRecObj) {
        mnReqObjID++;
        mReqObjList.put(mnReqObjID, theRecObj);
        return mnReqObjID;
    }

    /**
     * 初始化服务: 登记推送类型和 token (无第三方推送时为 -1, "")
     */
    public void InitServiceManager(int nPushType, String szPushToken) {
        mnPushType = nPushType;
        mszPushToken = szPushToken == null ? "" : szPushToken;
        JSONObject theParam = new JSONObject();
        try {
            theParam.put("push_type", mnPushType);
            theParam.put("token", mszPushToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Id 0 is never returned by GenReqObjID, so the answer to this registration finds no
        // receiver in OnRec and is dropped.
        SendReq("CMSServ.RegPushToken", "SM_INITSERVICE", new JSONArray().put(theParam).toString(), 0);
    }

    public int GetPushType() {
        return mnPushType;
    }

    public String GetPushToken() {
        return mszPushToken;
    }

    // 消息内容
    public void CMSClientPMContent(String szTag, String szMsgId, int nReqObjID) {
        SendReq("CMSServ.ClientPMContent", szTag, Param("msg_id", szMsgId), nReqObjID);
    }

    // 已读标志: szFlag "1" 已读
    public void CMSSetReadFlag(String szTag, String szMsgId, String szFlag, int nReqObjID) {
        SendReq("CMSServ.SetReadFlag", szTag, Param("msg_id", szMsgId, "flag", szFlag), nReqObjID);
    }

    // 栏目的消息列表, 栏目号为空时为全部已订阅栏目
    public void CMSClientPMList(String szTag, String szColId, int nReqObjID) {
        SendReq("CMSServ.ClientPMList", szTag, Param("col_id", szColId), nReqObjID);
    }

    // 全部栏目及订阅状态
    public void CMSGetColumns(String szTag, int nReqObjID) {
        // The service is sent one empty parameter object, with no filter.
        SendReq("CMSServ.GetColumns", szTag, "[{}]", nReqObjID);
    }

    // 订阅栏目: 各行 {col_id, subscribe "1", seq}
    public void CMSSubscribe(String szTag, JSONArray theRows, int nReqObjID) {
        SendReq("CMSServ.Subscribe", szTag, ParamList(theRows), nReqObjID);
    }

    // 退订栏目: 各行 {col_id, subscribe "0", seq}
    public void CMSUnsubscribe(String szTag, JSONArray theRows, int nReqObjID) {
        SendReq("CMSServ.Unsubscribe", szTag, ParamList(theRows), nReqObjID);
    }

    private static String Param(String... szKv) {
        JSONObject theParam = new JSONObject();
        try {
            // Arguments are taken as key/value pairs, and a trailing key without a value is
            // skipped. For example, ("msg_id", null) gives [{"msg_id":""}].
            for (int i = 0; i + 1 < szKv.length; i += 2)
                theParam.put(szKv[i], szKv[i + 1] == null ? "" : szKv[i + 1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray().put(theParam).toString();
    }

    private static String ParamList(JSONArray theRows) {
        JSONObject theParam = new JSONObject();
        try {
            // Unlike Param, the rows are not wrapped in an outer array but sit under the single
            // key "Params".
            theParam.put("Params", theRows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theParam.toString();
    }

    // 应答 (或出错) 以 JIXCommon 交给请求号登记的接收者, 之后注销该请求号
    private void SendReq(final String szFunc, final String szTag, final String szParam, final int nReqObjID) {
        // Without an engine nothing is sent and no callback runs, so no answer is delivered for
        // this request id.
        if (tdxTx.mtdxTxEngine == null)
            return;
        // The tag travels with the request and comes back as requesterObject, which is how
        // receivers tell their requests apart.
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(GetCurSessionName(), szFunc, szParam, szTag,
                new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String szResult) {
                        OnRec(szFunc, szTag, szParam, nReqObjID, new JIXCommon(szResult));
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                        // Errors are reshaped into the normal answer form, so receivers handle
                        // both paths through GetReturnNo and GetErrmsg.
                        JSONObject theAns = new JSONObject();
                        try {
                            theAns.put("Code", nErrCode);
                            theAns.put("ErrMsg", szErrMsg == null ? "" : szErrMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        OnRec(szFunc, szTag, szParam, nReqObjID, new JIXCommon(theAns.toString()));
                    }
                });
    }

    private void OnRec(String szFunc, String szTag, String szParam, int nReqObjID, JIXCommon item) {
        tdxTxInterface theRecObj;
        // The lookup and removal are atomic with GenReqObjID. A late second callback for the same
        // id finds nothing, and the receiver is called outside the lock.
        synchronized (this) {
            theRecObj = mReqObjList.remove(nReqObjID);
        }
        if (theRecObj != null)
            theRecObj.OnRecTqlData("", szFunc, nReqObjID, szParam, szTag, item);
    }
}
