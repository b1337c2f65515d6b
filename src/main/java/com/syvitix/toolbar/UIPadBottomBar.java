/*
 * Pad bottom bar that adds two ways to dismiss the system menu: both return the focus to the
 * previous button, and HideXtDlg also sends the same handler message the top bar's back button
 * sends.
 */
package com.syvitix.toolbar;

import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * 平板底栏: 系统菜单收起时回退
 */
public class UIPadBottomBar extends UIBottomBar {
    public UIPadBottomBar(Context context) {
        super(context);
    }

    /**
     * 收起系统菜单并回退
     */
    public void HideXtDlg() {
        HideXtDlgNoBack();
        tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
    }

    /**
     * 收起系统菜单: 底栏按钮的焦点回到上一个
     */
    public void HideXtDlgNoBack() {
        SetLastFoucsBtnSel();
    }
}
