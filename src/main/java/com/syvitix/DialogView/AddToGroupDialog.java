/*
 * Shows a list dialog of the groups in GROUPS. When one is picked, it adds the stored security to
 * the watchlist, sends a TdxAddZxg notification and shows a toast. SetZxgInfo must be called
 * before the pick for anything to be added.
 */
package com.syvitix.DialogView;

import android.app.AlertDialog;
import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * 加入自选股分组的选择框: 列出分组 (目前只有 ZXG_ALL 自选股), 选中后把证券加入
 */
public class AddToGroupDialog {
    protected final Context mContext;
    protected String mszCode = "";
    protected int mnSetcode = 0;
    protected AlertDialog mDialog = null;

    /**
     * 自选股分组: {分组ID, 名称}
     */
    protected static final String[][] GROUPS = {{"ZXG_ALL", "自选股"}};

    public AddToGroupDialog(Context context) {
        mContext = context;
    }

    public void SetZxgInfo(String szCode, int nSetcode) {
        // A null code is stored as "", which AddToGroup treats as nothing to add.
        mszCode = szCode == null ? "" : szCode;
        mnSetcode = nSetcode;
    }

    protected String[] GetGroupNames() {
        String[] theNames = new String[GROUPS.length];
        for (int i = 0; i < GROUPS.length; i++)
            theNames[i] = GROUPS[i][1];
        return theNames;
    }

    public void showDialog() {
        mDialog = new AlertDialog.Builder(mContext).setTitle("加入自选分组")
                .setItems(GetGroupNames(), (dialog, which) -> AddToGroup(which))
                .setNegativeButton("取消", null).create();
        mDialog.show();
    }

    public AlertDialog GetDialog() {
        return mDialog;
    }

    /**
     * 加入第 nNo 个分组, 并通知订阅者 (TdxAddZxg)
     */
    protected void AddToGroup(int nNo) {
        // With no code set, or an index outside GROUPS, nothing is added, sent or shown.
        if (mszCode.isEmpty() || nNo < 0 || nNo >= GROUPS.length)
            return;
        tdxAppFuncs.getInstance().AddZxg(mszCode, mnSetcode);
        // The payload is the setcode and code joined by ":", so setcode 1 with "600000" gives
        // "1:600000".
        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxAddZxg", mnSetcode + ":" + mszCode);
        tdxAppFuncs.getInstance().ToastTs("已加入" + GROUPS[nNo][1]);
    }
}
