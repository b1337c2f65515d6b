/*
 * Credit-account order controller with no members of its own; it reuses all of
 * V4JyWtViewCtroller's requests and callbacks.
 */
package com.syvitix.JyViewV4;

import android.content.Context;

import com.syvitix.jyViewV2.V2JyBaseView;

/**
 * 信用帐户委托界面的控制器: 请求与股票委托相同, 业务由界面的买卖标志区分
 */
public class V4JyWtViewXyCtroller extends V4JyWtViewCtroller {
    public V4JyWtViewXyCtroller(Context context, V2JyBaseView view) {
        super(context, view);
    }
}
