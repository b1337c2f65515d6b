/*
 * Holds two shared constants: a temporary indicator name and a float tolerance for comparing
 * decimals.
 */
package com.syvitix.hq.tdxDefine;

public class CDefine {
    public static final String ZB_JSQN = "技术擒牛";					//计算器.自定义系统指标用的零时名字

    public final static float COMPPREC = 0.00001f;					//小数比较精度

}
