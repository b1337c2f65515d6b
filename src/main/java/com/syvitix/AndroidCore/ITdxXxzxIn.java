/*
 * Callback type for the message centre; a stock-alert query reports its result as a list of
 * GgInfo.
 */
package com.syvitix.AndroidCore;

import com.syvitix.tdxMsgZx.GgInfo;

import java.util.ArrayList;

/**
 * 资讯 (消息中心) 的接口
 */
public interface ITdxXxzxIn {
    /**
     * 个股提醒查询的结果: 已设置提醒的证券
     */
    interface QueryGGTXCallBackListener {
        void setQueryResultData(ArrayList<GgInfo> theList);
    }
}
