/*
 * Static helpers for a quote detail screen. One opens one of two registered detail pages through
 * the app's UI item registry. Two compute pixel heights from size settings scaled by the vertical
 * rate, each with a fallback when the result is 0. One toggles fake bold on a TextView. No state
 * is kept between calls; each method reads the shared singletons when it runs.
 */
package com.syvitix.Util;

import android.os.Bundle;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;

public class GGToolUtil {
    public static boolean OpenFullWebView(String StockCode, String StockName, int StockType, boolean L2ggzs)
    {
        // The parameter string carries a time zone flag and 1 or 0 for the summer-date check, and
        // it goes unchanged to whichever page opens.
        String sMgUrlParam = "msgfrom=tick&TimeZone=" + IniFileFunc.getMgTimeZoneFlag() + "&SummerDate=" + (NativeFunc.AS_IsUsSummerDate() ? 1 : 0);
        // L2ggzs picks the Sec.L2MOREBSQUEUE item and otherwise Sec.L1MORETICK. If the chosen key
        // is not registered, the method returns false without opening anything; it returns true
        // once the open request is made.
        if (L2ggzs) {
            if(tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Sec.L2MOREBSQUEUE") == null)
            {
                return false;
            }
            Bundle bd = new Bundle();
            bd.putString("zqinfo", tdxStaticHqFuns.GetJsZqInfoStr(StockName, StockType, StockCode));
            bd.putString("URLPARAM", sMgUrlParam);
            tdxProcessHq.getInstance().OpenUIItemByID("Sec.L2MOREBSQUEUE", bd);
        } else {
            if(tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Sec.L1MORETICK") == null)
            {
                return false;
            }
            Bundle bd = new Bundle();
            bd.putString("zqinfo", tdxStaticHqFuns.GetJsZqInfoStr(StockName, StockType, StockCode));
            bd.putString("URLPARAM", sMgUrlParam);
            tdxProcessHq.getInstance().OpenUIItemByID("Sec.L1MORETICK", bd);
        }
        return true;
    }

    public static int getMaxHeight()
    {
        // The MaxHeight edge is multiplied by the vertical rate and truncated. A result of 0 falls
        // back to 620 scaled by the same rate.
        int MaxHeight = (int) ((tdxSizeSetV2.getInstance().GetTdxEdge("HqggQjtj", "MaxHeight") * tdxAppFuncs.getInstance().GetVRate()));
        if(MaxHeight==0)
        {
            MaxHeight = tdxAppFuncs.getInstance().GetValueByVRate(620f);
        }
        return MaxHeight;
    }

    public static int getConfigHeight(String HYFLbyFZX, int iListSize, String LsFZXSubPageID)
    {
        int MaxHeight = 0;
        switch (HYFLbyFZX) {
            case "BGG":
            case "KCB":
            case "CYB":
            case "BJAG":
            case "AGG":
            {
                MaxHeight = (int) ((tdxSizeSetV2.getInstance().GetTdxEdge("HqggQjtj", "AGHeight") * tdxAppFuncs.getInstance().GetVRate()));
                break;
            }
            case "JYSZS_YD":
            case "BKZS":
            case "JYSZS":
            case "HYBKZS":
            {
                if(LsFZXSubPageID.equals("FXT"))
                {
                    MaxHeight = (int) ((tdxSizeSetV2.getInstance().GetTdxEdge("HqggQjtj", "AGHeight") * tdxAppFuncs.getInstance().GetVRate()));
                }
                else if(LsFZXSubPageID.equals("ZST"))
                {
                    MaxHeight = (int) ((tdxSizeSetV2.getInstance().GetTdxEdge("HqggQjtj", "ZSHeight") * tdxAppFuncs.getInstance().GetVRate()));
                }
                break;
            }

        }
        if(MaxHeight==0)
        {
            MaxHeight = iListSize;
        }
        return MaxHeight;
    }

    public static void setTextBoldStyle(TextView tvObject, boolean bIsBold)
    {
        // A null view is ignored. Otherwise the paint's fake-bold flag is set, which thickens the
        // drawn strokes without changing the typeface.
        if(tvObject==null)
        {
            return;
        }
        tvObject.getPaint().setFakeBoldText(bIsBold);
    }
}
