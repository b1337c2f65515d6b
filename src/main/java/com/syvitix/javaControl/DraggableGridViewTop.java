package com.syvitix.javaControl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Grid of item pictures in four columns (each cell twice as wide as high) for the editors that
 * choose and order items. A tap reports the item through the OnItemClickListener (the parent
 * argument is null; the position is the child index). A long press picks the item up, dragging it
 * over another cell moves it there, and letting go reports OnItemChanged when the order changed.
 * The grid's own OnLongClickListener is asked first and can take the long press instead.
 */
public class DraggableGridViewTop extends ViewGroup {

    public interface OnItemChangedListener {
        void OnItemChanged();
    }

    private static final int COLUMN_NUM = 4;

    protected boolean mbDragEnabled = true;
    private AdapterView.OnItemClickListener mOnItemClickListener = null;
    private OnItemChangedListener mOnItemChangedListener = null;

    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mDownIndex = -1;
    private boolean mbMoved = false;
    private View mDragView = null;
    private int mDragIndex = -1;
    private float mGrabX, mGrabY;
    private boolean mbOrderChanged = false;

    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            StartDrag();
        }
    };

    public DraggableGridViewTop(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void SetOnItemChangedListener(OnItemChangedListener listener) {
        mOnItemChangedListener = listener;
    }

    /**
     * Height the items need at the screen width, for sizing the grid before it is laid out.
     */
    public int GetDefaultNeedHeight() {
        return GetNeedHeightByWidth(getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * Height the items need at the grid's present width (the screen width before layout).
     */
    public int GetNeedHeight() {
        int nWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return GetNeedHeightByWidth(nWidth);
    }

    private int GetNeedHeightByWidth(int nWidth) {
        int nRows = Math.max((getChildCount() + COLUMN_NUM - 1) / COLUMN_NUM, 1);
        return nRows * GetCellHeight(nWidth) + (nRows + 1) * GetGap(nWidth);
    }

    private static int GetGap(int nWidth) {
        return nWidth / 40;
    }

    private static int GetCellWidth(int nWidth) {
        return Math.max((nWidth - GetGap(nWidth) * (COLUMN_NUM + 1)) / COLUMN_NUM, 0);
    }

    private static int GetCellHeight(int nWidth) {
        return GetCellWidth(nWidth) / 2;
    }

    private int GetCellLeft(int nIndex) {
        int nGap = GetGap(getWidth());
        return nGap + (nIndex % COLUMN_NUM) * (GetCellWidth(getWidth()) + nGap);
    }

    private int GetCellTop(int nIndex) {
        int nGap = GetGap(getWidth());
        return nGap + (nIndex / COLUMN_NUM) * (GetCellHeight(getWidth()) + nGap);
    }

    /**
     * Index of the cell under the point, or -1 (a gap, or no item there).
     */
    private int GetIndexAt(float x, float y) {
        int nCellWidth = GetCellWidth(getWidth());
        int nCellHeight = GetCellHeight(getWidth());
        for (int i = 0; i < getChildCount(); i++) {
            int nLeft = GetCellLeft(i);
            int nTop = GetCellTop(i);
            if (x >= nLeft && x < nLeft + nCellWidth && y >= nTop && y < nTop + nCellHeight) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int nWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int nCellWidthSpec = MeasureSpec.makeMeasureSpec(GetCellWidth(nWidth), MeasureSpec.EXACTLY);
        int nCellHeightSpec = MeasureSpec.makeMeasureSpec(GetCellHeight(nWidth), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(nCellWidthSpec, nCellHeightSpec);
        }
        setMeasuredDimension(nWidth, resolveSize(GetNeedHeightByWidth(nWidth), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int nLeft = GetCellLeft(i);
            int nTop = GetCellTop(i);
            child.layout(nLeft, nTop, nLeft + child.getMeasuredWidth(), nTop + child.getMeasuredHeight());
        }
    }

    // The grid handles every touch itself; the item views only show pictures.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mbMoved = false;
                mDownIndex = GetIndexAt(mDownX, mDownY);
                if (mbDragEnabled && mDownIndex >= 0) {
                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragView != null) {
                    MoveDrag(event.getX(), event.getY());
                } else if (Math.abs(event.getX() - mDownX) > mTouchSlop
                        || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mbMoved = true;
                    removeCallbacks(mLongPressRunnable);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressRunnable);
                if (mDragView != null) {
                    EndDrag();
                } else if (!mbMoved && mDownIndex >= 0 && mDownIndex < getChildCount()
                        && mDownIndex == GetIndexAt(event.getX(), event.getY())) {
                    View child = getChildAt(mDownIndex);
                    playSoundEffect(SoundEffectConstants.CLICK);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(null, child, mDownIndex, mDownIndex);
                    }
                }
                mDownIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                if (mDragView != null) {
                    EndDrag();
                }
                mDownIndex = -1;
                return true;
            default:
                return true;
        }
    }

    private void StartDrag() {
        if (mDownIndex < 0 || mDownIndex >= getChildCount()) {
            return;
        }
        // An OnLongClickListener that returns true takes the long press, and nothing is dragged.
        if (performLongClick()) {
            return;
        }
        mDragIndex = mDownIndex;
        mDragView = getChildAt(mDragIndex);
        mGrabX = mDownX - mDragView.getLeft();
        mGrabY = mDownY - mDragView.getTop();
        mbOrderChanged = false;
        mDragView.setTranslationZ(1);
        mDragView.setAlpha(0.7f);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void MoveDrag(float x, float y) {
        int nTarget = GetIndexAt(x, y);
        if (nTarget >= 0 && nTarget != mDragIndex) {
            removeViewAt(mDragIndex);
            addView(mDragView, nTarget);
            mDragIndex = nTarget;
            mbOrderChanged = true;
        }
        // The picture follows the finger from the cell it now belongs to.
        mDragView.setTranslationX(x - mGrabX - GetCellLeft(mDragIndex));
        mDragView.setTranslationY(y - mGrabY - GetCellTop(mDragIndex));
    }

    private void EndDrag() {
        mDragView.setTranslationX(0);
        mDragView.setTranslationY(0);
        mDragView.setTranslationZ(0);
        mDragView.setAlpha(1f);
        mDragView = null;
        mDragIndex = -1;
        if (mbOrderChanged && mOnItemChangedListener != null) {
            mOnItemChangedListener.OnItemChanged();
        }
        mbOrderChanged = false;
    }
}
