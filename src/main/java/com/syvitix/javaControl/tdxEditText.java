/*
 * EditText subclass whose setters map the app's type and keyboard codes to Android input types. It
 * also adds a password mask and a length limit, and shows or hides the app's own keyboard for this
 * box.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * The app's input box (the edit part of tdxAdjustEdit); SetTdxLen limits how many characters
 * it takes.
 */
public class tdxEditText extends EditText {

    public tdxEditText(Context context) {
        super(context);
    }

    public tdxEditText(Context context, UIViewBase owner, Handler handler) {
        // Owner and handler are not kept, so this builds the same box as the one-argument
        // constructor.
        super(context);
    }

    public void SetNoBackGround() {
        setBackground(null);
    }

    /**
     * 输入类型: 0 文字, 其他为数字 (3 带小数)
     */
    public void SetTdxType(int nType) {
        setInputType(nType == 0 ? InputType.TYPE_CLASS_TEXT
                : nType == 3 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 键盘类型 10 为密码数字键盘
     */
    public void SetKeyBoardType(int nType) {
        // Any other keyboard type leaves the current input type unchanged.
        if (nType == 10)
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void SetTypePassword() {
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * 键盘是否贴底显示 (系统输入法总在底部)
     */
    public void SetIsKbBottom(boolean bBottom) {
    }

    /**
     * Goes through the app-wide keyboard held by tdxAppFuncs, passing this box when showing.
     */
    public void ShowKeyBoard(boolean bShow) {
        if (bShow)
            tdxAppFuncs.getInstance().GetTdxKeyBoard().ShowKey(this);
        else
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
    }

    public void SetTdxLen(int nLen) {
        // Each call replaces all earlier input filters with this single length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(nLen)});
    }
}
