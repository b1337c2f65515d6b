/*
 * Static helpers that turn raw quote strings into display text for the order book, plus the
 * callback shape for passing level data on. Zero is detected numerically, so "0.00" counts as
 * zero, while text that does not parse is shown unchanged.
 */
package com.syvitix.View;

import org.json.JSONArray;

/**
 * 盘口显示用的文字转换
 */
public class UIXxpkViewZszq {
    /**
     * 盘口数据更新: 各档 [{Sellp,Sellv,Buyp,Buyv}], 昨收, 实际显示档数, 证券
     */
    public interface OnXxpkDataChangeListener {
        void OnDataChange(JSONArray dataArray, double fClose, int BSPnUM, String dataCode, int setCode);
    }

    /**
     * 零或空显示为空
     */
    public static String ZeroToSpace(String szValue) {
        if (szValue == null || szValue.isEmpty() || IsZero(szValue))
            return "";
        return szValue;
    }

    /**
     * 零价格显示为 "--"
     */
    public static String ZeroToSpecialFlag(String szValue) {
        if (szValue == null || szValue.isEmpty() || IsZero(szValue))
            return "--";
        return szValue;
    }

    /**
     * 手数: 万手以上以 "万" 为单位, 亿手以上以 "亿" 为单位
     */
    public static String MakeVol(String szValue) {
        if (szValue == null || szValue.isEmpty())
            return "";
        double fVol;
        try {
            fVol = Double.parseDouble(szValue);
        } catch (NumberFormatException e) {
            return szValue;
        }
        // Thresholds are checked largest first: 123456789 gives "1.23亿", 56789 gives "5.68万" and
        // 999 gives "999". Below 1e4 any fraction is cut off by the cast.
        if (fVol >= 1e8)
            return String.format("%.2f亿", fVol / 1e8);
        if (fVol >= 1e4)
            return String.format("%.2f万", fVol / 1e4);
        return String.valueOf((long) fVol);
    }

    private static boolean IsZero(String szValue) {
        try {
            return Double.parseDouble(szValue) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
