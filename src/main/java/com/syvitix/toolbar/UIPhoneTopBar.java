/*
 * Phone top bar where type 1 hides the whole bar and any other type shows it.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.view.View;

/**
 * 手机顶栏: 类型0 正常, 1 隐藏
 */
public class UIPhoneTopBar extends UITopBar {
    public UIPhoneTopBar(Context context) {
        super(context);
    }

    public void SetTopBarType(int nType) {
        mLayout.setVisibility(nType == 1 ? View.GONE : View.VISIBLE);
    }
}
