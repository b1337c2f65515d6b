package com.syvitix.javaControl;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's picture view: a picture given by resource names, one for the normal state and one
 * while pressed (SetResName), scaled to fit the view.
 */
public class tdxImageView extends ImageView {

    public tdxImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void SetResName(String szNormal, String szPress) {
        setImageDrawable(tdxButton.GetStateDrawable(szNormal, szPress));
    }
}
