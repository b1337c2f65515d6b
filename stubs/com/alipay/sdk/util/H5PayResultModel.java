package com.alipay.sdk.util;

/**
 * Stand-in for the Alipay SDK's H5 payment result: result code and the page to return to.
 */
public class H5PayResultModel {
    private final String mszResultCode;
    private final String mszReturnUrl;

    public H5PayResultModel(String szResultCode, String szReturnUrl) {
        mszResultCode = szResultCode;
        mszReturnUrl = szReturnUrl;
    }

    public String getResultCode() {
        return mszResultCode;
    }

    public String getReturnUrl() {
        return mszReturnUrl;
    }
}
