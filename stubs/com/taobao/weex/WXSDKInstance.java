package com.taobao.weex;

import android.content.Context;

/**
 * Stand-in for a Weex page instance (com.taobao.weex.WXSDKInstance): its context and id.
 */
public class WXSDKInstance {
    private static int mNextId = 1;
    private final Context mContext;
    private final String mInstanceId;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(mNextId++);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }
}
