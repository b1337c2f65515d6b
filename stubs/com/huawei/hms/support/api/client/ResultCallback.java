package com.huawei.hms.support.api.client;

/**
 * Stand-in for the Huawei HMS SDK's result callback (HMS is not served here).
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
