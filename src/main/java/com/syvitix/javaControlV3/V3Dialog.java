/*
 * A dialog that sets its window gravity to the right or bottom edge before showing, chosen on each
 * call to show(boolean).
 */
package com.syvitix.javaControlV3;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * V3风格的弹出对话框: 横屏时靠右显示, 竖屏时靠底部显示
 */
public class V3Dialog extends Dialog {

    public V3Dialog(Context context) {
        super(context);
    }

    /**
     * bViewHp 为横屏 (右侧) 显示, 否则在底部显示
     */
    public void show(boolean bViewHp) {
        // getWindow can return null; the dialog then shows in its default position.
        Window theWindow = getWindow();
        if (theWindow != null)
            theWindow.setGravity(bViewHp ? Gravity.RIGHT : Gravity.BOTTOM);
        show();
    }
}
