package com.syvitix.hq.hqggModule;

import org.json.JSONObject;

/**
 * K线训练的头部 (FxtTrainTitle 或 PK 网页 FxtTrainWebPk): 训练界面把K线、训练、开始和结算数据交给它
 */
public interface FxtTrainTitleInterface {
    void ExitView();

    /**
     * 当前K线 {Open, High, Low, Close (昨收), Hsl, Amount}
     */
    void SetFxtData(JSONObject jsData);

    /**
     * 训练状态 {earningRate 收益率%, ...}
     */
    void SetTrainData(JSONObject jsData);

    void SetInitData(JSONObject jsData);

    void SetOverData(JSONObject jsData);
}
