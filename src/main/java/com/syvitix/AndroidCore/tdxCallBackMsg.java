/*
 * Builds one callback message as a JSON object: the constructor sets MSGTYPE, each SetParam call
 * adds the next numbered PARAM key, and GetMsgString serializes the result.
 */
package com.syvitix.AndroidCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调消息: {"MSGTYPE":类型,"PARAM0":...,"PARAM1":...}
 */
public class tdxCallBackMsg {
    private final JSONObject mMsgObj = new JSONObject();
    private int mParamNum = 0;

    public tdxCallBackMsg(String szMsgType) {
        try {
            mMsgObj.put("MSGTYPE", szMsgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SetParam(Object param) {
        try {
            // The counter advances only after the put succeeds, so a rejected value leaves no gap:
            // three accepted calls give PARAM0, PARAM1, PARAM2.
            mMsgObj.put("PARAM" + mParamNum, param);
            mParamNum++;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String GetMsgString() {
        return mMsgObj.toString();
    }

    public JSONObject GetMsgObj() {
        return mMsgObj;
    }
}
