/*
 * Parses text to an int: "42" gives 42, while null, "abc" or an overflowing number give nDefault.
 */
package com.syvitix.tdxUtil;

/**
 * 杂项工具
 */
public class tdxMiscUtil {
    /**
     * 文字转整数, 空或不是整数时返回缺省值
     */
    public static int GetIntFromStr(String szValue, int nDefault) {
        return szValue == null ? nDefault : tdxTransfersDataTypeUtil.GetParseInt(szValue, nDefault);
    }
}
