/*
 * Singleton that resolves drawables by resource name and caches each one's ConstantState. Later
 * calls then build a fresh Drawable from the shared state without another resource lookup.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Locale;

/**
 * 图片管理 (单例): 按名称取 drawable 资源, 已取过的名称直接由缓存给出
 */
public class tdxPicManage {
    private static tdxPicManage mInstance = null;

    private final HashMap<String, Drawable.ConstantState> mDrawableList = new HashMap<>();

    public static synchronized tdxPicManage getInstance() {
        if (mInstance == null)
            mInstance = new tdxPicManage();
        return mInstance;
    }

    /**
     * 名称 (转小写) 对应的 drawable, 每次给出新的对象; 没有该资源时为 null
     */
    public Drawable GetCacheDrawable(String szName) {
        Context theContext = tdxAppFuncs.getInstance().GetAppContext();
        if (szName == null || szName.isEmpty() || theContext == null)
            return null;
        // The cache key is the name as given, while the lookup uses its lower-case form, so "Icon"
        // and "icon" get separate entries for the same resource.
        Drawable.ConstantState theState = mDrawableList.get(szName);
        if (theState == null) {
            int nResID = theContext.getResources().getIdentifier(szName.toLowerCase(Locale.ROOT), "drawable",
                    theContext.getPackageName());
            if (nResID == 0)
                return null;
            Drawable theDrawable = theContext.getDrawable(nResID);
            // A drawable without a ConstantState cannot be cloned, so it is returned uncached and
            // looked up again on the next call.
            if (theDrawable == null || theDrawable.getConstantState() == null)
                return theDrawable;
            theState = theDrawable.getConstantState();
            mDrawableList.put(szName, theState);
        }
        // Each caller gets its own Drawable, so changing bounds or alpha on one leaves the others
        // unchanged.
        return theState.newDrawable(theContext.getResources());
    }
}
