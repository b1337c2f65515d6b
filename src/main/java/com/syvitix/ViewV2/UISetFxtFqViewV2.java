/*
 * Choice dialog for the price adjustment mode, where the row index is the mode itself (0 none, 1
 * forward, 2 backward). The current row is the mode passed in, and only a clicked row is reported
 * to the listener; nothing is stored here.
 */
package com.syvitix.ViewV2;

import android.content.Context;

/**
 * K线复权设置: 不复权 (0), 前复权 (1), 后复权 (2); 选定后关闭监听得到所选复权方式
 */
public class UISetFxtFqViewV2 extends UISetChoiceViewV2 {
    private static final String[] FQ_NAMES = {"不复权", "前复权", "后复权"};

    private final int mnFqMark;
    private OnDialogCloseListener mOnDialogCloseListener = null;

    public UISetFxtFqViewV2(Context context, int nFqMark, boolean bViewHp) {
        super(context, bViewHp);
        mnFqMark = nFqMark;
    }

    @Override
    protected String GetTitle() {
        return "复权设置";
    }

    @Override
    protected String[] GetItems() {
        return FQ_NAMES;
    }

    @Override
    protected int GetCurItem() {
        return mnFqMark;
    }

    @Override
    protected void OnClose(int nChoice) {
        // A close without a click (-1), or with no listener set, reports nothing.
        if (nChoice >= 0 && mOnDialogCloseListener != null)
            mOnDialogCloseListener.OnDialogClose(nChoice);
    }

    public void SetOnDialogCloseListener(OnDialogCloseListener listener) {
        mOnDialogCloseListener = listener;
    }

    public interface OnDialogCloseListener {
        void OnDialogClose(int fqstate);
    }
}
