/*
 * Exposes tdxFuncCall to Weex scripts and forwards the name and parameter to tdxAppFuncs, with an
 * empty first argument and no callback.
 */
package com.syvitix.weex.module;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Weex 模块 webcall: 页面调用原生功能, 同网页的功能调用 (tdxAppFuncs.tdxFuncCall)
 */
public class TdxWebCallModule extends WXModule {
    @JSMethod
    public void tdxFuncCall(String szFuncName, String szParam) {
        tdxAppFuncs.getInstance().tdxFuncCall("", szFuncName, szParam, null);
    }
}
