package com.syvitix.jyViewV2;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 交易用户: 登录帐号, 主站类型 (0 普通, 1 信用) 与股东帐号; mGdInfo 为当前股东
 */
public class tdxV2JyUserInfo {
    /**
     * 股东: 代码, 市场 (1 上海, 0 深圳), 帐号类别
     */
    public static class JyGdInfo {
        public String mstrGddm;
        public int mGddomain;
        public int mZhlb;

        public String GetGdxx() {
            return (mGddomain == 1 ? "沪A " : "深A ") + mstrGddm;
        }

        /**
         * 快速交易条上的股东信息
         */
        public String GetSdjyGdxx() {
            return GetGdxx();
        }
    }

    /**
     * 信用折扣券: 编号与说明
     */
    public static class XyZkqInfo {
        public String mstZkqNumber;
        public String mstZkqParam;
    }

    public String mstrDlzh;
    public int mHostType;
    private final String mstrJymm;
    public JyGdInfo mGdInfo = null;
    private final ArrayList<JyGdInfo> mGdList = new ArrayList<>();

    /**
     * szJymm: 登录时的交易密码 (交易解锁时核对); theHolders: 登录应答的股东 [{gddm, zhlb, domain}]
     */
    public tdxV2JyUserInfo(String szDlzh, String szJymm, int nHostType, JSONArray theHolders) {
        mstrDlzh = szDlzh;
        mstrJymm = szJymm;
        mHostType = nHostType;
        for (int i = 0; theHolders != null && i < theHolders.length(); i++) {
            JSONObject theHolder = theHolders.optJSONObject(i);
            if (theHolder == null)
                continue;
            JyGdInfo theGd = new JyGdInfo();
            theGd.mstrGddm = theHolder.optString("gddm");
            theGd.mZhlb = theHolder.optInt("zhlb");
            theGd.mGddomain = theHolder.optInt("domain");
            mGdList.add(theGd);
        }
    }

    public JyGdInfo GetGdInfoByGddm(String szGddm) {
        for (JyGdInfo theGd : mGdList)
            if (theGd.mstrGddm.equals(szGddm))
                return theGd;
        return null;
    }

    public String GetJymm(Context context) {
        return mstrJymm;
    }

    /**
     * 代码为 szGddm 且帐号类别为 nZhlb 的股东
     */
    public JyGdInfo GetGdInfoByGddm(String szGddm, int nZhlb) {
        for (JyGdInfo theGd : mGdList)
            if (theGd.mstrGddm.equals(szGddm) && theGd.mZhlb == nZhlb)
                return theGd;
        return null;
    }

    public JyGdInfo GetGdInfoByZhlb(int nZhlb) {
        return GetHsgtInfoByZhlb(nZhlb);
    }

    /**
     * 帐号类别为 nZhlb 的股东
     */
    public JyGdInfo GetHsgtInfoByZhlb(int nZhlb) {
        for (JyGdInfo theGd : mGdList)
            if (theGd.mZhlb == nZhlb)
                return theGd;
        return null;
    }

    /**
     * 帐号类别为 nZhlb 的股东 (港股通 40/41), 没有时为 null
     */
    public JyGdInfo GetQueryGdInfoByZhlb40(int nZhlb) {
        return GetHsgtInfoByZhlb(nZhlb);
    }

    public void SetCurGdInfo(JyGdInfo theGdInfo) {
        mGdInfo = theGdInfo;
    }
}
