package com.syvitix.AndroidCore;

/**
 * 个股界面的交易数据 (委托买卖点): 委托后标记为需要重新查询
 */
public class tdxHqggJyData {
    private boolean mbBsDataLoaded = false;

    /**
     * bLoaded 为 false 时下次使用前重新查询
     */
    public void LoadBsDataByWeb(boolean bLoaded) {
        mbBsDataLoaded = bLoaded;
    }
}
