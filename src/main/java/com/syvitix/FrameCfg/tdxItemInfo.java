/*
 * Holds one configuration item as built by the frame-config loader: its identity, type string,
 * view type, tree links, run parameters and display state. Its type tests compare the type string
 * ignoring case.
 */
package com.syvitix.FrameCfg;

import com.syvitix.AndroidCore.UIViewBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 框架配置项: ID、标题、类型、打开的界面类型、运行参数和子项
 */
public class tdxItemInfo {
    public String mstrID = "";
    public String mstrTitle = "";
    public String mstrType = "";
    /**
     * 交易功能标记 (如 TM_MQHQ)
     */
    public String mstrRunTag = "";
    /**
     * Decoded by the loader from the ViewType setting, and 0 when the setting is absent.
     */
    public int mnViewType = 0;
    /**
     * Null for top-level items.
     */
    public tdxItemInfo mParantItemInfo = null;
    public ArrayList<tdxItemInfo> mChildList = new ArrayList<>();
    public UIViewBase mRelativeViewBase = null;
    /**
     * A later SetRunParamValue with the same key replaces the earlier value.
     */
    private final HashMap<String, String> mRunParamList = new HashMap<>();

    public void SetRunParamValue(String szKey, String szValue) {
        mRunParamList.put(szKey, szValue);
    }

    /**
     * 没有的参数返回空串
     */
    public String getRunParamValue(String szKey) {
        String szValue = mRunParamList.get(szKey);
        // A missing key gives an empty string, never null, so callers can test the result with
        // isEmpty.
        return szValue == null ? "" : szValue;
    }

    /**
     * 适当性检查的页面号 (运行参数 SDXPageID)
     */
    public String GetSDXPageID() {
        return getRunParamValue("SDXPageID");
    }

    public boolean IsJyType() {
        // With the constant first, a null type gives false instead of throwing.
        return "Jy".equalsIgnoreCase(mstrType);
    }

    /**
     * 配置中的原始项ID (多标签比较同一项时用)
     */
    public String mstrOriginalID = "";
    /**
     * 打开本项的界面对象 (如标签条点击"设置"时记下自己, 供打开的界面回调)
     */
    public Object mCallBackObject = null;

    /**
     * "更多"类型的项: 点击时弹出其子项供选择
     */
    public boolean IsMore() {
        return "More".equalsIgnoreCase(mstrType);
    }

    /**
     * 打开原生界面的项 (界面或交易类型)
     */
    public boolean IsNativeFunc() {
        // True for the type View or Jy, ignoring case.
        return "View".equalsIgnoreCase(mstrType) || IsJyType();
    }

    /**
     * 图标资源名 (多标签的标题图标)
     */
    public String mstrImage = "";
    private int mnHideFlag = 0;

    /**
     * 隐藏标志: 0 显示,非0 隐藏 (标签编辑保存的 HideFlag)
     */
    public void SetHideFlag(int nHideFlag) {
        mnHideFlag = nHideFlag;
    }

    public boolean IsHideItem() {
        return mnHideFlag != 0;
    }

    /**
     * 标签编辑结果的保存关键字: 运行参数 TabEditID,未配置时为项ID
     */
    public String GetTabEditID() {
        String szTabEditID = getRunParamValue("TabEditID");
        // For example, an item with ID A and TabEditID B saves under B, and without TabEditID
        // under A.
        return szTabEditID.isEmpty() ? mstrID : szTabEditID;
    }

    /**
     * 颜色域、尺寸域 (配置 ColorDomain / SizeDomain); 未配置时为 "Setting", 即使用界面自带的缺省域
     */
    public String mColorDomain = "Setting";
    public String mSizeDomain = "Setting";
    /**
     * 运行参数原文 (配置 RunParam 的JSON串), 未配置时为空串
     */
    public String mstrRunParam = "";

    /**
     * 顶栏分段切换项 (类型 FrameSec): 子项为各段, 点击一段切换显示的子界面
     */
    public boolean IsFrameSecView() {
        return "FrameSec".equalsIgnoreCase(mstrType);
    }

    /**
     * 子项序号, 没有时为-1
     */
    public int FindChildItemNo(String szID) {
        // Compares IDs exactly and case sensitively. When IDs repeat, the first match wins.
        for (int i = 0; mChildList != null && i < mChildList.size(); i++) {
            if (mChildList.get(i).mstrID.equals(szID))
                return i;
        }
        return -1;
    }

    /**
     * 本地网页项 (类型 LocalUrl)、网络网页项 (类型 NetUrl)
     */
    public boolean IsLocalUrl() {
        return "LocalUrl".equalsIgnoreCase(mstrType);
    }

    public boolean IsNetUrl() {
        return "NetUrl".equalsIgnoreCase(mstrType);
    }
    /**
     * 行情板块ID (配置 HqZones), 未配置时为 null
     */
    public String[] mHqZonesUnit = null;
}
