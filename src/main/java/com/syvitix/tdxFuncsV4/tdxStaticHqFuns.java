/*
 * Quote display helpers. One compares a price with the previous close to pick the up, down or
 * level colour. One packs a security into a small JSON string for passing between screens. One
 * shrinks a font size so a label fits a limit counted in half-width units.
 */
package com.syvitix.tdxFuncsV4;

import com.syvitix.AndroidCore.tdxColorSetV2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情静态函数: 价格颜色, 按文字长度缩小字号
 */
public class tdxStaticHqFuns {
    /**
     * 价格与昨收比较的颜色 (颜色域的 Up/Down/Level); 昨收或价格无效时为 Level
     */
    public static int GetCmpPriceColor(String szDomain, double fClose, String szPrice) {
        double fPrice;
        try {
            // A null, blank or non-numeric price throws here and is treated as 0, which later
            // selects Level.
            fPrice = Double.parseDouble(szPrice.trim());
        } catch (Exception e) {
            fPrice = 0;
        }
        String szKey = "Level";
        // Both values must be above 0.00001, and the price must differ from the close by more than
        // 0.00001 to count as a move. Float noise between equal prices therefore still gives
        // Level.
        if (fClose > 0.00001 && fPrice > 0.00001) {
            if (fPrice > fClose + 0.00001)
                szKey = "Up";
            else if (fPrice < fClose - 0.00001)
                szKey = "Down";
        }
        return tdxColorSetV2.getInstance().GetTdxColorSetV2(szDomain, szKey);
    }

    /**
     * 证券信息的JSON串 {ZQCODE, ZQNAME, ZQSETCODE} (界面间传证券用, 如成交明细的 zqinfo)
     */
    public static String GetJsZqInfoStr(String szName, int nSetcode, String szCode) {
        JSONObject theZqInfo = new JSONObject();
        try {
            // Null code or name become empty strings, so the JSON always has all three keys.
            theZqInfo.put("ZQCODE", szCode == null ? "" : szCode);
            theZqInfo.put("ZQNAME", szName == null ? "" : szName);
            theZqInfo.put("ZQSETCODE", nSetcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theZqInfo.toString();
    }

    /**
     * 文字长 (ASCII 字符算1, 其他算2) 超过 fMaxLen 时按比例缩小字号, 否则原样返回。
     * 例: 字号 40、最长 8, 5个汉字 (长10) 得 32
     */
    public static float ProcessTextSizeByStrLenASCII(float fSize, String szText, float fMaxLen) {
        if (szText == null || fMaxLen <= 0)
            return fSize;
        int nLen = 0;
        for (int i = 0; i < szText.length(); i++)
            nLen += szText.charAt(i) < 128 ? 1 : 2;
        // Example with ASCII only: size 30, limit 6 and "ABC123XY" count 8, giving 30*6/8 = 22.5.
        // A text exactly at the limit keeps its size.
        return nLen > fMaxLen ? fSize * fMaxLen / nLen : fSize;
    }
}
