/*
 * Loads the user's syscfg/framecfg.json into one shared instance and answers lookups on it.
 * LoadFrameCfg parses the file and builds each entry of Items, with its Child entries, recursively
 * through LoadItem. LoadItem registers every item by ID in one flat map. Only after that are the
 * BottomBar keys resolved against the map, so a key that names no item is dropped. FirstItem is
 * kept as a key and resolved on each call. The instance is published only when the whole parse
 * succeeds, and getInstance returns null until then or after a failed load.
 */
package com.syvitix.FrameCfg;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 框架配置 (用户目录 syscfg/framecfg.json): 配置项树、底栏项、首项
 */
public class tdxFrameCfgV3 {
    /**
     * Replaced as a whole by each successful LoadFrameCfg. Callers that kept the old object keep
     * seeing the old configuration.
     */
    private static tdxFrameCfgV3 mInstance = null;

    /**
     * Holds all loaded items, nested ones included, keyed by ID. Children are put before their
     * parent, so with a repeated ID the item registered last owns the key, while the others stay
     * in their parents' child lists.
     */
    private final HashMap<String, tdxItemInfo> mItemList = new HashMap<>();
    private final List<tdxItemInfo> mBottomBarList = new ArrayList<>();
    private String mszFirstItem = "";

    /**
     * 配置未加载时为null
     */
    public static tdxFrameCfgV3 getInstance() {
        return mInstance;
    }

    /**
     * Any exception, such as a missing file, bad JSON, no Items array or an item without ID,
     * prints the trace and sets the instance to null, which drops any configuration loaded before.
     */
    public static void LoadFrameCfg() {
        File theFile = new File(tdxAndroidCore.GetUserPath() + "syscfg/framecfg.json");
        try {
            JSONObject theCfg = new JSONObject(new String(Files.readAllBytes(theFile.toPath()), StandardCharsets.UTF_8));
            // Filled in a local object so that a failure part way publishes no half-built
            // instance.
            tdxFrameCfgV3 theFrameCfg = new tdxFrameCfgV3();
            JSONArray theItems = theCfg.getJSONArray("Items");
            for (int i = 0; i < theItems.length(); i++)
                theFrameCfg.LoadItem(theItems.getJSONObject(i), null);
            // BottomBar is optional and is resolved after all Items, so its keys can name nested
            // items.
            JSONArray theBottom = theCfg.optJSONArray("BottomBar");
            for (int i = 0; theBottom != null && i < theBottom.length(); i++) {
                tdxItemInfo theItem = theFrameCfg.FindTdxItemInfoByKey(theBottom.getString(i));
                if (theItem != null)
                    theFrameCfg.mBottomBarList.add(theItem);
            }
            // Stored as a key and not checked against the map here.
            theFrameCfg.mszFirstItem = theCfg.optString("FirstItem");
            mInstance = theFrameCfg;
        } catch (Exception e) {
            e.printStackTrace();
            mInstance = null;
        }
    }

    /**
     * Builds one item, then depth first its Child entries with this item as parent, and registers
     * it last. It returns the item so the caller can attach it to its parent's child list.
     */
    private tdxItemInfo LoadItem(JSONObject theObj, tdxItemInfo theParent) throws JSONException {
        tdxItemInfo theItem = new tdxItemInfo();
        theItem.mstrID = theObj.getString("ID");
        theItem.mstrOriginalID = theItem.mstrID;
        theItem.mstrTitle = theObj.optString("Title");
        theItem.mstrType = theObj.optString("Type");
        theItem.mstrRunTag = theObj.optString("RunTag");
        // ViewType is read as a string and passed to Long.decode, so decimal, 0x hex and
        // leading-zero octal forms are accepted, e.g. "0x10" gives 16 and "010" gives 8. A
        // non-numeric value throws and fails the whole load, and the cast keeps the low 32 bits.
        theItem.mnViewType = (int) Long.decode(theObj.optString("ViewType", "0")).longValue();
        theItem.mParantItemInfo = theParent;
        // Absent keys keep the item's own default domain.
        theItem.mColorDomain = theObj.optString("ColorDomain", theItem.mColorDomain);
        theItem.mSizeDomain = theObj.optString("SizeDomain", theItem.mSizeDomain);
        JSONArray theZones = theObj.optJSONArray("HqZones");
        if (theZones != null) {
            theItem.mHqZonesUnit = new String[theZones.length()];
            for (int i = 0; i < theZones.length(); i++)
                theItem.mHqZonesUnit[i] = theZones.getString(i);
        }
        JSONObject theRunParam = theObj.optJSONObject("RunParam");
        if (theRunParam != null) {
            // The raw JSON text is kept alongside the key-by-key copy made below.
            theItem.mstrRunParam = theRunParam.toString();
            for (Iterator<String> it = theRunParam.keys(); it.hasNext(); ) {
                String szKey = it.next();
                theItem.SetRunParamValue(szKey, theRunParam.getString(szKey));
            }
        }
        JSONArray theChild = theObj.optJSONArray("Child");
        for (int i = 0; theChild != null && i < theChild.length(); i++)
            theItem.mChildList.add(LoadItem(theChild.getJSONObject(i), theItem));
        mItemList.put(theItem.mstrID, theItem);
        return theItem;
    }

    public tdxItemInfo FindTdxItemInfoByKey(String szKey) {
        // A null key returns null without consulting the map.
        return szKey == null ? null : mItemList.get(szKey);
    }

    /**
     * 行情配置项: 与 FindTdxItemInfoByKey 同一张项表, 没有时为null
     */
    public tdxItemInfo FindHQItemInfoByID(String szID) {
        return FindTdxItemInfoByKey(szID);
    }

    /**
     * 启动时直接打开的配置项 (FirstItem),未配置时为null
     */
    public tdxItemInfo GetFisrtItem() {
        return FindTdxItemInfoByKey(mszFirstItem);
    }

    /**
     * 首页: 底栏第一项
     */
    public tdxItemInfo GetHomeItem() {
        // Null when BottomBar was absent or none of its keys matched an item.
        return mBottomBarList.isEmpty() ? null : mBottomBarList.get(0);
    }

    public List<tdxItemInfo> GetBottomBarList() {
        // Returns the live list, so a caller's changes affect GetHomeItem and IsBottomBarView.
        return mBottomBarList;
    }

    /**
     * Scans the bar list in order and stops at the first item with the given view type.
     */
    public boolean IsBottomBarView(int nViewType) {
        for (tdxItemInfo theItem : mBottomBarList) {
            if (theItem.mnViewType == nViewType)
                return true;
        }
        return false;
    }

    /**
     * 皮肤信息: 皮肤目录名 (white 浅色, black 深色)
     */
    public static class tdxSkinInfo {
        private final String mszSkinDir;

        tdxSkinInfo(String szSkinDir) {
            mszSkinDir = szSkinDir;
        }

        public String GetSkinDir() {
            return mszSkinDir;
        }

        /**
         * 网页用的皮肤色名 (同皮肤目录名), 页面参数 color=
         */
        public String GetWebColor() {
            return mszSkinDir;
        }
    }

    /**
     * 皮肤管理: 当前皮肤由框架设置 SKIN 给出, 缺省 white
     */
    public static class tdxSkinMan {
        public tdxSkinInfo GetCurSkinInfo() {
            // A new info object is built on every call, so a changed SKIN setting shows up on the
            // next call.
            return new tdxSkinInfo(tdxAppFuncs.getInstance().GetQsCfgStringFrame("SKIN", "white"));
        }
    }

    private final tdxSkinMan mSkinMan = new tdxSkinMan();

    public tdxSkinMan GetTdxSkinMan() {
        return mSkinMan;
    }
}
