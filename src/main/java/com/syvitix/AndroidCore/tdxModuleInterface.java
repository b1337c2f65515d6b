/*
 * Contract for pluggable modules. Only tdxSetModuleActions must be implemented, while init, exit,
 * query, web call and interface lookup have defaults that do nothing or return a fixed value.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

/**
 * 功能模块接口: 由 tdxAppFuncs 按名字注册和查找
 */
public interface tdxModuleInterface {
    interface tdxActionResultListener {
        void actionResult(String szResult, String szParam1, String szParam2, Object objParam);
    }

    String tdxSetModuleActions(Context theAppContext, String tdxSetKey, String tdxSetParam, Object objParam,
                               tdxActionResultListener listener);

    // 网页调用模块的回调: (页面ID, 函数名, 回调名, 结果码, 结果文字, 附加)
    interface tdxModeuleWebCallListener {
        void onCallBackListener(String szPageID, String szFuncName, String szCallBack, int nRet, String szRet, String szParam);
    }

    // 模块加载时调用 (缺省不处理)
    default void tdxModuleInit(ITdxAppCoreInterface theAppCoreIn, Context theAppContext) {
    }

    default void tdxModuleExit(Context theAppContext) {
    }

    default String tdxQueryModuleInfo(Context theAppContext, String strKey, String strParam, Object objParam) {
        // "#NoProcess#" is the default answer and marks that the module did not handle the key,
        // which callers can tell apart from an empty result.
        return "#NoProcess#";
    }

    default String tdxSetModuleWebCall(Context theAppContext, String tdxFuncName, String tdxFuncParam,
                                       String tdxCallBack, String tdxPageID, tdxModeuleWebCallListener listener) {
        return "#NoProcess#";
    }

    /**
     * Null unless a module overrides this to expose an extra interface object.
     */
    default Object QueryModuleInterface() {
        return null;
    }
}
