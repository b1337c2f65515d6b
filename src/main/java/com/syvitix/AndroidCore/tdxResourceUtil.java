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
        return context.getResources().getIdentifier(szName, "style", context.getPackageName());
    }
}
