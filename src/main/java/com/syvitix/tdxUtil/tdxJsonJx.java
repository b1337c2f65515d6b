/*
 * Wraps a function result string in a tdxT2EEReuslt.
 */
package com.syvitix.tdxUtil;

import com.syvitix.AndroidCore.tdxT2EEReuslt;

import org.json.JSONObject;

/**
 * JSON 结果解析
 */
public class tdxJsonJx {
    /**
     * 解析功能调用的结果; 不是 JSON 时 mErrorCode 为 -1
     */
    public static tdxT2EEReuslt ProecessT2EEResult(String szResult) {
        try {
            // Null, non-JSON text or any exception while building the result yields error -1
            // instead.
            return new tdxT2EEReuslt(new JSONObject(szResult));
        } catch (Exception e) {
            return new tdxT2EEReuslt(-1, "结果格式错误");
        }
    }
}
