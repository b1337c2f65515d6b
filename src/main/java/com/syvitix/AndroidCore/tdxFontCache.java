/*
 * Loads asset fonts by file name and keeps each result in a shared map, failures included, so
 * createFromAsset runs at most once per name. Both getInstance and getTypeface are synchronized.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * 字体缓存 (单例): assets 中的字体文件按名字装载一次, 装载失败时为 null (即缺省字体)
 */
public class tdxFontCache {
    private static tdxFontCache mInstance = null;
    private final HashMap<String, Typeface> mFontMap = new HashMap<>();

    public static synchronized tdxFontCache getInstance() {
        if (mInstance == null)
            mInstance = new tdxFontCache();
        return mInstance;
    }

    /**
     * context 为 null 时用应用的 Context
     */
    public synchronized Typeface getTypeface(Context context, String szName) {
        if (mFontMap.containsKey(szName))
            return mFontMap.get(szName);
        Context theContext = context != null ? context : tdxAppFuncs.getInstance().GetAppContext();
        // When no context is available nothing is cached, so a later call that has a context can
        // still load the font.
        if (theContext == null)
            return null;
        Typeface theFont = null;
        try {
            theFont = Typeface.createFromAsset(theContext.getAssets(), szName);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // A failed load is stored as null, and because containsKey still finds the name, the
        // failure is not retried.
        mFontMap.put(szName, theFont);
        return theFont;
    }
}
