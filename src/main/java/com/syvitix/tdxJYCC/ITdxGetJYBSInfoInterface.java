/*
 * Callback contract through which an embedding host supplies trade overlays. Each Get method takes
 * the request JSON, and the host answers later through the matching single-method listener, one
 * listener type per kind of data.
 */
package com.syvitix.tdxJYCC;

import org.json.JSONObject;

/**
 * OEM模式下由嵌入方提供的交易数据: 成本线, 分析图和分时图的买卖标识。
 * 请求为 {code, setcode, level, date}, 结果经监听返回
 */
public interface ITdxGetJYBSInfoInterface {
    interface tdxGetCccbxListener {
        void onGetCccbxData(JSONObject cccbxData);
    }

    interface tdxGetFxtBSDataListener {
        void onGetFxtBSData(JSONObject fxtBSData);
    }

    interface tdxGetZstBSDataListener {
        void onGetZstBSData(JSONObject zstBSData);
    }

    void GetCccbxByStkInfo(JSONObject reqData, tdxGetCccbxListener listener);

    void GetFxtBSDataByStkInfo(JSONObject reqData, tdxGetFxtBSDataListener listener);

    void GetZstBSDataByStkInfo(JSONObject reqData, tdxGetZstBSDataListener listener);
}
