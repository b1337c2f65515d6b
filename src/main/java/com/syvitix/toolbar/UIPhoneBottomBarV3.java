/*
 * Phone bottom bar that copies each focus change into a static menu ID, readable without an
 * instance.
 */
package com.syvitix.toolbar;

import android.content.Context;

/**
 * 手机底栏V3: 记录当前菜单项
 */
public class UIPhoneBottomBarV3 extends UIBottomBar {
    private static String mszCurMenuId = "";

    public UIPhoneBottomBarV3(Context context) {
        super(context);
    }

    public static String getCurMenuId() {
        return mszCurMenuId;
    }

    @Override
    protected void SetFocusNo(int nNo) {
        super.SetFocusNo(nNo);
        // Shared by all instances; an index outside the list, such as -1, stores "".
        mszCurMenuId = (nNo >= 0 && nNo < mItemList.size()) ? mItemList.get(nNo).mstrID : "";
    }
}
