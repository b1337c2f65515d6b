package com.syvitix.Control;

/**
 * 订阅对象: 通过 tdxAppFuncs.RegisterSubscribeObj 按关键字注册,收到 SendSubscribeNotification
 */
public interface IRegWebInterface {
    int GetRegWebType();

    void onSendOper(String strCallBack, String strOperType, String strParam);
}
