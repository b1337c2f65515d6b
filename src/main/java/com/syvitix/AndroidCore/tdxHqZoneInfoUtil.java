/*
 * Parses the Zones array of hqzone.json under the user path into a static map keyed by zone ID.
 * Each zone carries its display settings and its stock list. Creating an instance triggers the
 * load, and the synchronized loader skips the work until the user path changes from the last one
 * it read. The map is shared by all instances and cleared before each reload.
 */
package com.syvitix.AndroidCore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 行情板块 (zone) 信息: 用户目录 syscfg/hqzone.json 的 Zones, 按板块ID放在 mMapHqZontInfo。
 * 建立对象时装载 (用户目录未变时不重复装载); 板块中没有配置的字符串字段为 null
 */
public class tdxHqZoneInfoUtil {
    /**
     * 板块中的一个证券
     */
    public static class tdxHqStkInfo {
        public String mstrCode = "";
        public String mstrSetCode = "";
        public String mstrName = "";
    }

    public static class tdxHqZoneInfo {
        /**
         * ID comes from a required field. Name falls back to an empty string, not null, when it is
         * absent.
         */
        public String mstrID = "";
        public String mstrName = "";
        /**
         * 主站类型 (数字)
         */
        public String mstrHostType = null;
        public String mstrSortColType = null;
        public String mstrColType = null;
        public String mstrSortColID = null;
        public String mstrSubCode = null;
        /**
         * 市场分类 (数字)
         */
        public String mstrDoamin = null;
        public String mstrShowNum = null;
        /**
         * 市场过滤掩码
         */
        public int mSCGL = 0;
        /**
         * 列表显示的列ID, 没有配置时为 null
         */
        public ArrayList<String> mShowContList = null;
        /**
         * Empty rather than null when the zone lists no Stocks.
         */
        public ArrayList<tdxHqStkInfo> mStkInfoList = new ArrayList<>();
    }

    public static Map<String, tdxHqZoneInfo> mMapHqZontInfo = new HashMap<>();
    /**
     * Path of the last load attempt. It is recorded even when the file is missing or fails to
     * parse, so neither case is retried for the same path.
     */
    private static String mszLoadedPath = null;

    public tdxHqZoneInfoUtil() {
        LoadHqZoneInfo();
    }

    private static synchronized void LoadHqZoneInfo() {
        String szUserPath = tdxAndroidCore.GetUserPath();
        if (szUserPath.equals(mszLoadedPath))
            return;
        mszLoadedPath = szUserPath;
        // Clearing happens before the file check, so a new user path without hqzone.json leaves
        // the map empty instead of keeping the old zones.
        mMapHqZontInfo.clear();
        File theFile = new File(szUserPath + "syscfg/hqzone.json");
        if (!theFile.exists())
            return;
        try {
            JSONArray theZones = new JSONObject(new String(Files.readAllBytes(theFile.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("Zones");
            for (int i = 0; i < theZones.length(); i++) {
                JSONObject theObj = theZones.getJSONObject(i);
                tdxHqZoneInfo theZone = new tdxHqZoneInfo();
                // getString throws when ID is missing, which ends the loop: zones parsed before
                // that point stay in the map and later ones are never read.
                theZone.mstrID = theObj.getString("ID");
                theZone.mstrName = theObj.optString("Name");
                theZone.mstrHostType = theObj.optString("HostType", null);
                theZone.mstrSortColType = theObj.optString("SortColType", null);
                theZone.mstrColType = theObj.optString("ColType", null);
                theZone.mstrSortColID = theObj.optString("SortColID", null);
                theZone.mstrSubCode = theObj.optString("SubCode", null);
                theZone.mstrDoamin = theObj.optString("Domain", null);
                theZone.mstrShowNum = theObj.optString("ShowNum", null);
                theZone.mSCGL = theObj.optInt("SCGL", 0);
                JSONArray theCols = theObj.optJSONArray("ShowCont");
                if (theCols != null) {
                    theZone.mShowContList = new ArrayList<>();
                    for (int k = 0; k < theCols.length(); k++)
                        theZone.mShowContList.add(theCols.getString(k));
                }
                JSONArray theStks = theObj.optJSONArray("Stocks");
                for (int k = 0; theStks != null && k < theStks.length(); k++) {
                    JSONObject theStkObj = theStks.getJSONObject(k);
                    tdxHqStkInfo theStk = new tdxHqStkInfo();
                    // Code and SetCode are required in the same way, so a stock missing either one
                    // stops the rest of the load.
                    theStk.mstrCode = theStkObj.getString("Code");
                    theStk.mstrSetCode = theStkObj.getString("SetCode");
                    theStk.mstrName = theStkObj.optString("Name");
                    theZone.mStkInfoList.add(theStk);
                }
                // A repeated ID replaces the earlier zone, so the last entry in the file wins.
                mMapHqZontInfo.put(theZone.mstrID, theZone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
