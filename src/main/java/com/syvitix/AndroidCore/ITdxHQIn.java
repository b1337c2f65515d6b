/*
 * Callback types for quote controls; a tapped order-book price and its side are reported as
 * strings.
 */
package com.syvitix.AndroidCore;

/**
 * 行情控件的接口
 */
public interface ITdxHQIn {
    /**
     * 盘口点击: 点中的价格和买卖方向 (SELL/BUY)
     */
    interface OnPkClickListener {
        void OnClick(String szPrice, String szType);
    }
}
