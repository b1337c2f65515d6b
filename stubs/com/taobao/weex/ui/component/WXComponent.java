package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

/**
 * Stand-in for the Weex component base (com.taobao.weex.ui.component.WXComponent): keeps the
 * instance, the parent and the data; a subclass builds its host view in initComponentHostView.
 */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mData = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    // 建立宿主视图 (SDK 在布局时调用)
    public T createView() {
        if (mHost == null && mInstance != null)
            mHost = initComponentHostView(mInstance.getContext());
        return mHost;
    }

    public T getHostView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public BasicComponentData getBasicComponentData() {
        return mData;
    }

    /**
     * Only drops the host view reference, unlike the Weex component, whose destroy does further
     * cleanup.
     */
    public void destroy() {
        mHost = null;
    }
}
