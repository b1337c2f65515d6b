/*
 * Futures order controller that only passes the context and view to the inherited base
 * constructor.
 */
package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyViewCtroller;

/**
 * 期货委托界面的控制器: 界面尚无委托请求, 只有控制器的公共部分
 */
public class V2JyQhWtView2Ctroller extends V2JyViewCtroller {
    public V2JyQhWtView2Ctroller(Context context, V2JyBaseView view) {
        super(context, view);
    }
}
