/*
 * One row of the stock tag dialog as plain values: a key that is also the icon name, a title, a
 * content text and a more-arrow flag. Only the content can change after construction.
 */
package com.syvitix.javaControl;

/**
 * 个股标签弹窗 (ShowGGDetailDialog) 的一行: 标签键 (也是图标名)、标题、内容、是否有"更多"箭头
 */
public class GGDetailInfo {
    private final String mszKey;
    private final String mszTitle;
    private String mszContent;
    private final boolean mbShowMore;

    public GGDetailInfo(String szKey, String szTitle, String szContent, boolean bShowMore) {
        // A null key becomes an empty string, so getIconName never returns null. Title and content
        // are kept as given and may be null.
        mszKey = szKey == null ? "" : szKey;
        mszTitle = szTitle;
        mszContent = szContent;
        mbShowMore = bShowMore;
    }

    public String getTitle() {
        return mszTitle;
    }

    public String getContent() {
        return mszContent;
    }

    public void setContent(String szContent) {
        mszContent = szContent;
    }

    public boolean isShowMore() {
        return mbShowMore;
    }

    /**
     * 行的图标名即标签键, 如 gg_detail_rz
     */
    public String getIconName() {
        return mszKey;
    }
}
