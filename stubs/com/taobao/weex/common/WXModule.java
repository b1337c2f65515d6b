package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex module base (com.taobao.weex.common.WXModule): the page instance it serves.
 */
public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
