package com.syvitix.hq.tdxGlobalFuncs;

/**
 * 不抛异常的字符串函数 (null 当作找不到)
 */
public class UtilSafe {
    /**
     * szSub 在 szText 中的位置, 任一为 null 时为 -1
     */
    public static int indexOf(String szText, String szSub) {
        if (szText == null || szSub == null)
            return -1;
        return szText.indexOf(szSub);
    }
}
