package com.syvitix.javaControlV2;

/**
 * 闪电交易窗口显示状态的监听 (1 显示, 0 关闭)
 */
public interface ITdxSdjyShowStateListener {
    void onSdjyShowStateChg(int nState);
}
