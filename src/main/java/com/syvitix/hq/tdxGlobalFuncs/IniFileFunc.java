package com.syvitix.hq.tdxGlobalFuncs;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.tdxUtil.IniReaderNoSection;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.io.File;

/**
 * 行情设置文件 (用户目录 syscfg/hqset.ini, 无 section)
 */
public class IniFileFunc {
    /**
     * 外盘指数涨跌幅的计算基准 (QhQqZdfFlag): 0 昨收 (缺省), 1 前收盘, 2 昨结算
     */
    public static int getQhQqZdfFlag() {
        return GetIntValue("QhQqZdfFlag", 0);
    }

    /**
     * 行情大字体风格 (HqBigFontStyle 为1)
     */
    public static boolean IsHqBigFontStyle() {
        return GetIntValue("HqBigFontStyle", 0) == 1;
    }

    /**
     * 美股行情的时区 (MgTimeZoneFlag): 0 北京时间 (缺省), 1 美东时间
     */
    public static int getMgTimeZoneFlag() {
        return GetIntValue("MgTimeZoneFlag", 0);
    }

    private static int GetIntValue(String szKey, int nDefault) {
        File theFile = new File(tdxAndroidCore.GetUserPath() + "syscfg/hqset.ini");
        if (!theFile.exists())
            return nDefault;
        String szValue = new IniReaderNoSection(theFile.getPath()).getIniKey(szKey);
        return szValue == null ? nDefault : tdxTransfersDataTypeUtil.GetParseInt(szValue, nDefault);
    }
}
