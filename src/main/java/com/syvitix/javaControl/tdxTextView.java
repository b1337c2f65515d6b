package com.syvitix.javaControl;

import android.content.Context;
import android.widget.TextView;

/**
 * The app's plain text view. In combo-box mode (SetCommboxFlag) it is a single line without the
 * extra font padding, so it fits buttons and table cells; SetCommBoxBkg gives it a pressed and a
 * normal background picture.
 */
public class tdxTextView extends TextView {

    /**
     * The style number the creator passes: 0 on plain screens, 1 in quote tables.
     */
    protected int mTextType;
    protected boolean mbCommboxFlag = false;

    public tdxTextView(Context context, int nTextType) {
        super(context);
        mTextType = nTextType;
    }

    public void SetCommboxFlag(boolean bFlag) {
        mbCommboxFlag = bFlag;
        setSingleLine(bFlag);
        setIncludeFontPadding(!bFlag);
    }

    /**
     * Pictures by resource name: szNormalBkg normally, szPressBkg while pressed. A name that
     * gives no picture leaves that state without one.
     */
    public void SetCommBoxBkg(String szNormalBkg, String szPressBkg) {
        setBackground(tdxButton.GetStateDrawable(szNormalBkg, szPressBkg));
    }

    public void SetPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
