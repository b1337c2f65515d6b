/*
 * Holds one watch-list security: code, name and market number, which default to empty strings and
 * 0.
 */
package com.syvitix.zxgListView;

/**
 * 自选股列表的一只证券: 代码、名称、市场
 */
public class ZxgInfo {
    public String szZqdm = "";
    public String szZqmc = "";
    public int nSetCode = 0;

    public ZxgInfo() {
    }

    public ZxgInfo(String szCode, String szName, int nSetcode) {
        szZqdm = szCode;
        szZqmc = szName;
        nSetCode = nSetcode;
    }
}
