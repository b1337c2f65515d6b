/*
 * Host interface that each module receives at init. It lets modules reach the current main
 * activity, and its default method forwards keyed notification subscriptions to tdxAppFuncs.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;

/**
 * 模块初始化时拿到的主程序接口
 */
public interface ITdxAppCoreInterface {
    Activity getMainActivity();

    // 按关键字订阅通知 (tdxAppFuncs.SendSubscribeNotification 发出)
    default void RegisterSubscribeObj(com.syvitix.Control.IRegWebInterface pRegWeb, String szKey, String szParam) {
        tdxAppFuncs.getInstance().RegisterSubscribeObj(pRegWeb, szKey, szParam);
    }
}
