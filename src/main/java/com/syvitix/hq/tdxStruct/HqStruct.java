/*
 * Holds one indicator reference as a code plus the pane it belongs in; a null code is stored as
 * the empty string.
 */
package com.syvitix.hq.tdxStruct;

/**
 * 行情结构
 */
public class HqStruct {
    /**
     * 指标: 指标代码和所在区 (0 主图, 1 副图)
     */
    public static class ZbInfo {
        public String mAcCode = "";
        public int mAssit = 0;

        public ZbInfo(String szAcCode, int nAssit) {
            mAcCode = szAcCode == null ? "" : szAcCode;
            mAssit = nAssit;
        }
    }
}
