/*
 * Collects key/value pairs in one JSONObject and serialises it wrapped in a one-element array.
 */
package com.syvitix.tdxUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织请求参数: 一个JSON对象,以数组形式 [{...}] 发送
 */
public class tdxJsonIXComm {
    private JSONObject mJsonObj = new JSONObject();

    public void Add(String szKey, Object value) throws JSONException {
        mJsonObj.put(szKey, value);
    }

    public JSONObject GetJosnObj() {
        return mJsonObj;
    }

    /**
     * After Add("a", 1) this returns [{"a":1}]; each call serialises the current contents.
     */
    public String GetArrayString() {
        JSONArray theArray = new JSONArray();
        theArray.put(mJsonObj);
        return theArray.toString();
    }
}
