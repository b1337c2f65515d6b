package com.syvitix.tdxOemInterface;

import android.content.Context;

/**
 * Lets a module hand an action with a string parameter to another handler.
 */
public interface ITdxRedirectNotify {
    /*******
     *
     * @param context
     * @param tdxmoduleid 当前模块id
     * @param Action  指令
     * @param Param   参数
     * @param args   后续
     */
    int tdxRedirectNotify(Context context, String tdxmoduleid, String Action,String Param, Object... args);
}
