/*
 * Credit-account order base that reuses V2JyWtBaseViewPt and sets host type 1 after the base
 * constructor runs.
 */
package com.syvitix.JyViewV3;

import android.content.Context;

/**
 * 信用帐户委托界面的基类: 与普通委托相同的代码选择对话框, 主站类型为信用 (1)
 */
public class V2JyWtBaseViewXy extends V2JyWtBaseViewPt {
    protected boolean mbV2JyWtView2XyFlag = false;

    public V2JyWtBaseViewXy(Context context) {
        super(context);
        mHostType = 1;
    }
}
