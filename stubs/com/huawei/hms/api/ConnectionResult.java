package com.huawei.hms.api;

/**
 * Stand-in for the Huawei HMS SDK's connection result (HMS is not served here): the error code of
 * a failed connect.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int mnErrorCode;

    public ConnectionResult(int nErrorCode) {
        mnErrorCode = nErrorCode;
    }

    public int getErrorCode() {
        return mnErrorCode;
    }
}
