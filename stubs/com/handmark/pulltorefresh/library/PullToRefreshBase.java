package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library),
 * which no registry reached here serves, with only what the app calls: a view (from
 * createRefreshableView) under a header. A pull of 60dp or more that starts and ends with the view
 * at its top shows the header ("正在刷新..." and the last-updated label) and calls the
 * OnRefreshListener; onRefreshComplete hides the header.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final TextView mLabel;
    private final TextView mSubLabel;
    private OnRefreshListener<T> mOnRefreshListener = null;
    private float mDownY;
    private boolean mbDownAtTop = false;

    private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mSubLabel.setText(label);
            mSubLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void setTextColor(ColorStateList color) {
            mLabel.setTextColor(color);
            mSubLabel.setTextColor(color);
        }
    };

    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mHeader.setGravity(Gravity.CENTER);
        mLabel = new TextView(context);
        mLabel.setText("正在刷新...");
        mSubLabel = new TextView(context);
        mSubLabel.setVisibility(View.GONE);
        mHeader.addView(mLabel);
        mHeader.addView(mSubLabel);
        mHeader.setVisibility(View.GONE);
        addView(mHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * True when the view shows its top, so that a pull down means refresh.
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        mHeader.setVisibility(View.GONE);
    }

    // The view's own children take the down event, so the pull is seen here on the way down.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mbDownAtTop = isReadyForPull();
                break;
            case MotionEvent.ACTION_UP:
                float fPull = 60 * getResources().getDisplayMetrics().density;
                if (mbDownAtTop && isReadyForPull() && ev.getY() - mDownY >= fPull) {
                    mHeader.setVisibility(View.VISIBLE);
                    if (mOnRefreshListener != null)
                        mOnRefreshListener.onRefresh(this);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
