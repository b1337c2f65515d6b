package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Parts shared by the two-way scrolling tables (see javaControlV3.tdxZdyHVScrollView).
 */
public class tdxZdyHVScrollView {

    /**
     * The table's row list. It reports a pull-down released while the list is at its top, and the
     * range of visible rows after each layout or scroll.
     */
    public static class CustomListView extends ListView {

        public interface OnPullDownListener {
            void onPullDown();
        }

        public interface OnVisibleRangeListener {
            void onVisibleRange(int nFirstPos, int nLastPos, int nCount);
        }

        private OnPullDownListener mPullDownListener = null;
        private OnVisibleRangeListener mVisibleRangeListener = null;
        private float mDownY;
        private boolean mbDownAtTop = false;
        private int mLastFirstPos = -1, mLastLastPos = -1, mLastCount = -1;

        public CustomListView(Context context) {
            super(context);
        }

        public void SetOnPullDownListener(OnPullDownListener listener) {
            mPullDownListener = listener;
        }

        public void SetOnVisibleRangeListener(OnVisibleRangeListener listener) {
            mVisibleRangeListener = listener;
        }

        private boolean IsAtTop() {
            return getChildCount() == 0
                    || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
        }

        // Seen here rather than in onTouchEvent, because a row's horizontal scroller takes the
        // down event itself.
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    mbDownAtTop = IsAtTop();
                    break;
                case MotionEvent.ACTION_UP:
                    // A pull of 60dp or more that started and ended at the top counts.
                    float fPull = 60 * getResources().getDisplayMetrics().density;
                    if (mPullDownListener != null && mbDownAtTop && IsAtTop() && ev.getY() - mDownY >= fPull) {
                        mPullDownListener.onPullDown();
                    }
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected void layoutChildren() {
            super.layoutChildren();
            ReportVisibleRange();
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            ReportVisibleRange();
        }

        private void ReportVisibleRange() {
            if (mVisibleRangeListener == null || getAdapter() == null) {
                return;
            }
            int nFirst = getFirstVisiblePosition();
            int nLast = getLastVisiblePosition();
            int nCount = getAdapter().getCount();
            if (nFirst != mLastFirstPos || nLast != mLastLastPos || nCount != mLastCount) {
                mLastFirstPos = nFirst;
                mLastLastPos = nLast;
                mLastCount = nCount;
                mVisibleRangeListener.onVisibleRange(nFirst, nLast, nCount);
            }
        }
    }
}
