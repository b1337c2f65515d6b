/*
 * Reads and writes quote settings in syscfg/hqset.ini under the user path. Readers go through
 * IniReaderNoSection and return their default when the file or key is missing. Writers load the
 * whole file into java.util.Properties, set one key and write everything back, so other keys
 * survive. Nothing is cached, and every call opens the file again.
 */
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
     * 周期同列时显示分时图 (ZqtlShowZst 为1, 缺省不显示)
     */
    public static boolean IsZqtlShowZst() {
        return GetIntValue("ZqtlShowZst", 0) == 1;
    }

    public static void SetZqtlShowZstFlag(boolean bShow) {
        SetIntValue("ZqtlShowZst", bShow ? 1 : 0);
    }

    /**
     * 行情列表隐藏加自选的"+"号 (HqHideListAddSign 为1)
     */
    public static boolean IsHqHideListAddSign() {
        return GetIntValue("HqHideListAddSign", 0) == 1;
    }

    /**
     * 写入 hqset.ini 的一项 (文件没有时新建)
     */
    public static void SetIntValue(String szKey, int nValue) {
        // Existing keys are loaded first, so rewriting the file keeps every other setting.
        File theFile = new File(tdxAndroidCore.GetUserPath() + "syscfg/hqset.ini");
        java.util.Properties theProp = new java.util.Properties();
        try {
            if (theFile.exists())
                try (java.io.FileInputStream in = new java.io.FileInputStream(theFile)) {
                    theProp.load(in);
                }
            theProp.setProperty(szKey, String.valueOf(nValue));
            theFile.getParentFile().mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(theFile)) {
                theProp.store(out, null);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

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

    /**
     * K线指标 (FxtZbAcCode0 主图, 缺省 MA; FxtZbAcCode1 副图, 缺省 VOL)
     */
    public static String GetFxtZbAcCode(int nAssit) {
        File theFile = new File(tdxAndroidCore.GetUserPath() + "syscfg/hqset.ini");
        // A missing file or empty value gives MA for window 0 and VOL for any other window.
        String szValue = theFile.exists() ? new IniReaderNoSection(theFile.getPath()).getIniKey("FxtZbAcCode" + nAssit) : null;
        if (szValue == null || szValue.isEmpty())
            return nAssit == 0 ? "MA" : "VOL";
        return szValue;
    }

    public static void WriteFxtZbAcCode(String szAcCode, int nAssit) {
        File theFile = new File(tdxAndroidCore.GetUserPath() + "syscfg/hqset.ini");
        java.util.Properties theProp = new java.util.Properties();
        try {
            if (theFile.exists()) {
                try (java.io.FileInputStream in = new java.io.FileInputStream(theFile)) {
                    theProp.load(in);
                }
            } else if (theFile.getParentFile() != null) {
                theFile.getParentFile().mkdirs();
            }
            // A null code is stored as "", which GetFxtZbAcCode reads back as the default.
            theProp.setProperty("FxtZbAcCode" + nAssit, szAcCode == null ? "" : szAcCode);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(theFile)) {
                theProp.store(out, null);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    private static int GetIntValue(String szKey, int nDefault) {
        File theFile = new File(tdxAndroidCore.GetUserPath() + "syscfg/hqset.ini");
        if (!theFile.exists())
            return nDefault;
        String szValue = new IniReaderNoSection(theFile.getPath()).getIniKey(szKey);
        // A missing key gives the default directly. Otherwise the text is passed to GetParseInt
        // with the same default.
        return szValue == null ? nDefault : tdxTransfersDataTypeUtil.GetParseInt(szValue, nDefault);
    }
}
