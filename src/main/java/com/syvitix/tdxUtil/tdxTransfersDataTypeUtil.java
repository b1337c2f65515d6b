package com.syvitix.tdxUtil;

/**
 * 数据类型转换,转换失败时返回缺省值
 */
public class tdxTransfersDataTypeUtil {
    public static int GetParseInt(String szValue, int nDefault) {
        try {
            return Integer.parseInt(szValue.trim());
        } catch (Exception e) {
            return nDefault;
        }
    }

    /**
     * 空或不是数字时为 0
     */
    public static float GetParseFloat(String szValue) {
        try {
            return Float.parseFloat(szValue.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
