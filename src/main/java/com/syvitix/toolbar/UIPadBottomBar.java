package com.syvitix.toolbar;

import android.app.AlertDialog;
import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * 平板底栏: 另有系统菜单对话框 (底栏项列表)
 */
public class UIPadBottomBar extends UIBottomBar {
    private AlertDialog mXtDlg = null;

    public UIPadBottomBar(Context context) {
        super(context);
    }

    /**
     * 系统菜单: 底栏项列表
     */
    public void ShowXtDlg() {
        String[] theTitles = new String[mItemList.size()];
        for (int i = 0; i < theTitles.length; i++)
            theTitles[i] = mItemList.get(i).mstrTitle;
        mXtDlg = new AlertDialog.Builder(mContext).setItems(theTitles, (d, which) -> OnClickBtn(mItemList.get(which).mstrID)).show();
    }

    /**
     * 关闭系统菜单并回退
     */
    public void HideXtDlg() {
        HideXtDlgNoBack();
        tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
    }

    public void HideXtDlgNoBack() {
        if (mXtDlg != null)
            mXtDlg.dismiss();
        mXtDlg = null;
    }
}
