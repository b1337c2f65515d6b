/*
 * Holds a security's market details read from JSON, with a flag that says whether the last load
 * succeeded.
 */
package com.syvitix.jyViewV2.CfgDefine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委托证券的市场信息: 市场, 帐号类别, 国债标志, 价格小数位, 数量单位及其名称, 币种
 */
public class tdxScinfo2 {
    public int mSc = -1;
    public int mZhlb = -1;
    public int mGzbz = -1;
    public int mXs = 2;
    public int mXsdw = 100;
    public int mBz = 0;
    public String mstrJldw = "股";
    private boolean mbValidate = false;

    /**
     * JSON: {sc, zhlb, gzbz, xs, xsdw, bz, jldw}; 解析失败时无效
     */
    public void LoadScInfo2(String szJson) {
        try {
            JSONObject theObj = new JSONObject(szJson);
            // sc is the only required key and is read first, and the opt reads never throw. So on
            // failure every field keeps its previous value.
            mSc = theObj.getInt("sc");
            mZhlb = theObj.optInt("zhlb", -1);
            mGzbz = theObj.optInt("gzbz", -1);
            mXs = theObj.optInt("xs", 2);
            mXsdw = theObj.optInt("xsdw", 100);
            mBz = theObj.optInt("bz", 0);
            mstrJldw = theObj.optString("jldw", "股");
            mbValidate = true;
        } catch (JSONException e) {
            mbValidate = false;
        }
    }

    public boolean isValidate() {
        return mbValidate;
    }

    /**
     * Lets a caller mark the info invalid or valid without loading it.
     */
    public void SetIsValidate(boolean bValidate) {
        mbValidate = bValidate;
    }
}
