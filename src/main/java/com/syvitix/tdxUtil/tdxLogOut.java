/*
 * Thin wrappers over android.util.Log, plus a timestamped timing line under the tag tdxRunTime.
 */
package com.syvitix.tdxUtil;

import android.util.Log;

/**
 * 日志输出
 */
public class tdxLogOut {
    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into "null" rather than passing null to Log.
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * 计时日志: 记下时刻 (毫秒) 和说明
     */
    public static void testRunTime(String msg) {
        Log.d("tdxRunTime", System.currentTimeMillis() + " " + msg);
    }
}
