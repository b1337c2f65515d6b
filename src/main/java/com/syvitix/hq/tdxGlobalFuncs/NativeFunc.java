/*
 * Static helpers for the quote screens: an empty hook for clearing indicator previews, one shared
 * static field for the history intraday date, a check of whether US Eastern time is in daylight
 * saving now, and a money formatter that scales by 亿 or 万.
 */
package com.syvitix.hq.tdxGlobalFuncs;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 行情计算函数
 */
public class NativeFunc {
    /**
     * 清除引擎中预览的指标: 本程序的指标预览只在K线控件内 (控件各自恢复), 引擎无状态可清
     */
    public static void AS_ClearPreviewZb() {
    }

    /**
     * Starts at 0, meaning the current day, until AS_SetHisZstInfo sets it. Every caller in the
     * process reads and writes this one value.
     */
    private static int mnHisZstDate = 0;

    /**
     * 历史分时的日期 (YYYYMMDD, 0 为当日), 分时图按它取数据
     */
    public static void AS_SetHisZstInfo(int nDate) {
        mnHisZstDate = nDate;
    }

    public static int AS_GetHisZstInfo() {
        return mnHisZstDate;
    }

    /**
     * 今天美东是否在夏令时
     */
    public static boolean AS_IsUsSummerDate() {
        return TimeZone.getTimeZone("America/New_York").inDaylightTime(new Date());
    }

    /**
     * 金额/数量的显示: 绝对值满1亿以"亿"、满1万以"万"为单位, 保留 nXsws 位小数; 不足1万取整。
     * 例: 412345600 得 "4.1亿", -23456 得 "-2.3万", 5000.4 得 "5000"
     */
    public static String AS_AnalMoney(float fValue, int nXsws) {
        double fAbs = Math.abs((double) fValue);
        // A negative nXsws is treated as 0 decimals.
        String szFormat = "%." + Math.max(nXsws, 0) + "f";
        // The thresholds are tested on the absolute value, but the division uses the signed value,
        // so the sign stays in the result.
        if (fAbs >= 1e8)
            return String.format(Locale.US, szFormat, fValue / 1e8) + "亿";
        if (fAbs >= 1e4)
            return String.format(Locale.US, szFormat, fValue / 1e4) + "万";
        return String.format(Locale.US, "%.0f", (double) fValue);
    }
}
