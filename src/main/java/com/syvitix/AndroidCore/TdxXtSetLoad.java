/*
 * Template for loading colour and size settings from one named domain. The constructor calls
 * onSetDoamin and then loadXtSet, so a subclass sets its domain before it reads any keys. Each
 * getter looks up its key under that domain through tdxColorSetV2 or tdxSizeSetV2.
 */
package com.syvitix.AndroidCore;

/**
 * 颜色/尺寸设置的装载基类: 派生类在 onSetDoamin 中用 setDoaminKey 指定域, 在 loadXtSet 中读取各项。
 * 构造时即装载 (派生类的字段不要带初始值, 否则装载结果会被初始值覆盖)
 */
public abstract class TdxXtSetLoad {
    /**
     * setDoaminKey stores null as an empty string, so lookups never receive a null domain.
     */
    private String mszDomain = "";

    public TdxXtSetLoad() {
        onSetDoamin();
        loadXtSet();
    }

    public abstract void onSetDoamin();

    public abstract void loadXtSet();

    /**
     * 颜色方案改变后的处理
     */
    public abstract void onResetColor();

    public void setDoaminKey(String szDomain) {
        mszDomain = szDomain == null ? "" : szDomain;
    }

    public int getTdxColorSet(String szKey) {
        return tdxColorSetV2.getInstance().GetTdxColorSet(mszDomain, szKey);
    }

    /**
     * 域中的参考屏尺寸换算为像素
     */
    public int getValueByVRate(String szKey) {
        return tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(mszDomain, szKey));
    }

    /**
     * 域中的设计稿字号换算为 setTextSize 的字号
     */
    public float getFontSize1080_JZ(String szKey) {
        return tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo(mszDomain, szKey).m_fSize);
    }
}
