/*
 * Two static checks of screen shape: whether the activity's window reports a display cutout, and
 * whether the full display is long enough to count as an all-screen device.
 */
package com.syvitix.javaControl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 屏幕形状: 刘海屏 (有显示切口), 全面屏 (长宽比不小于 1.97)
 */
public class NotchInScreen {
    /**
     * 界面窗口有显示切口 (Android 9 起); activity 为 null 或窗口未附着时为 false
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return false;
        View theDecorView = activity.getWindow().getDecorView();
        WindowInsets theInsets = theDecorView.getRootWindowInsets();
        return theInsets != null && theInsets.getDisplayCutout() != null;
    }

    public static boolean isAllScreenDevice(Context context) {
        WindowManager theManager = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (theManager == null)
            return false;
        DisplayMetrics theMetrics = new DisplayMetrics();
        theManager.getDefaultDisplay().getRealMetrics(theMetrics);
        // Taking the short and long sides makes the ratio independent of orientation: 1080×2340
        // gives 2.17 and counts as all-screen, while 1080×1920 gives 1.78 and does not.
        int nShort = Math.min(theMetrics.widthPixels, theMetrics.heightPixels);
        int nLong = Math.max(theMetrics.widthPixels, theMetrics.heightPixels);
        // The nShort > 0 check keeps a zero-sized display from reaching the division.
        return nShort > 0 && (float) nLong / nShort >= 1.97f;
    }
}
