/*
 * Contract for a module proxy: init and exit with a Context, a query for the module's interface
 * object, a per-module action call that returns an int and fills an OemResultTemp, and a
 * module-to-module call.
 */
package com.syvitix.tdxOemInterface;

import android.content.Context;

public interface ITdxQsProxy {
    void tdxModuleInit(Context context);
    void tdxModuleExit(Context context);
    Object QueryModuleInterface();
    /* 处理执行模块的外传
    params:
     tdxmoduleid:当前模块
     action:对应的操作
     oemResT:返回参数
    */
    int tdxQsProxy(Context context, String tdxmoduleid, String action, OemResultTemp oemResT, Object... args);
    //模块之间的交互
    String tdxQsProxyModuleActions(Context context,String fromID, String toID, Object actionParams, OemResultTemp oemResT, ITdxQsProxyResultListener proxyResultlistener, Object... args);
    /**
     * Callback for results of tdxQsProxyModuleActions, tagged by source, target and action.
     */
    interface ITdxQsProxyResultListener {
        void qsProxyResultListener(String fromID, String toID, String action,Object resule);
    }
}
