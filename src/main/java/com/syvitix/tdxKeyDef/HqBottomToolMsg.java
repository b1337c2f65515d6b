/*
 * Holds string constants naming messages for the quotation bottom bar, plus one lookup key. They
 * carry no behavior: senders and handlers must use these exact values, so changing a value breaks
 * any code that matches on it.
 */
package com.syvitix.tdxKeyDef;

/**
 * 行情底部栏消息定义
 */
public class HqBottomToolMsg {
    //指数数据刷新
    public static final String MSG_REFZSDATA = "RefZsData";
    public static final String MSG_ONTIMER="OnTimer";

    //显示隐藏指数栏
    public static final String MSG_SHOWHIDEZS="ShowHideZs";
    public static final String KEY_GETBOTTOMBARZSHQ="tdxGetBottomBarZsHQ";
    public static final String MSG_SETSTKINFO = "SetStkInfo";

    public static final String MSG_CLICKPRICE = "ClickPrice";
    public static final String MSG_LOGIN_SUC = "LoginSuc";
    public static final String MSG_JYWTPOUPUWINSTATECHANGED = "JyWtPoupuWinStateChanged";
    public static final String MSG_SHOWGGBOTTOMMOREDIALOG ="ShowGGBottomMoreDialog";

    public static final String MSG_HQGGEXIT_GGRTRADE = "HqggExitGgTrade";
    public static final String MSG_SHOWWEBMOREDIALOG = "ShowWebMoreDialog";
}
