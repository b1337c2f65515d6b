package com.huawei.hms.support.api.push;

/**
 * Stand-in for the Huawei HMS push SDK's exception (HMS is not served here).
 */
public class PushException extends Exception {
    public PushException(String szMsg) {
        super(szMsg);
    }
}
