/*
 * Reads the monitor settings JSON once, in the constructor, into a list of taps, each holding
 * named groups of type IDs, and hands that list to callers.
 */
package com.syvitix.tdxcfg;

import com.syvitix.AndroidCore.tdxAndroidCore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Monitor (主力监控) settings, user directory syscfg/zljkset.json:
 * {"Taps":[{"Name":"..","Types":[{"Name":"..","IDs":[1,2]}]}]}. Each tap (a settings tab) holds named groups of monitor type
 * numbers. A missing or broken file gives no taps.
 */
public class tdxZljkSetCfg {

    /**
     * One named group of monitor types; after loading, mIDArr is never null, and an absent IDs
     * array gives length 0.
     */
    public static class TypeInfo {
        public String szName;
        public int[] mIDArr;

        public int GetIDNum() {
            return mIDArr == null ? 0 : mIDArr.length;
        }
    }

    public static class ZljkTap {
        public String szName = "";
        public ArrayList<TypeInfo> mTypeList = new ArrayList<>();
    }

    /**
     * Filled only by the constructor; GetZljkTapList returns this same list object, so a change
     * made by one caller is seen by all.
     */
    private final ArrayList<ZljkTap> mZljkTapList = new ArrayList<>();

    public tdxZljkSetCfg() {
        File theFile = new File(tdxAndroidCore.GetUserPath() + "syscfg/zljkset.json");
        try {
            JSONObject theCfg = new JSONObject(new String(Files.readAllBytes(theFile.toPath()), StandardCharsets.UTF_8));
            JSONArray theTaps = theCfg.getJSONArray("Taps");
            for (int i = 0; i < theTaps.length(); i++) {
                JSONObject theTapObj = theTaps.getJSONObject(i);
                ZljkTap theTap = new ZljkTap();
                // optString gives "" for a missing Name, so loaded taps and groups have non-null
                // names.
                theTap.szName = theTapObj.optString("Name");
                JSONArray theTypes = theTapObj.optJSONArray("Types");
                // A tap without a Types array is kept, with an empty group list.
                for (int j = 0; theTypes != null && j < theTypes.length(); j++) {
                    JSONObject theTypeObj = theTypes.getJSONObject(j);
                    TypeInfo theType = new TypeInfo();
                    theType.szName = theTypeObj.optString("Name");
                    JSONArray theIDs = theTypeObj.optJSONArray("IDs");
                    theType.mIDArr = new int[theIDs == null ? 0 : theIDs.length()];
                    for (int k = 0; k < theType.mIDArr.length; k++) {
                        // getInt throws on a non-numeric ID, which sends control to the catch and
                        // discards every tap loaded so far.
                        theType.mIDArr[k] = theIDs.getInt(k);
                    }
                    theTap.mTypeList.add(theType);
                }
                mZljkTapList.add(theTap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing drops the taps parsed before the failure, so a partly broken file gives an
            // empty list rather than a partial one.
            mZljkTapList.clear();
        }
    }

    public ArrayList<ZljkTap> GetZljkTapList() {
        return mZljkTapList;
    }
}
