/*
 * Read-only cursor over one JSON answer. The constructor parses the code, the error text and the
 * row array once, and callers then move to a 1-based row and read its fields as strings or
 * integers. Malformed input never throws: it yields code -1, empty error text and zero rows.
 */
package com.syvitix.tdxJniBridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应答游标: 读取一个JSON应答 {"Code":n,"ErrMsg":"..","Rows":[{字段号或字段名: 值}]},
 * 行号从1起, 开始时及 MoveToFirst 后指向第1行
 */
public class JIXCommon {
    private final int mnReturnNo;
    private final String mszErrmsg;
    private final JSONArray mRows;
    private JSONObject mCurRow;

    public JIXCommon(String szAnsJson) {
        JSONObject theAns;
        // Unparseable text falls back to an empty object, so GetReturnNo reports -1 and
        // GetTotalReturn reports 0.
        try {
            theAns = new JSONObject(szAnsJson);
        } catch (Exception e) {
            theAns = new JSONObject();
        }
        mnReturnNo = theAns.optInt("Code", -1);
        mszErrmsg = theAns.optString("ErrMsg", "");
        JSONArray theRows = theAns.optJSONArray("Rows");
        mRows = theRows == null ? new JSONArray() : theRows;
        MoveToFirst();
    }

    public int GetReturnNo() {
        return mnReturnNo;
    }

    public String GetErrmsg() {
        return mszErrmsg;
    }

    public int GetTotalReturn() {
        return mRows.length();
    }

    public void MoveToFirst() {
        MoveToLine(1);
    }

    /**
     * nLine 从1起; 越界时当前行为空, 取值得 "" 或 0
     */
    public void MoveToLine(int nLine) {
        mCurRow = mRows.optJSONObject(nLine - 1);
    }

    public String GetItemValue(String szName) {
        return mCurRow == null ? "" : mCurRow.optString(szName, "");
    }

    public String GetItemValueFromID(int nID) {
        return GetItemValue(String.valueOf(nID));
    }

    public int GetItemLongValueFromID(int nID) {
        if (mCurRow == null)
            return 0;
        try {
            // Values are parsed as double and truncated toward zero, so "12.9" gives 12 and "-3.5"
            // gives -3. A missing field reads as "0" and a non-numeric one falls to the catch.
            return (int) Double.parseDouble(mCurRow.optString(String.valueOf(nID), "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
