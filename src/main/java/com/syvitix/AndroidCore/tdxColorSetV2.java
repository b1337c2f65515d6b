/*
 * Hands out ARGB color ints read from color.ini under the user path, with one INI section per
 * screen area. Each section getter passes a fixed section name into GetTdxColorSet, which reads
 * the raw string and converts it with ParseColor. One shared instance is kept. getInstance
 * replaces it, building a new reader, whenever the current user path differs from the one it was
 * built with. A value that is absent or unreadable yields 0.
 */
package com.syvitix.AndroidCore;

import com.syvitix.tdxUtil.IniReaderSection;

/**
 * 颜色设置 (单例): 用户目录 syscfg/color.ini, 每个颜色域一节 [域名], 颜色写作 0xRRGGBB 或 0xAARRGGBB。
 * 没有配置的颜色为 0 (透明)
 */
public class tdxColorSetV2 {
    private static tdxColorSetV2 mInstance = null;

    /**
     * Captured at construction and compared in getInstance to detect a changed user directory.
     */
    private final String mszUserPath;
    private final IniReaderSection mColorIni;

    private tdxColorSetV2() {
        mszUserPath = tdxAndroidCore.GetUserPath();
        // The user path is joined directly to syscfg/color.ini, so it must already end with a
        // separator.
        mColorIni = new IniReaderSection(mszUserPath + "syscfg/color.ini");
    }

    /**
     * 用户目录改变 (程序重新启动) 时重新读取
     */
    public static synchronized tdxColorSetV2 getInstance() {
        // Checking the current user path on every call gives a fresh instance after the directory
        // switches, while references fetched earlier keep the old instance.
        if (mInstance == null || !mInstance.mszUserPath.equals(tdxAndroidCore.GetUserPath()))
            mInstance = new tdxColorSetV2();
        return mInstance;
    }

    public int GetTdxColorSet(String szDomain, String szKey) {
        // ParseColor turns anything it cannot read, including null or an empty string, into 0, the
        // fully transparent color.
        return ParseColor(mColorIni.getIniKey(szDomain, szKey));
    }

    /**
     * 行情涨跌色 (Up/Down/Level) 的取法, 与 GetTdxColorSet 相同
     */
    public int GetTdxColorSetV2(String szDomain, String szKey) {
        // A separate entry point that reads the same way, with no extra section or fallback.
        return GetTdxColorSet(szDomain, szKey);
    }

    public int GetDefaultColor(String szKey) {
        return GetTdxColorSet("Default", szKey);
    }

    /**
     * 个股盘口 (逐笔等)
     */
    public int GetGGKPanKouColor(String szKey) {
        return GetTdxColorSet("GGKPanKou", szKey);
    }

    /**
     * 个股界面 (右侧盘口区、行情头等的背景)
     */
    public int GetGGKColor(String szKey) {
        return GetTdxColorSet("GGK", szKey);
    }

    /**
     * 指标设置等分析图设置对话框
     */
    public int GetZbUIColor(String szKey) {
        return GetTdxColorSet("ZBUI", szKey);
    }

    /**
     * 个股界面的切换按钮 (五档/明细/逐笔)
     */
    public int GetGgTabColor(String szKey) {
        return GetTdxColorSet("GgTab", szKey);
    }

    /**
     * 引导/问卷网页界面
     */
    public int GetIntroViewWebColor(String szKey) {
        return GetTdxColorSet("IntroViewWeb", szKey);
    }

    public int GetNewsMoreColor(String szKey) {
        return GetTdxColorSet("NewsMore", szKey);
    }

    /**
     * 栏目编辑界面的标题栏
     */
    public int GetScEditHeadColor(String szKey) {
        return GetTdxColorSet("ScEditHead", szKey);
    }

    /**
     * 栏目编辑界面的选择区
     */
    public int GetScEditSelColor(String szKey) {
        return GetTdxColorSet("ScEditSel", szKey);
    }

    /**
     * 栏目编辑界面的未选区
     */
    public int GetScEditUnSelColor(String szKey) {
        return GetTdxColorSet("ScEditUnSel", szKey);
    }

    public int GetTopBarColor(String szKey) {
        return GetTdxColorSet("TopBar", szKey);
    }

    /**
     * 公告条/分段按钮底色 (GgBar)
     */
    public int GetGgBarColor(String szKey) {
        return GetTdxColorSet("GgBar", szKey);
    }

    /**
     * 消息框 (交易解锁框等)
     */
    public int GetMsgBoxColor(String szKey) {
        return GetTdxColorSet("MsgBox", szKey);
    }

    /**
     * 提示框 (适当性提示等)
     */
    public int GetNoticeBoxColor(String szKey) {
        return GetTdxColorSet("NoticeBox", szKey);
    }

    /**
     * 信用还券界面
     */
    public int GetTradeRepay2Color(String szKey) {
        return GetTdxColorSet("TradeRepay2", szKey);
    }

    /**
     * 杂项 (涨跌色等)
     */
    public int GetMiscColor(String szKey) {
        return GetTdxColorSet("Misc", szKey);
    }

    /**
     * 快速交易 (闪电下单) 面板
     */
    public int GetGGFlaTrdColor(String szKey) {
        return GetTdxColorSet("GGFlaTrd", szKey);
    }

    /**
     * 快速交易确认框 (买/卖按钮色)
     */
    public int GetGGFlaTrdMsgBoxColor(String szKey) {
        return GetTdxColorSet("GGFlaTrdMsgBox", szKey);
    }

    /**
     * 首页大盘异动条
     */
    public int GetHqDpydBarColor(String szKey) {
        return GetTdxColorSet("HqDpydBar", szKey);
    }

    /**
     * 下拉刷新的提示文字
     */
    public int GetPullToRefreshColor(String szKey) {
        return GetTdxColorSet("PullToRefresh", szKey);
    }

    /**
     * 自选股列表 (代码色、分隔线)
     */
    public int GetZXGridColor(String szKey) {
        return GetTdxColorSet("ZXGrid", szKey);
    }

    /**
     * 设置列表 (个股提醒等的行)
     */
    public int GetSettingColor(String szKey) {
        return GetTdxColorSet("Setting", szKey);
    }

    /**
     * 委托界面的代码/名称/行情栏
     */
    public int GetTradeBarColor(String szKey) {
        return GetTdxColorSet("TradeBar", szKey);
    }

    /**
     * Level2 风格界面 (主力监控界面的底色)
     */
    public int GetLevel2(String szKey) {
        return GetTdxColorSet("Level2", szKey);
    }

    /**
     * 大盘精灵: 主力监控的涨跌家数与监控记录
     */
    public int GetDPJL(String szKey) {
        return GetTdxColorSet("DPJL", szKey);
    }

    /**
     * 异动设置界面
     */
    public int GetHqYdSetColor(String szKey) {
        return GetTdxColorSet("HqYdSet", szKey);
    }

    /**
     * 0xRRGGBB (不透明) 或 0xAARRGGBB, 前缀 0x 或 # 可省; 空或格式错为 0
     */
    private static int ParseColor(String szValue) {
        if (szValue == null)
            return 0;
        // Surrounding spaces are dropped before the prefix test, so " 0xFF0000 " still parses.
        String szHex = szValue.trim();
        if (szHex.startsWith("0x") || szHex.startsWith("0X"))
            szHex = szHex.substring(2);
        else if (szHex.startsWith("#"))
            szHex = szHex.substring(1);
        try {
            // Parsed as a long so that an eight-digit value with a high alpha byte, such as
            // 80FF0000, does not overflow as it would with int parsing.
            long lColor = Long.parseLong(szHex, 16);
            // Up to six digits count as RGB and get full alpha: FF0000 becomes 0xFFFF0000, and a
            // short value like FFF becomes 0xFF000FFF rather than a shorthand.
            if (szHex.length() <= 6)
                lColor |= 0xFF000000L;
            // The cast keeps the low 32 bits, so 0x80FF0000 comes out as a negative int that still
            // carries alpha 0x80.
            return (int) lColor;
        } catch (NumberFormatException e) {
            // Non-hex text or an empty remainder, such as a bare "#", ends here and reads as
            // transparent.
            return 0;
        }
    }
}
