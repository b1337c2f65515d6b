/*
 * Looks up resource IDs by name and type in the app's own package. Each method returns 0 when no
 * resource of that type has the name, so callers must check for 0 before using the ID.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

/**
 * 按名称取资源号
 */
public class tdxResourceUtil {
    /**
     * 样式号, 没有该样式时为 0
     */
    public static int getStyleId(Context context, String szName) {
        // The name must match the declared entry name exactly, since it is not lower-cased here as
        // tdxPicManage does.
        return context.getResources().getIdentifier(szName, "style", context.getPackageName());
    }

    public static int getDrawableId(Context context, String szName) {
        return context.getResources().getIdentifier(szName, "drawable", context.getPackageName());
    }

    public static int getLayoutId(Context context, String szName) {
        return context.getResources().getIdentifier(szName, "layout", context.getPackageName());
    }

    public static int getId(Context context, String szName) {
        return context.getResources().getIdentifier(szName, "id", context.getPackageName());
    }

    public static int getStringId(Context context, String szName) {
        return context.getResources().getIdentifier(szName, "string", context.getPackageName());
    }
}
