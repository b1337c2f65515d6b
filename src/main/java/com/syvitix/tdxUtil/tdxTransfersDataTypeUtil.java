/*
 * Parses trimmed text to an int, float or double and catches every exception, so null, blank or
 * malformed input returns a default instead of throwing.
 */
package com.syvitix.tdxUtil;

/**
 * 数据类型转换,转换失败时返回缺省值
 */
public class tdxTransfersDataTypeUtil {
    public static int GetParseInt(String szValue, int nDefault) {
        try {
            // " 12 " gives 12; "12.5", or "3000000000" (past the int range), gives nDefault.
            return Integer.parseInt(szValue.trim());
        } catch (Exception e) {
            return nDefault;
        }
    }

    public static int GetParseInt(String szValue) {
        return GetParseInt(szValue, 0);
    }

    /**
     * 空或不是数字时为 0
     */
    public static Float GetParseFloat(String szValue) {
        try {
            // Returns a boxed Float; "1e3" gives 1000.0 and null gives 0.
            return Float.parseFloat(szValue.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 空或不是数字时为 fDefault
     */
    public static float GetParseFloat(String szValue, float fDefault) {
        try {
            return Float.parseFloat(szValue.trim());
        } catch (Exception e) {
            return fDefault;
        }
    }

    /**
     * 空或不是数字时为 0
     */
    public static double GetParseDouble(String szValue) {
        try {
            return Double.parseDouble(szValue.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
