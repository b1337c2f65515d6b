package com.syvitix.HqCardViewUI;

/**
 * One cell of the sector grid (QSGridViewAdapter): the sector with its code and change, its
 * leading stock with its change, and the topic id a tap opens (empty for none). The up flags are
 * 1 up, 2 down, 0 unchanged.
 */
public class QSGridViewBean {
    private String fieldName;           //板块名称
    private String fieldCode;           //板块代码
    private int fieldSetCode;           //板块市场
    private float fieldZdf;             //板块涨跌幅(%)
    private int fieldUpFlag;            //板块涨跌标志
    private String companyName;         //领涨股名称
    private float companyZdf;           //领涨股涨跌幅(%)
    private int companyUpFlag;          //领涨股涨跌标志
    private String ztId;                //专题ID

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public int getFieldSetCode() {
        return fieldSetCode;
    }

    public void setFieldSetCode(int fieldSetCode) {
        this.fieldSetCode = fieldSetCode;
    }

    public float getFieldZdf() {
        return fieldZdf;
    }

    public void setFieldZdf(float fieldZdf) {
        this.fieldZdf = fieldZdf;
    }

    public int getFieldUpFlag() {
        return fieldUpFlag;
    }

    public void setFieldUpFlag(int fieldUpFlag) {
        this.fieldUpFlag = fieldUpFlag;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public float getCompanyZdf() {
        return companyZdf;
    }

    public void setCompanyZdf(float companyZdf) {
        this.companyZdf = companyZdf;
    }

    public int getCompanyUpFlag() {
        return companyUpFlag;
    }

    public void setCompanyUpFlag(int companyUpFlag) {
        this.companyUpFlag = companyUpFlag;
    }

    public String getZtId() {
        return ztId;
    }

    public void setZtId(String ztId) {
        this.ztId = ztId;
    }
}
