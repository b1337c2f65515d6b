/*
 * Static helpers for the quote screens. They cover pixel and font scaling through the tdxAppFuncs
 * singleton, rise/fall colours from the tdxColorSetV2 singleton, number and money formatting, JSON
 * lookups with fallback keys, HTML colour markup, and opening a configured screen for a security
 * through tdxProcessHq. None of the methods keeps state of its own.
 */
package com.syvitix.hq.tdxGlobalFuncs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行情公共函数: 带颜色的HTML文字, 按项ID打开某证券的界面
 */
public class UtilFunc {
    /**
     * 参考屏尺寸换算为像素 (同 tdxAppFuncs.GetValueByVRate)
     */
    public static int GetValueByVRate(int nValue) {
        return tdxAppFuncs.getInstance().GetValueByVRate(nValue);
    }

    /**
     * 圆角块: nStroke 为0时 nColor 填充, 否则只画 nStroke 宽的 nColor 边框 (内部透明); nRadius 为圆角半径
     */
    public static Drawable GetShapeDrawableEx(int nColor, int nStroke, int nRadius) {
        GradientDrawable theDrawable = new GradientDrawable();
        theDrawable.setCornerRadius(nRadius);
        // Only a positive stroke switches to outline mode; a stroke of zero or less fills the
        // shape with nColor.
        if (nStroke > 0) {
            theDrawable.setColor(0);
            theDrawable.setStroke(nStroke, nColor);
        } else
            theDrawable.setColor(nColor);
        return theDrawable;
    }

    /**
     * 1080设计稿的字号换算为 setTextSize 的字号
     */
    public static float GetTransformTextSize(Context context, int nSize) {
        return tdxAppFuncs.getInstance().GetFontSize1080(nSize);
    }

    /**
     * 涨跌色: szValue 比 szBase 大为 Up, 小为 Down, 相等或不是数为 Level (颜色域 Default)
     */
    public static int GetCmpColor(String szBase, String szValue) {
        try {
            // "%" is stripped only from szValue, so "2.5%" against base "2" compares 2.5 with 2
            // and gives Up. The sign from Double.compare is then passed to the int overload
            // against 0. A null or non-numeric string throws and falls back to Level.
            return GetCmpColor(0, Double.compare(Double.parseDouble(szValue.replace("%", "").trim()), Double.parseDouble(szBase.trim())));
        } catch (Exception e) {
            return tdxColorSetV2.getInstance().GetDefaultColor("Level");
        }
    }

    public static int GetCmpColor(int nBase, int nValue) {
        // Only the sign of nValue relative to nBase matters; the chosen key picks a colour from
        // the Default domain.
        String szKey = nValue > nBase ? "Up" : (nValue < nBase ? "Down" : "Level");
        return tdxColorSetV2.getInstance().GetDefaultColor(szKey);
    }

    /**
     * 文字长于 nMaxLen 个字符时字号按比例缩小: (58, "-123.45%", 6) 得 43.5
     */
    public static float ProcessTextSizeByStrLenASCII(int nSize, String szText, int nMaxLen) {
        int nLen = szText == null ? 0 : szText.length();
        // The text shrinks only when nMaxLen is positive. Null text counts as length 0 and keeps
        // nSize.
        return nLen > nMaxLen && nMaxLen > 0 ? (float) nSize * nMaxLen / nLen : nSize;
    }

    /**
     * 金额简写: 过亿为"亿", 过万为"万", nDot 位小数 ("123456789", 1 得 "1.2亿"); 不是数原样返回
     */
    public static String AnalMoney(String szValue, int nDot) {
        double fValue;
        try {
            // Null or non-numeric input throws and is returned unchanged.
            fValue = Double.parseDouble(szValue);
        } catch (Exception e) {
            return szValue;
        }
        String szFmt = "%." + Math.max(0, nDot) + "f";
        if (Math.abs(fValue) >= 1e8)
            return String.format(java.util.Locale.ROOT, szFmt, fValue / 1e8) + "亿";
        if (Math.abs(fValue) >= 1e4)
            return String.format(java.util.Locale.ROOT, szFmt, fValue / 1e4) + "万";
        // Unlike AS_AnalMoney, values under 1万 keep nDot decimals: 1234.56 with nDot 1 gives
        // "1234.6".
        return String.format(java.util.Locale.ROOT, szFmt, fValue);
    }

    /**
     * 网页应用的根 (用户目录 webApp/ 的 file 地址)
     */
    public static String GetWebAppRoot() {
        return "file://" + tdxAndroidCore.GetUserPath() + "webApp/";
    }

    public static JSONObject OptJSONObject(JSONArray theArray, int nIndex) {
        return theArray == null ? null : theArray.optJSONObject(nIndex);
    }

    /**
     * 证券的市场/代码/名称: 取 ZQSETCODE/ZQCODE/ZQNAME, 没有时取 setcode(domain)/zqdm/zqname
     */
    public static int GetZqSetcode(JSONObject theObj) {
        // ZQSETCODE wins whenever the key exists, even when its value is not a number (optInt then
        // gives 0). Otherwise setcode is used, then domain. theObj must not be null.
        if (theObj.has("ZQSETCODE"))
            return theObj.optInt("ZQSETCODE");
        return theObj.has("setcode") ? theObj.optInt("setcode") : theObj.optInt("domain");
    }

    public static String GetZqCode(JSONObject theObj) {
        // When neither key is present, optString gives the empty string.
        return theObj.has("ZQCODE") ? theObj.optString("ZQCODE") : theObj.optString("zqdm");
    }

    public static String GetZqName(JSONObject theObj) {
        return theObj.has("ZQNAME") ? theObj.optString("ZQNAME") : theObj.optString("zqname");
    }

    public static boolean IsEmpty(String szText) {
        return TextUtils.isEmpty(szText);
    }

    /**
     * 是K线周期名: MIN1 MIN5 MIN15 MIN30 MIN60 DAY WEEK MONTH SEASON YEAR (不分大小写)
     */
    public static boolean IsFxtZq(String szZq) {
        if (szZq == null)
            return false;
        // The whole name must match, ignoring case: "min1" matches, "MIN10" does not.
        for (String szName : new String[]{"MIN1", "MIN5", "MIN15", "MIN30", "MIN60", "DAY", "WEEK", "MONTH", "SEASON", "YEAR"}) {
            if (szName.equalsIgnoreCase(szZq))
                return true;
        }
        return false;
    }

    /**
     * 像素换算为 dp
     */
    public static int Px2dip(Context context, int nPx) {
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative pixels: 47
        // px at density 3.0 gives 15.67+0.5, which becomes 16.
        return (int) (nPx / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 回调消息 {MSGTYPE, PARAM0:"json文字"} 的 PARAM0 对象, 没有或不是JSON对象时为 null
     */
    public static org.json.JSONObject getTdxCallBackMsgParam0(org.json.JSONObject json) {
        if (json == null)
            return null;
        Object theParam = json.opt("PARAM0");
        // PARAM0 may arrive already parsed or as JSON text. A missing key becomes the text "null",
        // which is not an object, so the parse fails and null is returned.
        if (theParam instanceof org.json.JSONObject)
            return (org.json.JSONObject) theParam;
        try {
            return new org.json.JSONObject(String.valueOf(theParam));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /**
     * 使用新版(Flutter)指标编辑器: 框架设置 ZBVERSIONV2 为1
     */
    public static boolean IsZbVersionV2() {
        // Any other value, including the default 0 when the setting is absent, selects the old
        // editor.
        return com.syvitix.AndroidCore.tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZBVERSIONV2", 0) == 1;
    }

    public static int MIN(int a, int b) {
        return a < b ? a : b;
    }

    public static float MIN(float a, float b) {
        return a < b ? a : b;
    }

    public static float MAX(float a, float b) {
        return a > b ? a : b;
    }

    /**
     * 文字 (HTML 转义) 包在 nColor 色的 font 标记中, 供 Html.fromHtml 显示。
     * 例: ("昨收", 0xFF333333) 得 &lt;font color="#333333"&gt;昨收&lt;/font&gt;
     */
    public static String MakeHtmlString(String szText, int nColor) {
        // The alpha byte is masked off so exactly six hex digits are written. Null text becomes
        // empty, and markup characters are escaped.
        return "<font color=\"" + String.format("#%06X", nColor & 0xFFFFFF) + "\">"
                + TextUtils.htmlEncode(szText == null ? "" : szText) + "</font>";
    }

    /**
     * 按配置项ID打开界面; 代码非空时 bundle 带上该证券 (zqdm, setcode 文字, domain)。找不到的项不处理
     */
    /**
     * 两串内容相同 (null 与 null 相同)
     */
    public static boolean ContentEquals(String sz1, String sz2) {
        return sz1 == null ? sz2 == null : sz1.equals(sz2);
    }

    public static void openUIItemById(String szItemID, String szCode, int nSetcode) {
        Bundle theData = new Bundle();
        // With a null or empty code the bundle is sent empty. Otherwise setcode is stored both as
        // a string and, under domain, as an int.
        if (!TextUtils.isEmpty(szCode)) {
            theData.putString("zqdm", szCode);
            theData.putString("setcode", String.valueOf(nSetcode));
            theData.putInt("domain", nSetcode);
        }
        tdxProcessHq.getInstance().OpenUIItemByID(szItemID, theData);
    }
}
