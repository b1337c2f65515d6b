package com.syvitix.HqCardViewUI;

/**
 * One index card of the market index strip. Every field is display text: the card shows the
 * values as given, and "" marks a card whose answer has not arrived yet.
 */
public class ZhiShuBean {
    private String name;                //指数名称
    private String total;               //最新价
    private String changeNumber;        //涨跌额, "+" 开头为涨
    private String changePercentage;    //涨跌幅
    private String code;                //代码
    private String setCode;             //市场

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getChangeNumber() {
        return changeNumber;
    }

    public void setChangeNumber(String changeNumber) {
        this.changeNumber = changeNumber;
    }

    public String getChangePercentage() {
        return changePercentage;
    }

    public void setChangePercentage(String changePercentage) {
        this.changePercentage = changePercentage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSetCode() {
        return setCode;
    }

    public void setSetCode(String setCode) {
        this.setCode = setCode;
    }
}
