package com.syvitix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll area of the monitor-record filter (JkjlPopView, layout jkjl_menu_layout). It grows with
 * its content up to half the screen height and scrolls beyond that, so the buttons under it stay
 * on screen.
 */
public class JkjlScrollView extends ScrollView {

    public JkjlScrollView(Context context) {
        super(context);
    }

    public JkjlScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int nMaxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        int nMode = MeasureSpec.getMode(heightMeasureSpec);
        int nSize = MeasureSpec.getSize(heightMeasureSpec);
        if (nMode == MeasureSpec.UNSPECIFIED || nSize > nMaxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(nMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
