/*
 * Plain holder for one row of stock quote text, with a getter and a setter for each field.
 */
package com.syvitix.widget.zxg;

/**
 * 桌面小部件自选列表一行的行情: 名称、代码、市场、现价、涨跌、涨幅 (都是显示用的文字, 缺省为空串)
 */
public class StockInfo {
    /**
     * Every field starts as an empty string, so a row that was never filled shows blanks rather
     * than null; the setters store null as given.
     */
    private String name = "";
    private String code = "";
    private String setcode = "";
    private String now = "";
    private String change = "";
    private String changePercent = "";

    public StockInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSetcode() {
        return setcode;
    }

    public void setSetcode(String setcode) {
        this.setcode = setcode;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(String changePercent) {
        this.changePercent = changePercent;
    }
}
