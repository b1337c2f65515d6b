/*
 * Shows and hides the system soft keyboard for one edit view at a time, remembering that view so
 * HideKey can use its window token and IsKeyBoardShow can answer.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 交易输入键盘: 输入框取得焦点时弹出系统输入法, HideKey 收起
 */
public class tdxKeyBoard {
    private View mEditView = null;

    public void ShowKey(View editView) {
        mEditView = editView;
        editView.requestFocus();
        GetImm(editView).showSoftInput(editView, 0);
    }

    /**
     * This only tracks ShowKey and HideKey calls, so it stays true if the keyboard was closed some
     * other way.
     */
    public boolean IsKeyBoardShow() {
        return mEditView != null;
    }

    public void HideKey() {
        if (mEditView == null)
            return;
        GetImm(mEditView).hideSoftInputFromWindow(mEditView.getWindowToken(), 0);
        mEditView = null;
    }

    private static InputMethodManager GetImm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
