/*
 * Writes debug messages under the fixed log tag HMSAgent.
 */
package com.syvitix.tdxthirdpush.huaweiPush.common;

import android.util.Log;

/**
 * 华为推送的日志输出
 */
public class HMSAgentLog {
    private static final String TAG = "HMSAgent";

    public static void d(String szMsg) {
        Log.d(TAG, szMsg);
    }
}
