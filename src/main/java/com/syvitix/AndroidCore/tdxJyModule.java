/*
 * Handles trade-module actions by key. Both quit keys close the trading view through the root
 * view, and QuitTradeSession also ends the session whose name arrives in tdxSetParam. The query
 * keys answer from the current login state. Any unmatched key or failed query yields an empty
 * string.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

import com.syvitix.tdxTx.tdxTx;

/**
 * 交易模块: 退出交易 (QuitTrade / QuitTradeSession) 和当前交易类型查询 (query_curjytype)
 */
public class tdxJyModule implements tdxModuleInterface {
    @Override
    public String tdxSetModuleActions(Context theAppContext, String tdxSetKey, String tdxSetParam, Object objParam,
                                      tdxActionResultListener listener) {
        switch (tdxSetKey) {
            case "QuitTrade":
                tdxAppFuncs.getInstance().GetRootView().ExitJy();
                return "";
            case "QuitTradeSession":
                tdxAppFuncs.getInstance().GetRootView().ExitJy();
                // This runs after ExitJy, so the trading view is already closed when the named
                // session is dropped.
                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(tdxSetParam);
                return "";
            case "query_tradeUserInfo": {
                // 当前交易账户 {qsid, hostType, dlzh, zjzh}; 未登录时为空
                com.syvitix.jyViewV2.tdxV2JyUserInfo theUser = com.syvitix.tdxJyInfo.tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                if (theUser == null)
                    return "";
                try {
                    return new org.json.JSONObject().put("qsid", 0).put("hostType", theUser.mHostType)
                            .put("dlzh", theUser.mstrDlzh).put("zjzh", theUser.mstrDlzh).toString();
                } catch (org.json.JSONException e) {
                    // A JSONException while building the object also gives "" instead of a partial
                    // object.
                    return "";
                }
            }
            case "query_curjytype":
                // 0 普通交易; 未登录时为空
                return tdxAppFuncs.getInstance().IsJyLogin(-1) ? "0" : "";
            default:
                return "";
        }
    }
}
