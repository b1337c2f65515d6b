/*
 * Process-wide singleton that looks up one security's order marks on a given day's intraday chart
 * by handing the request to the quote core's trade data.
 */
package com.syvitix.tdxcfg;

import android.content.Context;

import com.syvitix.AndroidCore.tdxProcessHq;

/**
 * 个股界面的交易下单信息 (单例): 某天分时图上的下单记录
 */
public class tdxHqggJyInfo {
    private static tdxHqggJyInfo mInstance = null;
    /**
     * The Context argument is not used; the first call creates the single instance.
     */
    public static synchronized tdxHqggJyInfo getInstance(Context context) {
        if (mInstance == null)
            mInstance = new tdxHqggJyInfo();
        return mInstance;
    }

    /**
     * nDate 那天该证券的下单 (同当日委托的交易标识数据), 没有时 BSLIST 为空
     */
    public String getFstJyxdInfo(String szCode, int nSetcode, int nDate) {
        return tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(szCode, nSetcode, nDate);
    }
}
