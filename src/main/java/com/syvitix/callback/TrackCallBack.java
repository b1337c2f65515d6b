package com.syvitix.callback;

/**
 * 小程序容器 (tap) 的埋点回调: 页面激活、点击、双击
 */
public interface TrackCallBack {
    void tdxActivity();

    <T> void click(T t);

    void dbClick();
}
