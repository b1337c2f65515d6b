/*
 * Value object that a tap page posts to the shared view model when a title is selected; it holds
 * the page's tab position, the title index and the selected path.
 */
package com.syvitix.tdxtappmodule;

/**
 * tap 容器的选中信息: 第几个页面 (fragment) 中第几项, strIndex 为两者拼接 (如 "25")
 */
public class SelectInfo {
    private int fragmentPosition;
    private int realIndex;
    private String pagePath = "";

    public SelectInfo() {
    }

    public SelectInfo(int fragmentPosition, int realIndex, String pagePath) {
        this.fragmentPosition = fragmentPosition;
        this.realIndex = realIndex;
        this.pagePath = pagePath;
    }

    public String getStrIndex() {
        // Joins the two numbers' decimal digits with no separator, e.g. page 12 item 3 gives
        // "123".
        return String.valueOf(fragmentPosition) + realIndex;
    }

    public int getRealIndex() {
        return realIndex;
    }

    public String getPagePath() {
        return pagePath;
    }
}
