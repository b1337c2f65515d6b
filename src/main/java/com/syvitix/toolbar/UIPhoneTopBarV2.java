package com.syvitix.toolbar;

import android.content.Context;

/**
 * 手机顶栏V2: 右侧按钮显示 Level2 开关状态
 */
public class UIPhoneTopBarV2 extends UIPhoneTopBar {
    public UIPhoneTopBarV2(Context context) {
        super(context);
    }

    /**
     * nLevel2: Level2 登录状态 (tdxAppFuncs.IsLevel2Login), 非0 为已登录
     */
    public void setLevelSwitchText(int nLevel2) {
        SetTitleBtnInfo(nLevel2 != 0 ? "L2" : "L1", 0);
    }
}
