package com.syvitix.javaControl;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * The app's input box (the edit part of tdxAdjustEdit); SetTdxLen limits how many characters
 * it takes.
 */
public class tdxEditText extends EditText {

    public tdxEditText(Context context) {
        super(context);
    }

    public void SetTdxLen(int nLen) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(nLen)});
    }
}
