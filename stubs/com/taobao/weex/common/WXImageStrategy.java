package com.taobao.weex.common;

/**
 * Stand-in for the Weex image loading options (com.taobao.weex.common.WXImageStrategy), handed to
 * the image adapter; none is read here.
 */
public class WXImageStrategy {
}
