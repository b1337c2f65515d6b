/*
 * Lazily created singleton that logs user actions for statistics. Each add method builds a
 * JSONObject with Oper and Time (milliseconds) plus detail fields. AddRecord echoes the record to
 * the log and appends it as one line to xwtj.log under the user path. readCustomPathFile is a
 * separate whole-file reader used by ZXGSettingTipsUtil.
 */
package com.syvitix.tdxUtil;

import com.syvitix.AndroidCore.tdxAndroidCore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;

/**
 * 行为统计 (单例): 用户的操作记为一行JSON, 追加到用户目录 xwtj.log, 待上报
 */
public class tdxXwtjUtil {
    private static tdxXwtjUtil mInstance = null;

    public static synchronized tdxXwtjUtil getInstance() {
        if (mInstance == null)
            mInstance = new tdxXwtjUtil();
        return mInstance;
    }

    /**
     * 自选股异动设置: nTapIndex>=0 为查看该标签页, -1 为把 szDes 类型打开 (bOpen) 或关闭
     */
    public void addZxgYdszDetail(int nTapIndex, String szDes, boolean bOpen) {
        JSONObject theRec = new JSONObject();
        try {
            theRec.put("Oper", "ZXGYDSZ");
            theRec.put("Time", System.currentTimeMillis());
            // A tab view records only Tap; the open/close case records Des, and Open as 1 or 0,
            // instead.
            if (nTapIndex >= 0) {
                theRec.put("Tap", nTapIndex);
            } else {
                theRec.put("Des", szDes);
                theRec.put("Open", bOpen ? 1 : 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        AddRecord(theRec.toString());
    }

    /**
     * 读取文件全文 (UTF-8), 文件不存在或读失败时返回空串
     */
    public String readCustomPathFile(String szPath, Object theExtra) {
        try {
            // Reads the whole file into memory; any exception, including a null or missing path,
            // gives "".
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(szPath).toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 个股分享、自选设置 (字体大小 / 普通项 / 开关项) 的操作记录
     */
    public void addGGShare() {
        addOper("GGSHARE", null, null);
    }

    public void addZxgConfigFont(int nFont) {
        addOper("ZXGCONFIGFONT", "Font", nFont);
    }

    public void addZxgConfigNormalSet(String szID) {
        addOper("ZXGCONFIGNORMAL", "ID", szID);
    }

    public void addZxgConfigSwitchSet(String szID, boolean bOpen) {
        // The switch state is folded into ID: "font" switched on is stored as "font:1".
        addOper("ZXGCONFIGSWITCH", "ID", szID + (bOpen ? ":1" : ":0"));
    }

    private void addOper(String szOper, String szKey, Object theValue) {
        JSONObject theRec = new JSONObject();
        try {
            theRec.put("Oper", szOper);
            theRec.put("Time", System.currentTimeMillis());
            // With a null key only Oper and Time are written, as for GGSHARE.
            if (szKey != null)
                theRec.put(szKey, theValue);
        } catch (JSONException e) {
            return;
        }
        AddRecord(theRec.toString());
    }

    private void AddRecord(String szRec) {
        tdxLogOut.i("tdx", "tdxXwtjUtil " + szRec);
        // Opens the file in append mode and closes it for each record, so each record is one line
        // added at the end; a write failure loses that record.
        try (FileWriter theWriter = new FileWriter(tdxAndroidCore.GetUserPath() + "xwtj.log", true)) {
            theWriter.write(szRec + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
