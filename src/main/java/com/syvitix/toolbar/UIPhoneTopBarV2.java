package com.syvitix.toolbar;

import android.content.Context;

/**
 * 手机顶栏V2: 右侧按钮显示 Level2 开关状态
 */
public class UIPhoneTopBarV2 extends UIPhoneTopBar {
    public UIPhoneTopBarV2(Context context) {
        super(context);
    }

    public void setLevelSwitchText(boolean bLevel2) {
        SetTitleBtnInfo(bLevel2 ? "L2" : "L1", 0);
    }
}
