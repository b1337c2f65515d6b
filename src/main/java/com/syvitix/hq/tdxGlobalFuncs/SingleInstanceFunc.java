/*
 * Keeps shared quote-display state in one lazily created instance: flags read from configuration
 * when it is built, the breed type of the current activity page, and the stock list for
 * announcement up/down scrolling. Callers store the raw scroll array with
 * setGgScrollJsonDataArray, then read it back either unchanged or normalized through
 * madeGgScrollJson. Only the big-font flag can be reread later, through resetHqBigFontStyle.
 */
package com.syvitix.hq.tdxGlobalFuncs;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleInstanceFunc {
    public static boolean g_FirstOpenZwpqc;
    public static boolean g_FirstOpenQjtj;
    public static boolean g_FirstOpenAIXG;
    private static SingleInstanceFunc singleInstance = null;
    /** 是否使用flutter版行情gg（配置项FLUTTERGG） */
    private boolean mbUseFlutterHqgg = true;
    private boolean mbHqBigFontStyle = false;
    private boolean mbHqHideListAddSign = false;

    /** 用以存储当前所在活动页面类型 */
    private String  mstrActivityBreedType = "AGG";
    /** 用以报价公告上下滚动的代码json记录 */
    private JSONArray mGgScrollJsonDataArray = null;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static SingleInstanceFunc getInstance() {
        if (singleInstance == null) {
            singleInstance = new SingleInstanceFunc();
        }
        return singleInstance;
    }
    public SingleInstanceFunc() {
        Init();
    }
    /**
     * Each flag is read once here, so later changes to its setting are not seen, except the font
     * flag through resetHqBigFontStyle.
     */
    private void Init() {
        mbHqHideListAddSign = IniFileFunc.IsHqHideListAddSign();
        mbHqBigFontStyle = IniFileFunc.IsHqBigFontStyle();
        // True only when the FLUTTERGG value is exactly 1; a missing value defaults to 0, so the
        // field's initial true is replaced by false.
        mbUseFlutterHqgg = tdxAppFuncs.getInstance().GetQsCfgIntHQ("FLUTTERGG", 0) == 1;
    }

    public boolean useFlutterHqgg() {
        return mbUseFlutterHqgg;
    }

    public boolean IsHqHideListAddSign() {
        return mbHqHideListAddSign;
    }

    public boolean IsHqBigFontStyle() {
        return mbHqBigFontStyle;
    }

    public void resetHqBigFontStyle() {
        mbHqBigFontStyle = IniFileFunc.IsHqBigFontStyle();
    }

    /**
     * 用以活动页面开始时记录自身活动页面类型，空值不记录
     */
    public void setActivityBreedType(String type) {
        // Null or empty input keeps the previous value, so the type stays "AGG" until a page sets
        // a non-empty one.
        if (!TextUtils.isEmpty(type)) {
            mstrActivityBreedType = type;
        }
    }
    public String getActivityBreedType() {
        return mstrActivityBreedType;
    }
    /**
     * 设请求好的上行滚动或者下行滚动的个股数据
     * @param jsonDataArray 传递一个能转换为上下滚动股票数据数组的json串。<br>
     *                           如[{"ZQCODE":"zqcode1", "ZQNAME":"zqname1"}, {"ZQCODE":"zqcode2", "ZQNAME":"zqname2"}]
     */
    public void setGgScrollJsonDataArray(JSONArray jsonDataArray) {
        // The stored array is replaced before the empty check, so null or empty input clears
        // earlier data instead of keeping it.
        mGgScrollJsonDataArray = new JSONArray();
        if (jsonDataArray == null || jsonDataArray.length() == 0) {
            return;
        }
        for (int i = 0; i < jsonDataArray.length(); i++) {
            // Elements are copied into a new array, so adding to or removing from the caller's
            // array later does not change this list.
            mGgScrollJsonDataArray.put(jsonDataArray.opt(i));
        }
    }
    /**
     * 获取上行滚动或者下行滚动的个股数据
     * @return 返回一个能转换为上下滚动股票数据数组的json串。<br>
     *         如[{"ZQCODE":"zqcode1", "ZQNAME":"zqname1"}, {"ZQCODE":"zqcode2", "ZQNAME":"zqname2"}]
     */
    public JSONArray getGgScrollJsonDataArray() {
        // Null until the setter is first called; otherwise the stored array itself, not a copy.
        return mGgScrollJsonDataArray;
    }
    /**
     * 获取个股公告滚动数据的长度，未设置时返回0
     */
    @Deprecated
    public int getGgScrollJsonDataArrayLength() {
        if(mGgScrollJsonDataArray == null) return 0;
        return mGgScrollJsonDataArray.length();
    }
    /**
     * 获取已记录的公告数据，转换成上下滚动需要的数据json串
     * @return 返回一个能转换为上下滚动股票数据数组的json串。<br>
     *         如[{"ZQCODE":"zqcode1", "ZQNAME":"zqname1"}, {"ZQCODE":"zqcode2", "ZQNAME":"zqname2"}]
     */
    public JSONArray getGgScrollJson() {
        return madeGgScrollJson(mGgScrollJsonDataArray);
    }
    /**
     * 把后台返回的数据处理成上下滚动需要制作的股票数据
     * @param jsonDataArray 后台返回的json串
     * @return 上下滚动需要制作的个股数据json串，<br>
     *         如[{"ZQCODE":"zqcode1", "ZQNAME":"zqname1"}, {"ZQCODE":"zqcode2", "ZQNAME":"zqname2"}]
     */
    public static JSONArray madeGgScrollJson(JSONArray jsonDataArray) {
        JSONArray resJsonArray = new JSONArray();
        if (jsonDataArray == null) {
            return resJsonArray;
        }
        int len = jsonDataArray.length();
        try {
            for (int i = 0; i < len; i++) {
                // Elements that are not JSON objects are skipped.
                JSONObject obj = UtilFunc.OptJSONObject(jsonDataArray, i);
                if (obj == null) {
                    continue;
                }
                int iSetcode = UtilFunc.GetZqSetcode(obj);
                String strZqcode = UtilFunc.GetZqCode(obj);
                String strZqname = UtilFunc.GetZqName(obj);
                // Entries without a code are dropped, while an empty name is kept; for example, an
                // input of an object with code A1 and one with no code gives a one-element result.
                if (!UtilFunc.IsEmpty(strZqcode)) {
                    JSONObject sObj = new JSONObject();
                    sObj.put("ZQCODE", strZqcode);
                    sObj.put("ZQNAME", strZqname);
                    sObj.put("ZQSETCODE", iSetcode);
                    resJsonArray.put(sObj);
                }
            }
        } catch (Exception e) {
            // 出错时停止处理，返回已转换的部分
        }
        return resJsonArray;
    }
}
