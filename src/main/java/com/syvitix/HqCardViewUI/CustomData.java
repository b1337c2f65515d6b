/*
 * Stores each value exactly as set, with no scaling, checks or defaults beyond Java's own: ints
 * start at 0, strings and fonts at null, and fixedColumn at false until a setter runs. The grid
 * adapter reads the column and show counts, height, vertical gap, two spacings, and the
 * background, text and level colours while it builds and binds cells. These values therefore need
 * setting before the adapter's first getView. A cell created while height is still 0 gets a height
 * of 0 and keeps it when recycled.
 */
package com.syvitix.HqCardViewUI;

import com.syvitix.AndroidCore.tdxSizeSetV2;

/**
 * Colours, sizes and fonts of one quote card, read by the card from its colour and size domains
 * and handed to its adapter. Sizes are pixels already scaled by the card; fonts keep the
 * configured reference size (m_fSize), which the user turns into a text size.
 */
public class CustomData {

    // 颜色
    private int backColor;
    /**
     * Colours are packed ARGB ints of the kind Android views take, and none is checked here.
     */
    private int backColorSel;
    /**
     * The grid adapter applies this to the stock name and the net-buy label on every bind, for
     * filled and empty cells alike.
     */
    private int txtColor;
    private int nameColor;
    private int codeColor;
    private int titleColor;
    private int upColor;
    private int downColor;
    /**
     * The grid adapter uses it for the change and net-buy value of an empty cell, and for the
     * change of a filled cell whose absolute change is at most 0.0001.
     */
    private int levelColor;
    private int mrTxtColor;
    private int mcTxtColor;
    private int moreColor;
    private int moreBackColor;
    private int lineColor;
    private int devideColor;
    private int noDataColor;
    private int btnTextColor;
    private int subTxtColor;

    // 尺寸
    private int height;
    /**
     * The adapter passes these sizes straight to layout margins and heights, so they are in
     * pixels.
     */
    private int space;
    /**
     * In the grid adapter, the margin applied both above and below the change line.
     */
    private int space1;
    /**
     * In the grid adapter, the start margin between the net-buy label and its value.
     */
    private int space2;
    private int edge;
    private int edge1;
    /**
     * Gap between grid rows. The adapter subtracts it once per gap, so 3 rows lose 2 gaps.
     */
    private int verSpace;
    private int horSpace;
    private int textSpace;
    private int iconHeight;
    private int moreHeight;
    private int rowHeight;
    private int firstColWidth;
    private int firstRowHeight;

    // 字体
    private tdxSizeSetV2.tdxFontInfo txtFont;
    /**
     * Font fields hold references, so a change made to a shared font object shows through every
     * holder of it.
     */
    private tdxSizeSetV2.tdxFontInfo zdfFont;
    private tdxSizeSetV2.tdxFontInfo jmTxtFont;
    private tdxSizeSetV2.tdxFontInfo jmValueFont;
    private tdxSizeSetV2.tdxFontInfo moreFont;
    private tdxSizeSetV2.tdxFontInfo noDataFont;
    private tdxSizeSetV2.tdxFontInfo nameFont;
    private tdxSizeSetV2.tdxFontInfo priceFont;
    private tdxSizeSetV2.tdxFontInfo btnFont;
    private tdxSizeSetV2.tdxFontInfo titleFont;
    private tdxSizeSetV2.tdxFontInfo valueFont;
    private tdxSizeSetV2.tdxFontInfo codeFont;
    private tdxSizeSetV2.tdxFontInfo subTxtFont;
    private tdxSizeSetV2.tdxFontInfo timeFont;

    // 运行参数
    private int showNum;
    /**
     * Columns of the grid. The adapter treats 0 or a negative value as 1 when it derives the row
     * count.
     */
    private int columnNum;
    private String domain;
    private String openId;
    private boolean fixedColumn;

    /**
     * Applied once, when a grid cell is first created, so a recycled cell keeps the colour it was
     * built with even if this value changes later.
     */
    public int getBackColor() {
        return backColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public int getBackColorSel() {
        return backColorSel;
    }

    public void setBackColorSel(int backColorSel) {
        this.backColorSel = backColorSel;
    }

    public int getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(int txtColor) {
        this.txtColor = txtColor;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public int getCodeColor() {
        return codeColor;
    }

    public void setCodeColor(int codeColor) {
        this.codeColor = codeColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getUpColor() {
        return upColor;
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    public int getDownColor() {
        return downColor;
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    public int getLevelColor() {
        return levelColor;
    }

    public void setLevelColor(int levelColor) {
        this.levelColor = levelColor;
    }

    public int getMrTxtColor() {
        return mrTxtColor;
    }

    public void setMrTxtColor(int mrTxtColor) {
        this.mrTxtColor = mrTxtColor;
    }

    public int getMcTxtColor() {
        return mcTxtColor;
    }

    public void setMcTxtColor(int mcTxtColor) {
        this.mcTxtColor = mcTxtColor;
    }

    public int getMoreColor() {
        return moreColor;
    }

    public void setMoreColor(int moreColor) {
        this.moreColor = moreColor;
    }

    public void setMoreBackColor(int moreBackColor) {
        this.moreBackColor = moreBackColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getDevideColor() {
        return devideColor;
    }

    public void setDevideColor(int devideColor) {
        this.devideColor = devideColor;
    }

    public void setNoDataColor(int noDataColor) {
        this.noDataColor = noDataColor;
    }

    public int getBtnTextColor() {
        return btnTextColor;
    }

    public void setBtnTextColor(int btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    /**
     * Whole grid height, which the adapter splits into equal rows after the gaps. Integer division
     * drops the remainder, e.g. 301 over 2 rows with a gap of 10 gives 145.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    /**
     * Used above and below the change line, so it adds twice its value to each cell's content
     * height.
     */
    public int getSpace1() {
        return space1;
    }

    public void setSpace1(int space1) {
        this.space1 = space1;
    }

    public int getSpace2() {
        return space2;
    }

    public void setSpace2(int space2) {
        this.space2 = space2;
    }

    public int getEdge() {
        return edge;
    }

    public void setEdge(int edge) {
        this.edge = edge;
    }

    public int getEdge1() {
        return edge1;
    }

    public void setEdge1(int edge1) {
        this.edge1 = edge1;
    }

    public int getVerSpace() {
        return verSpace;
    }

    public void setVerSpace(int verSpace) {
        this.verSpace = verSpace;
    }

    public int getHorSpace() {
        return horSpace;
    }

    public void setHorSpace(int horSpace) {
        this.horSpace = horSpace;
    }

    public int getTextSpace() {
        return textSpace;
    }

    public void setTextSpace(int textSpace) {
        this.textSpace = textSpace;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public int getMoreHeight() {
        return moreHeight;
    }

    public void setMoreHeight(int moreHeight) {
        this.moreHeight = moreHeight;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public int getFirstColWidth() {
        return firstColWidth;
    }

    public void setFirstColWidth(int firstColWidth) {
        this.firstColWidth = firstColWidth;
    }

    public int getFirstRowHeight() {
        return firstRowHeight;
    }

    public void setFirstRowHeight(int firstRowHeight) {
        this.firstRowHeight = firstRowHeight;
    }

    /**
     * Returns the stored font object itself, not a copy.
     */
    public tdxSizeSetV2.tdxFontInfo getTxtFont() {
        return txtFont;
    }

    /**
     * Keeps the reference passed in, and a null is stored as is.
     */
    public void setTxtFont(tdxSizeSetV2.tdxFontInfo txtFont) {
        this.txtFont = txtFont;
    }

    public tdxSizeSetV2.tdxFontInfo getZdfFont() {
        return zdfFont;
    }

    public void setZdfFont(tdxSizeSetV2.tdxFontInfo zdfFont) {
        this.zdfFont = zdfFont;
    }

    public tdxSizeSetV2.tdxFontInfo getJmTxtFont() {
        return jmTxtFont;
    }

    public void setJmTxtFont(tdxSizeSetV2.tdxFontInfo jmTxtFont) {
        this.jmTxtFont = jmTxtFont;
    }

    public tdxSizeSetV2.tdxFontInfo getJmValueFont() {
        return jmValueFont;
    }

    public void setJmValueFont(tdxSizeSetV2.tdxFontInfo jmValueFont) {
        this.jmValueFont = jmValueFont;
    }

    public tdxSizeSetV2.tdxFontInfo getMoreFont() {
        return moreFont;
    }

    public void setMoreFont(tdxSizeSetV2.tdxFontInfo moreFont) {
        this.moreFont = moreFont;
    }

    public void setNoDataFont(tdxSizeSetV2.tdxFontInfo noDataFont) {
        this.noDataFont = noDataFont;
    }

    public tdxSizeSetV2.tdxFontInfo getNameFont() {
        return nameFont;
    }

    public void setNameFont(tdxSizeSetV2.tdxFontInfo nameFont) {
        this.nameFont = nameFont;
    }

    public tdxSizeSetV2.tdxFontInfo getPriceFont() {
        return priceFont;
    }

    public void setPriceFont(tdxSizeSetV2.tdxFontInfo priceFont) {
        this.priceFont = priceFont;
    }

    public tdxSizeSetV2.tdxFontInfo getBtnFont() {
        return btnFont;
    }

    public void setBtnFont(tdxSizeSetV2.tdxFontInfo btnFont) {
        this.btnFont = btnFont;
    }

    public tdxSizeSetV2.tdxFontInfo getTitleFont() {
        return titleFont;
    }

    public void setTitleFont(tdxSizeSetV2.tdxFontInfo titleFont) {
        this.titleFont = titleFont;
    }

    public tdxSizeSetV2.tdxFontInfo getValueFont() {
        return valueFont;
    }

    public void setValueFont(tdxSizeSetV2.tdxFontInfo valueFont) {
        this.valueFont = valueFont;
    }

    public tdxSizeSetV2.tdxFontInfo getCodeFont() {
        return codeFont;
    }

    public void setCodeFont(tdxSizeSetV2.tdxFontInfo codeFont) {
        this.codeFont = codeFont;
    }

    public int getSubTxtColor() {
        return subTxtColor;
    }

    public void setSubTxtColor(int subTxtColor) {
        this.subTxtColor = subTxtColor;
    }

    public tdxSizeSetV2.tdxFontInfo getSubTxtFont() {
        return subTxtFont;
    }

    public void setSubTxtFont(tdxSizeSetV2.tdxFontInfo subTxtFont) {
        this.subTxtFont = subTxtFont;
    }

    public tdxSizeSetV2.tdxFontInfo getTimeFont() {
        return timeFont;
    }

    public void setTimeFont(tdxSizeSetV2.tdxFontInfo timeFont) {
        this.timeFont = timeFont;
    }

    /**
     * The adapter derives rows as showNum divided by columns, rounded up, e.g. 5 cells in 2
     * columns give 3 rows. A value of 0 still gives 1 row.
     */
    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isFixedColumn() {
        return fixedColumn;
    }

    public void setFixedColumn(boolean fixedColumn) {
        this.fixedColumn = fixedColumn;
    }
}
