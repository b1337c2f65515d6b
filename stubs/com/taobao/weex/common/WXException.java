package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK exception (com.taobao.weex.common.WXException).
 */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
