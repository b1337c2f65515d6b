package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * A caption label of the order screens (报价方式, 委托价格 ...): one line of text, of a fixed
 * width when one is set.
 */
public class tdxLabel extends TextView {
    private View mContentView = null;
    private LinearLayout mLabelLayout = null;

    public tdxLabel(Context context, UIViewBase owner) {
        super(context);
        setSingleLine(true);
    }

    /**
     * 标签右边的内容控件; GetLabelView 为标签与内容的一行
     */
    public void SetLabelView(View view) {
        mContentView = view;
    }

    public View GetLabelView() {
        if (mLabelLayout == null) {
            mLabelLayout = new LinearLayout(getContext());
            mLabelLayout.setGravity(Gravity.CENTER_VERTICAL);
            mLabelLayout.addView(this);
            if (mContentView != null)
                mLabelLayout.addView(mContentView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        return mLabelLayout;
    }

    public void SetLabelText(String szText) {
        setText(szText);
    }

    /**
     * nWidth pixels; 0 or less sizes the label by its text.
     */
    public void setLabelWidth(int nWidth) {
        if (nWidth > 0) {
            setWidth(nWidth);
        } else {
            setMinWidth(0);
            setMaxWidth(Integer.MAX_VALUE);
        }
    }

    /**
     * nStyle 1 is a bold caption, 0 a plain one; szGroup names the part of the screen the label
     * belongs to (kept as its tag); a colour or size of -1 keeps the current one.
     */
    public void SetLabelStyle(int nStyle, String szGroup, int nTxtColor, int nBackColor, int nTxtSize) {
        setTypeface(null, nStyle == 1 ? Typeface.BOLD : Typeface.NORMAL);
        setTag(szGroup);
        if (nTxtColor != -1) {
            setTextColor(nTxtColor);
        }
        if (nBackColor != -1) {
            setBackgroundColor(nBackColor);
        }
        if (nTxtSize != -1) {
            setTextSize(nTxtSize);
        }
    }
}
