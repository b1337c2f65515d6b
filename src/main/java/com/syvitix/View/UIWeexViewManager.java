/*
 * Process-wide registry that maps a Weex instance ID to its open UIWeexView. InitInstance must run
 * before getInstance, which otherwise returns null, and a lookup only finds views that were added
 * and not yet removed.
 */
package com.syvitix.View;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * Weex 界面管理: 按 Weex 实例ID 找到打开着的 UIWeexView
 */
public class UIWeexViewManager {
    private static UIWeexViewManager mInstance = null;
    private final Context mContext;
    /**
     * Insertion-ordered map; adding the same ID again replaces the earlier view.
     */
    private final LinkedHashMap<String, UIWeexView> mWeexViewList = new LinkedHashMap<>();

    private UIWeexViewManager(Context context) {
        mContext = context;
    }

    /**
     * Only the first call creates the instance; later calls, even with another context, keep the
     * first one.
     */
    public static void InitInstance(Context context) {
        if (mInstance == null)
            mInstance = new UIWeexViewManager(context);
    }

    public static UIWeexViewManager getInstance() {
        return mInstance;
    }

    public void AddUIWeexView(String szInstanceId, UIWeexView theView) {
        mWeexViewList.put(szInstanceId, theView);
    }

    public void RemoveUIWeexView(String szInstanceId) {
        mWeexViewList.remove(szInstanceId);
    }

    public UIWeexView GetUIWeexViewByInstancId(String szInstanceId) {
        if (szInstanceId == null)
            return null;
        return mWeexViewList.get(szInstanceId);
    }
}
