/*
 * Replaces the single-pick list with checkboxes and, on 确定, adds the security to every checked
 * group by reusing AddToGroup for each.
 */
package com.syvitix.DialogView;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 加入自选股分组的多选框 (框架设置 ZXGGROUPWEB 非0时用): 勾选分组后确定加入
 */
public class AddToGroupDialogZs extends AddToGroupDialog {
    public AddToGroupDialogZs(Context context) {
        super(context);
    }

    @Override
    public void showDialog() {
        final boolean[] bChecked = new boolean[GROUPS.length];
        // The first group starts checked, so pressing 确定 without changes still adds the security
        // to it.
        bChecked[0] = true;
        mDialog = new AlertDialog.Builder(mContext).setTitle("添加到分组")
                .setMultiChoiceItems(GetGroupNames(), bChecked, (dialog, which, isChecked) -> bChecked[which] = isChecked)
                .setPositiveButton("确定", (dialog, which) -> {
                    for (int i = 0; i < bChecked.length; i++) {
                        // Each checked group goes through AddToGroup on its own, giving one
                        // notification and one toast per group.
                        if (bChecked[i])
                            AddToGroup(i);
                    }
                })
                .setNegativeButton("取消", null).create();
        mDialog.show();
    }
}
