/*
 * Plain mutable holder for one grid cell: each setter stores its value unchanged and the matching
 * getter returns it, with no checks and no derived values, so a fresh bean reports null for its
 * text and code fields and 0 or false for every size, colour and flag.
 */
package com.syvitix.HqCardViewUI;

/**
 * One cell of the dragon-tiger grid: stock name, change percent and net buy, with the text sizes
 * and colours the card worked out for them. A new bean has no name and shows as an empty cell.
 */
public class GridViewBean {
    private String name;                //名称
    /**
     * Each text size is stored per cell exactly as given; nothing here scales it or bounds it.
     */
    private float titleSize;            //名称字号
    /**
     * Kept as a number, while upFlag and upOrDown_color are separate fields that the bean never
     * derives from its sign, so whoever fills the bean sets all three.
     */
    private float upOrDown;             //涨跌幅(%)
    private boolean upFlag;             //是否上涨
    private float zdfSize;              //涨跌幅字号
    private boolean buyFlag;            //是否净买入
    /**
     * The net buy amount is held as ready-made text, unlike the numeric change percent, and is
     * returned exactly as stored.
     */
    private String buyOrSell;           //净买额
    private float jmSize;               //"净买"字号
    private float jmValueSize;          //净买额字号
    private int upOrDown_color;         //涨跌幅颜色
    private int buyOrSell_color;        //净买额颜色
    private String code;
    /**
     * Boxed, so it stays null until set, unlike the int and float fields, which start at 0.
     */
    private Integer setCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public float getUpOrDown() {
        return upOrDown;
    }

    public void setUpOrDown(float upOrDown) {
        this.upOrDown = upOrDown;
    }

    public boolean isUpFlag() {
        return upFlag;
    }

    public void setUpFlag(boolean upFlag) {
        this.upFlag = upFlag;
    }

    public float getZdfSize() {
        return zdfSize;
    }

    public void setZdfSize(float zdfSize) {
        this.zdfSize = zdfSize;
    }

    public void setBuyFlag(boolean buyFlag) {
        this.buyFlag = buyFlag;
    }

    public String getBuyOrSell() {
        return buyOrSell;
    }

    public void setBuyOrSell(String buyOrSell) {
        this.buyOrSell = buyOrSell;
    }

    public float getJmSize() {
        return jmSize;
    }

    public void setJmSize(float jmSize) {
        this.jmSize = jmSize;
    }

    public float getJmValueSize() {
        return jmValueSize;
    }

    public void setJmValueSize(float jmValueSize) {
        this.jmValueSize = jmValueSize;
    }

    public int getUpOrDown_color() {
        return upOrDown_color;
    }

    public void setUpOrDown_color(int upOrDown_color) {
        this.upOrDown_color = upOrDown_color;
    }

    public int getBuyOrSell_color() {
        return buyOrSell_color;
    }

    public void setBuyOrSell_color(int buyOrSell_color) {
        this.buyOrSell_color = buyOrSell_color;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getSetCode() {
        return setCode;
    }

    public void setSetCode(Integer setCode) {
        this.setCode = setCode;
    }
}
