/*
 * Plain order view that only turns on mbV2JyWtView2Flag after the base constructor.
 */
package com.syvitix.JyViewV3;

import android.content.Context;

/**
 * 普通委托界面 (代码选择对话框按它区分沪深与港股通代码)
 */
public class V2JyWtView2 extends V2JyWtBaseViewPt {
    public V2JyWtView2(Context context) {
        super(context);
        mbV2JyWtView2Flag = true;
    }
}
