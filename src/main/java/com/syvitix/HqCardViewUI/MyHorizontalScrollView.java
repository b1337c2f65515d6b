/*
 * Horizontal scroll view that reports every scroll-position change to at most one listener,
 * without passing the offsets.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    private MyScrollListener myScrollListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // super runs first, so the new position is already applied when the optional listener is
        // called.
        if (myScrollListener != null) {
            myScrollListener.onScrollChanged();
        }
    }

    /**
     * Only one listener is held; a new call replaces the old one, and null stops the
     * notifications.
     */
    public void setMyScrollListener(MyScrollListener myScrollListener) {
        this.myScrollListener = myScrollListener;
    }

    public interface MyScrollListener {
        void onScrollChanged();
    }
}
