package com.syvitix.zdylayout;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its owner about each layout pass (its new bounds) and lets the owner
 * draw on its background before the children are drawn.
 */
public class tdxRelativeLayout extends RelativeLayout {

    public interface tdxRelativeLayoutOnLayoutListener {
        void onRelativeLayoutOnLayout(boolean changed, int l, int t, int r, int b);
    }

    public interface tdxRelativeLayoutOnDrawListener {
        void onRelativeLayoutOnDraw(Canvas canvas);
    }

    private tdxRelativeLayoutOnLayoutListener mOnLayoutListener = null;
    private tdxRelativeLayoutOnDrawListener mOnDrawListener = null;

    public tdxRelativeLayout(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless told otherwise.
        setWillNotDraw(false);
    }

    public void SetRelativeLayoutOnLayoutListener(tdxRelativeLayoutOnLayoutListener listener) {
        mOnLayoutListener = listener;
    }

    public void SetOnDrawListener(tdxRelativeLayoutOnDrawListener listener) {
        mOnDrawListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mOnLayoutListener != null) {
            mOnLayoutListener.onRelativeLayoutOnLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOnDrawListener != null) {
            mOnDrawListener.onRelativeLayoutOnDraw(canvas);
        }
    }
}
