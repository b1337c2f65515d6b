package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served). Every payment answers unpaid
 * (resultStatus 6001, cancelled) unless a test has called SetPaidForTest(true); then 9000.
 */
public class PayTask {
    private static boolean mbPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: make the following payments answer paid (9000).
     */
    public static void SetPaidForTest(boolean bPaid) {
        mbPaid = bPaid;
    }

    private static String ResultStatus() {
        return mbPaid ? "9000" : "6001";
    }

    /**
     * App payment: {resultStatus, result, memo}.
     */
    public Map<String, String> payV2(String szOrderInfo, boolean bShowLoading) {
        Map<String, String> theResult = new HashMap<>();
        theResult.put("resultStatus", ResultStatus());
        theResult.put("result", mbPaid ? "{\"out_trade_no\":\"" + szOrderInfo + "\"}" : "");
        theResult.put("memo", mbPaid ? "" : "用户中途取消");
        return theResult;
    }

    /**
     * H5 payment: a page URL of Alipay's pay gateway is taken over and answered through the
     * callback; other URLs are left to the page.
     */
    public boolean payInterceptorWithUrl(String szUrl, boolean bShowLoading, H5PayCallback callback) {
        if (szUrl == null || !szUrl.contains("alipay"))
            return false;
        if (callback != null)
            callback.onPayResult(new H5PayResultModel(ResultStatus(), szUrl));
        return true;
    }
}
