/*
 * Registers itself with the app core under the name tdxFrameworkModule at init, then routes web
 * page calls by function name to the TdxFrameworkUtil singleton. tdxModuleInit should run first,
 * so mContext can stand in when a call passes a null Context. Handled names return an empty
 * string, and their results go through the listener or TdxFrameworkUtil. Any other name returns
 * "#NoProcess#".
 */
package com.syvitix.tdxframework;

import android.content.Context;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 框架模块 (tdxFrameworkModule): 网页调用 集群信息 / 系统网络状态 / 资产分析权限, 交给 TdxFrameworkUtil
 */
public class tdxFrameworkModule implements tdxModuleInterface {
    private Context mContext = null;

    @Override
    public void tdxModuleInit(ITdxAppCoreInterface theAppCoreIn, Context theAppContext) {
        mContext = theAppContext;
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxFrameworkModule", this);
    }

    @Override
    public String tdxSetModuleActions(Context theAppContext, String tdxSetKey, String tdxSetParam, Object objParam,
                                      tdxActionResultListener listener) {
        // No module actions are handled here; every key returns null.
        return null;
    }

    /**
     * tdxGetLoadInfoByClusterID {ClusterID, TradeHost}; tdxGetSystemNetStat;
     * tdxCheckZcfxPermission {SwitchFlag, TipInfo} (结果写入图上买卖点状态或打开无权限页)
     */
    @Override
    public String tdxSetModuleWebCall(Context theAppContext, String tdxFuncName, String tdxFuncParam,
                                      String tdxCallBack, String tdxPageID, tdxModeuleWebCallListener listener) {
        // Falls back to the Context saved at init; before init both may be null.
        Context context = theAppContext != null ? theAppContext : mContext;
        // A null function name is mapped to "" and so falls to the default branch.
        switch (tdxFuncName == null ? "" : tdxFuncName) {
            case "tdxGetLoadInfoByClusterID":
                TdxFrameworkUtil.getInstance().tdxGetLoadInfoByClusterID(context, tdxFuncName, tdxFuncParam, tdxCallBack,
                        tdxPageID, listener);
                return "";
            case "tdxGetSystemNetStat":
                TdxFrameworkUtil.getInstance().tdxGetSystemNetStat(context, tdxFuncName, tdxFuncParam, tdxCallBack,
                        tdxPageID, listener);
                return "";
            case "tdxCheckZcfxPermission":
                try {
                    // A malformed parameter string throws JSONException, answered with code -1 and
                    // "参数错误" through the listener when one is given.
                    JSONObject theParam = new JSONObject(tdxFuncParam);
                    // A missing SwitchFlag becomes -1 and a missing TipInfo becomes ""; the third
                    // argument is passed as null.
                    TdxFrameworkUtil.getInstance().checkFlag(theParam.optInt("SwitchFlag", -1), theParam.optString("TipInfo"), null);
                } catch (JSONException e) {
                    if (listener != null)
                        listener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
                }
                return "";
            default:
                return "#NoProcess#";
        }
    }
}
