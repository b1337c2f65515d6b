package com.taobao.weex;

/**
 * Stand-in for the Weex SDK debug environment switches (com.taobao.weex.WXEnvironment).
 */
public class WXEnvironment {
    public static boolean sDynamicMode = false;
    public static String sDynamicUrl = "";
    public static String sRemoteDebugProxyUrl = "";
    public static boolean sDebugServerConnectable = false;
}
