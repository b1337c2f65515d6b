package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView for the scrolling part of a table row or header. It reports every scroll
 * to one listener (so a table can keep its rows in step), turns a tap (no drag) into performClick,
 * and keeps a position set before layout until the content has its size.
 */
public class tdxHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(tdxHorizontalScrollView view, int nScrollX);
    }

    private OnScrollChangedListener mOnScrollChangedListener = null;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mbMoved = false;
    private int mPendingScrollX = -1;

    public tdxHorizontalScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHorizontalScrollBarEnabled(false);
    }

    public void SetOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /**
     * Scrolls to nScrollX now, or after the next layout when the content is not laid out yet (a
     * scroll before layout would be clamped to 0).
     */
    public void ScrollToX(int nScrollX) {
        if (getWidth() > 0 && !isLayoutRequested()) {
            mPendingScrollX = -1;
            if (getScrollX() != nScrollX) {
                scrollTo(nScrollX, 0);
            }
        } else {
            mPendingScrollX = nScrollX;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingScrollX >= 0) {
            int nScrollX = mPendingScrollX;
            mPendingScrollX = -1;
            scrollTo(nScrollX, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mbMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mbMoved = true;
                }
                break;
            default:
                break;
        }
        boolean bRet = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mbMoved) {
            performClick();
        }
        return bRet;
    }
}
