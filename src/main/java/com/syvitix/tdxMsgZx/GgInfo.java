/*
 * Plain mutable record with non-null defaults: empty name and code, market 0, flag 0.
 */
package com.syvitix.tdxMsgZx;

/**
 * 一条个股提醒: 证券名称、代码、市场和提醒标志 (已设置的提醒项)
 */
public class GgInfo {
    public String mName = "";
    public String mCode = "";
    public int mSetCode = 0;
    public int mFlag = 0;
}
