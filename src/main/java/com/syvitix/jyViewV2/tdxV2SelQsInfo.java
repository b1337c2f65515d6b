/*
 * Holds one selection record read from a JSON object, with an empty constructor that leaves the
 * defaults for the caller to fill. The string constructor reads six keys with fallbacks of 0 or
 * "". If parsing fails, every field keeps its initial value.
 */
package com.syvitix.jyViewV2;

import org.json.JSONException;
import org.json.JSONObject;

//证券行信息
public class tdxV2SelQsInfo {
    public int mQsid = 0; //证券行ID
    public String mstrQsmc = ""; //证券行名称
    public String mstrYybmc = ""; //营业部名称
    public int mYybid = 0;   //营业部ID
    public int mBranchNum = 0;//分支机构
    /**
     * Neither constructor sets this field, so it stays -1 unless a caller assigns it.
     */
    public int mYybHostType = -1; //营业部独立品种  如果无，则-1.   有，则为某个品种
    public int mHostType = 0;//交易品种

    /**
     * These are the keys the string constructor reads; mYybHostType has no key here.
     */
    public static final String KEY_QSID = "qsid";
    public static final String KEY_QSMC = "qsmc";
    public static final String KEY_HOSTTYPE = "hosttype";
    public static final String KEY_YYBID = "yybid";
    public static final String KEY_YYBMC = "yybmc";
    public static final String KEY_BRANCHNUM = "branchnum";



    public tdxV2SelQsInfo() {
    }

    public tdxV2SelQsInfo(String theJsonInfo) {
        try {
            JSONObject theJson = new JSONObject(theJsonInfo);
            mQsid = theJson.optInt(KEY_QSID, 0);
            mstrQsmc = theJson.optString(KEY_QSMC, "");
            mstrYybmc = theJson.optString(KEY_YYBMC, "");
            mYybid = theJson.optInt(KEY_YYBID,0);
            mHostType = theJson.optInt(KEY_HOSTTYPE,0);
            mBranchNum = theJson.optInt(KEY_BRANCHNUM,0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
