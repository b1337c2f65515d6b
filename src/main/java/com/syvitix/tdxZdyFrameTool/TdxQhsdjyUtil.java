/*
 * Lazily created singleton that, for a futures market code, opens the configured futures order
 * item with the instrument's code, name and market in a Bundle, and reports whether it did.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;

/**
 * 期货闪电交易 (单例): 期货品种 (市场在框架设置 QHSETCODES 中, 缺省 28,29,30,47) 的查看详情改为打开期货委托 (项 Qh.wt)
 */
public class TdxQhsdjyUtil {
    private static TdxQhsdjyUtil mInstance = null;

    public static synchronized TdxQhsdjyUtil getInstance() {
        if (mInstance == null)
            mInstance = new TdxQhsdjyUtil();
        return mInstance;
    }

    public boolean IsQhSetcode(int nSetcode) {
        // The list is read from config on every call and each entry is trimmed: with "28, 29",
        // setcode 29 matches " 29".
        for (String szSetcode : tdxAppFuncs.getInstance().GetQsCfgStringFrame("QHSETCODES", "28,29,30,47").split(",")) {
            if (szSetcode.trim().equals(String.valueOf(nSetcode)))
                return true;
        }
        return false;
    }

    /**
     * 期货品种时打开期货委托并返回 true, 其他品种返回 false (由调用者处理)
     */
    public boolean openQhSdjy(Context context, tdxItemInfo itemInfo, int nSetcode, String szCode, String szName) {
        if (!IsQhSetcode(nSetcode))
            return false;
        tdxItemInfo theQhItem = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Qh.wt");
        // Without a Qh.wt item nothing opens and false is returned, as for other markets.
        if (theQhItem == null)
            return false;
        Bundle theData = new Bundle();
        theData.putString("zqdm", szCode);
        theData.putString("zqname", szName);
        theData.putInt("setcode", nSetcode);
        tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(theQhItem, theData);
        return true;
    }
}
