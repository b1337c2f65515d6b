package com.syvitix.tdxthirdpush.huaweiPush.common;

import android.app.Activity;
import android.view.WindowManager;

/**
 * UI Utils
 */
public final class UIUtils
{
    /**
     * is Full Screen
     *
     * @param activity instance
     * @return true   current is full screen
     */
    public static boolean isActivityFullscreen(Activity activity)
    {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Tests only the FLAG_FULLSCREEN bit, so other window flags set alongside it don't change
        // the result.
        return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
}
