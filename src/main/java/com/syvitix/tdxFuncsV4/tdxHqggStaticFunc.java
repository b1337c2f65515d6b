/*
 * Static helpers for the stock detail screen. One market check gates both the tick-by-tick feature
 * and the Level2 status bar. A builder packs a clicked quote price, together with the security's
 * code, name and market, into a JSON message and hands it to the embedding host's listener.
 */
package com.syvitix.tdxFuncsV4;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股界面的静态函数: 逐笔支持、Level2 状态栏的显示、OEM 模式下的盘口价格点击
 */
public class tdxHqggStaticFunc {
    /**
     * 有逐笔成交的市场: 深圳 (0)、上海 (1)
     */
    public static boolean IsSupZhuBi(int nSetcode) {
        return nSetcode == 0 || nSetcode == 1;
    }

    /**
     * 个股右侧盘口是否显示 Level2 状态栏: 券商设置 HQGGSHOWL2BTN 为1时, 沪深个股 (非指数) 显示
     */
    public static boolean IsHqggShowL2Btn(String szCode, int nSetcode) {
        // The broker setting is checked first. Any value other than 1, including the default 0
        // when the key is absent, hides the bar whatever the market.
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGSHOWL2BTN", 0) != 1)
            return false;
        // Both conditions must hold: a market with tick data and a code that is not an index.
        return IsSupZhuBi(nSetcode) && !tdxStaticFuns.IsZs(szCode, nSetcode);
    }

    /**
     * OEM 模式下点击盘口价格: 通知主程序 HQGGPRICECLICK, PARAM0 为 {ZQCODE,ZQNAME,ZQSETCODE,PRICE,TYPE}
     */
    public static void ProcessOemPriceClick(UIViewBase.tdxViewOemListener listener, String szCode, int nSetcode,
                                            String szName, String szPrice, String szType) {
        if (listener == null)
            return;
        JSONObject theParam = new JSONObject();
        try {
            theParam.put("ZQCODE", szCode);
            theParam.put("ZQNAME", szName);
            theParam.put("ZQSETCODE", nSetcode);
            theParam.put("PRICE", szPrice);
            theParam.put("TYPE", szType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSON error above is only printed, and the message is still sent with the fields that
        // were put before the failure.
        tdxCallBackMsg theMsg = new tdxCallBackMsg("HQGGPRICECLICK");
        theMsg.SetParam(theParam.toString());
        listener.onOemNotify(theMsg.GetMsgObj());
    }
}
