package com.syvitix.AndroidCore;

import android.content.Context;

/**
 * 推送消息点击处理的基类: 子类由 tdxPushUtil 按登记的类创建, 处理点击的消息内容
 */
public class tdxRecPushMsgBase {
    protected Context mContext;

    public tdxRecPushMsgBase(Context context) {
        mContext = context;
    }

    /**
     * 点击了推送通知, strPushContent 为消息内容 (JSON)
     */
    public void onNotificationMessageClicked(Context context, String strPushContent) {
    }
}
