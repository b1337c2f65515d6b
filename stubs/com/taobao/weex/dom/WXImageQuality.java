package com.taobao.weex.dom;

/**
 * Stand-in for the Weex image quality (com.taobao.weex.dom.WXImageQuality), handed to the image
 * adapter.
 */
public enum WXImageQuality {
}
