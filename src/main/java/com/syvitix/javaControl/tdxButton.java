package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * The app's push button: its background is a normal and a pressed picture given by resource
 * name (SetResName).
 */
public class tdxButton extends Button {

    public tdxButton(Context context) {
        super(context);
    }

    /**
     * Pictures by resource name: szNormal normally, szPress while pressed.
     */
    public void SetResName(String szNormal, String szPress) {
        setBackground(GetStateDrawable(szNormal, szPress));
    }

    public void SetFakeBoldText(boolean bBold) {
        getPaint().setFakeBoldText(bBold);
        invalidate();
    }

    /**
     * A pressed/normal background from two drawable names; a name that gives no picture leaves
     * that state without one.
     */
    public static StateListDrawable GetStateDrawable(String szNormal, String szPress) {
        Drawable normal = tdxAppFuncs.getInstance().GetResDrawable(szNormal);
        Drawable press = tdxAppFuncs.getInstance().GetResDrawable(szPress);
        StateListDrawable state = new StateListDrawable();
        if (press != null) {
            state.addState(new int[]{android.R.attr.state_pressed}, press);
        }
        if (normal != null) {
            state.addState(new int[]{}, normal);
        }
        return state;
    }
}
