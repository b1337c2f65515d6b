package com.syvitix.hq.tdxGlobalFuncs;

import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxProcessHq;

/**
 * 行情公共函数: 带颜色的HTML文字, 按项ID打开某证券的界面
 */
public class UtilFunc {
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
        return "<font color=\"" + String.format("#%06X", nColor & 0xFFFFFF) + "\">"
                + TextUtils.htmlEncode(szText == null ? "" : szText) + "</font>";
    }

    /**
     * 按配置项ID打开界面; 代码非空时 bundle 带上该证券 (zqdm, setcode 文字, domain)。找不到的项不处理
     */
    public static void openUIItemById(String szItemID, String szCode, int nSetcode) {
        Bundle theData = new Bundle();
        if (!TextUtils.isEmpty(szCode)) {
            theData.putString("zqdm", szCode);
            theData.putString("setcode", String.valueOf(nSetcode));
            theData.putInt("domain", nSetcode);
        }
        tdxProcessHq.getInstance().OpenUIItemByID(szItemID, theData);
    }
}
