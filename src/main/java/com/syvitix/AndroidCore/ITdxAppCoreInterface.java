package com.syvitix.AndroidCore;

import android.app.Activity;

/**
 * 模块初始化时拿到的主程序接口
 */
public interface ITdxAppCoreInterface {
    Activity getMainActivity();
}
