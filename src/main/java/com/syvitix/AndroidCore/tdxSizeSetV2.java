/*
 * Reads UI sizes and font sizes from the user's syscfg/size.ini, one section per screen area, and
 * returns them as floats. getInstance keeps one reader and rebuilds it when the user path reported
 * by tdxAndroidCore changes, so the file is read again once per new path. Each area getter passes
 * its fixed section name to GetTdxEdge, which parses the key's value. GetTdxFontInfo wraps that
 * same number as a font size.
 */
package com.syvitix.AndroidCore;

import com.syvitix.tdxUtil.IniReaderSection;

/**
 * 尺寸设置 (单例): 用户目录 syscfg/size.ini, 每个尺寸域一节 [域名]。
 * 尺寸按 480x800 的参考屏给出 (经 tdxAppFuncs.GetVRate / GetValueByVRate 换算), 字号按1080像素宽的设计稿给出
 * (经 tdxAppFuncs.GetFontSize1080 换算); 没有配置的为 0
 */
public class tdxSizeSetV2 {
    /**
     * 字体信息: m_fSize 为1080设计稿的字号
     */
    public static class tdxFontInfo {
        public float m_fSize = 0;
    }

    private static tdxSizeSetV2 mInstance = null;

    private final String mszUserPath;
    private final IniReaderSection mSizeIni;

    private tdxSizeSetV2() {
        mszUserPath = tdxAndroidCore.GetUserPath();
        mSizeIni = new IniReaderSection(mszUserPath + "syscfg/size.ini");
    }

    /**
     * 用户目录改变 (程序重新启动) 时重新读取
     */
    public static synchronized tdxSizeSetV2 getInstance() {
        // The stored path is compared on each call, so the first call after a path change returns
        // a fresh reader over the new file.
        if (mInstance == null || !mInstance.mszUserPath.equals(tdxAndroidCore.GetUserPath()))
            mInstance = new tdxSizeSetV2();
        return mInstance;
    }

    public float GetTdxEdge(String szDomain, String szKey) {
        // Absent keys and unparsable values both give 0: a value of "12.5" gives 12.5f, and "abc"
        // gives 0.
        String szValue = mSizeIni.getIniKey(szDomain, szKey);
        try {
            return szValue == null ? 0 : Float.parseFloat(szValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public tdxFontInfo GetTdxFontInfo(String szDomain, String szKey) {
        tdxFontInfo theFont = new tdxFontInfo();
        // The font size goes through the same parsing as edges, so a missing or bad key yields
        // m_fSize 0.
        theFont.m_fSize = GetTdxEdge(szDomain, szKey);
        return theFont;
    }

    /**
     * 引导/问卷网页界面
     */
    public float getIntroViewWebEdge(String szKey) {
        return GetTdxEdge("IntroViewWeb", szKey);
    }

    public tdxFontInfo getIntroViewWebFontInfo(String szKey) {
        return GetTdxFontInfo("IntroViewWeb", szKey);
    }

    /**
     * 首页大盘异动条的字体
     */
    public tdxFontInfo GetHqZdjsBarFontInfo(String szKey) {
        return GetTdxFontInfo("HqZdjsBar", szKey);
    }

    /**
     * 首页股转新股条的字号 (1080设计稿)
     */
    public float GetSCXgrlFontInfo(String szKey) {
        return GetTdxEdge("SCXGRL", szKey);
    }

    /**
     * 设置列表的行 (参考屏尺寸, 字号为1080设计稿)
     */
    public float GetSetting2Edge(String szKey) {
        return GetTdxEdge("Setting2", szKey);
    }

    /**
     * 消息框的尺寸与字体 (参考屏)
     */
    public float GetMsgBoxEdge(String szKey) {
        return GetTdxEdge("MsgBox", szKey);
    }

    public tdxFontInfo GetMsgBoxFontInfo(String szKey) {
        return GetTdxFontInfo("MsgBox", szKey);
    }

    /**
     * 委托界面滚动区 (参考屏尺寸)
     */
    public float GetScScrollEdge(String szKey) {
        return GetTdxEdge("ScScroll", szKey);
    }

    /**
     * 栏目编辑界面的选择区 (字号)
     */
    public float GetSCEditSelEdge(String szKey) {
        return GetTdxEdge("ScEditSel", szKey);
    }

    public float GetTopBarEdge(String szKey) {
        return GetTdxEdge("TopBar", szKey);
    }

    public tdxFontInfo GetTopBarFontInfo(String szKey) {
        return GetTdxFontInfo("TopBar", szKey);
    }
}
