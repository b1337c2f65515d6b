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
}
