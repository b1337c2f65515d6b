/*
 * Sets the alpha of the window that tdxAppFuncs reports, by editing its layout parameters.
 */
package com.syvitix.tdxUtil;

import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * 界面小工具
 */
public class ToolUtil {
    /**
     * 主窗口透明度 (弹出框显示时变暗 0.7, 关闭时恢复 1)
     */
    public static void backgroundAlpha(float fAlpha) {
        Window theWindow = tdxAppFuncs.getInstance().getWindow();
        if (theWindow == null)
            return;
        WindowManager.LayoutParams lp = theWindow.getAttributes();
        // This takes effect only once setAttributes hands the parameters back; 0 is fully
        // transparent and 1 is opaque.
        lp.alpha = fAlpha;
        theWindow.setAttributes(lp);
    }
}
