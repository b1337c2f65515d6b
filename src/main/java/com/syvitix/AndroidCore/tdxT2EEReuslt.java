/*
 * Wraps a JSON function-call result. The error code and text are read at construction, and only
 * the first result set's column names and rows are kept for GetReturnItem lookups by column name
 * and row.
 */
package com.syvitix.AndroidCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能调用的结果: {"ErrorCode":0, "ErrorInfo":"", "ResultSets":[{"ColName":[..], "Content":[[..],..]}], 其他项..}
 */
public class tdxT2EEReuslt {
    public int mErrorCode = -1;
    public String mErrorInfo = "";
    /**
     * 结果集的行数
     */
    public int mReturnNum = 0;
    private JSONObject mResultObj = new JSONObject();
    private JSONArray mColName = null;
    private JSONArray mContent = null;

    public tdxT2EEReuslt(JSONObject theObj) {
        mResultObj = theObj;
        // A missing ErrorCode reads as -1, the same as the unset default.
        mErrorCode = theObj.optInt("ErrorCode", -1);
        mErrorInfo = theObj.optString("ErrorInfo");
        JSONArray theSets = theObj.optJSONArray("ResultSets");
        JSONObject theSet = theSets == null ? null : theSets.optJSONObject(0);
        if (theSet != null) {
            mColName = theSet.optJSONArray("ColName");
            mContent = theSet.optJSONArray("Content");
            mReturnNum = mContent == null ? 0 : mContent.length();
        }
    }

    /**
     * An error-only result has no result set, and mResultObj stays an empty object, so every
     * GetReturnItem returns "".
     */
    public tdxT2EEReuslt(int nErrorCode, String szErrorInfo) {
        mErrorCode = nErrorCode;
        mErrorInfo = szErrorInfo;
    }

    /**
     * 第0行的项
     */
    public String GetReturnItem(String szName) {
        return GetReturnItem(szName, 0);
    }

    /**
     * 结果集中第 nRow 行名为 szName 的列; 结果集没有这一列时取结果的同名项 (对象或数组为其JSON文本); 都没有为空串
     */
    public String GetReturnItem(String szName, int nRow) {
        // The column position comes from ColName, and the value is taken from the same position in
        // row nRow. With ColName ["zqdm","zqmc"] and Content [["600000","A"]], ("zqmc", 0) gives
        // "A". The first matching name wins, and a row past the end gives "".
        for (int i = 0; mColName != null && i < mColName.length(); i++) {
            if (mColName.optString(i).equals(szName)) {
                JSONArray theRow = mContent == null ? null : mContent.optJSONArray(nRow);
                return theRow == null ? "" : theRow.optString(i);
            }
        }
        // Reached only when no column name matches, including when there is no result set.
        return mResultObj.optString(szName);
    }
}
