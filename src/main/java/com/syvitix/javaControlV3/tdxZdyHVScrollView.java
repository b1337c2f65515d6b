package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.javaControlV2.tdxHorizontalScrollView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Two-way scrolling quote table: a fixed first column and a horizontally scrolling rest, for the
 * header and for every row of a vertical list. Scrolling any row or the header sideways scrolls
 * them all. The owner builds the header with initView and each row with initItemLayout; the
 * scrolling part of each comes from its ScrollContent (position -1 for the header).
 *
 * View ids made here: 4114 header row, 4117 header wrapper (its 1px bottom padding shows the
 * wrapper's colour as a divider), 4115 the row list (javaControlV2 CustomListView), 4113 the
 * scroller of each row.
 *
 * The mini chart column (SetShowZstFlag, setFsjtColumnWidth) and the scroll shade and picture
 * decorations (SetSupportScrollShade, SetUseImgScroll, SetCurColorSkin) are not drawn: those calls
 * are accepted and change nothing.
 */
public class tdxZdyHVScrollView extends LinearLayout {

    public interface ScrollContent {
        View getScrollContent(int position);
    }

    public interface InvalidateData {
        void invalidateData(int firstPos, int lastPos, int size);
    }

    public interface tdxPullDownListener {
        void onRefresh();
    }

    private static final int ID_ROW_SCROLL = 4113;
    private static final int ID_HEAD_ROW = 4114;
    private static final int ID_LIST = 4115;
    private static final int ID_HEAD_WRAPPER = 4117;

    private Context mContext;
    private LinearLayout.LayoutParams mFirstColumnParams = null;
    private int mItemHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int mNormalColor = 0;
    private int mClickColor = 0;
    private boolean mbUsePullRefresh = false;
    private tdxPullDownListener mPullDownListener = null;
    private InvalidateData mInvalidateData = null;
    private com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView mListView = null;

    private int mScrollX = 0;
    private boolean mbSyncing = false;
    private boolean mbInTouch = false;
    private final Set<tdxHorizontalScrollView> mScrollViews =
            Collections.newSetFromMap(new WeakHashMap<tdxHorizontalScrollView, Boolean>());
    private final tdxHorizontalScrollView.OnScrollChangedListener mSyncListener =
            new tdxHorizontalScrollView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(tdxHorizontalScrollView view, int nScrollX) {
                    if (mbSyncing) {
                        return;
                    }
                    mScrollX = nScrollX;
                    mbSyncing = true;
                    for (tdxHorizontalScrollView other : mScrollViews) {
                        if (other != view) {
                            other.ScrollToX(nScrollX);
                        }
                    }
                    mbSyncing = false;
                }
            };

    public tdxZdyHVScrollView(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void SetShowZstFlag(boolean bShow) {
    }

    public void SetSupportScrollShade() {
    }

    public void SetUseImgScroll() {
    }

    public void SetCurColorSkin(String szSkinDir) {
    }

    public void setFsjtColumnWidth(int nWidth) {
    }

    /**
     * The scrolling columns size themselves; this width is not needed here.
     */
    public void setOtherColumnWidth(int nWidth) {
    }

    public void SetHPadding(int nPadding) {
        setPadding(nPadding, getPaddingTop(), nPadding, getPaddingBottom());
    }

    public void SetUsePullRefresh() {
        mbUsePullRefresh = true;
    }

    /**
     * Colour of a row normally and while pressed.
     */
    public void setClickColor(int nNormalColor, int nClickColor) {
        mNormalColor = nNormalColor;
        mClickColor = nClickColor;
    }

    /**
     * Size of the header's first column; its width is also the first column width of the rows.
     */
    public void setFirstColumLayoutParams(LinearLayout.LayoutParams params) {
        mFirstColumnParams = params;
    }

    public void setLisItemHeight(int nHeight) {
        mItemHeight = nHeight;
    }

    public void setInvalidateData(InvalidateData invalidateData) {
        mInvalidateData = invalidateData;
    }

    /**
     * Called on a pull-down released at the top of the list, when SetUsePullRefresh was called.
     */
    public void SetPullDownListener(tdxPullDownListener listener) {
        mPullDownListener = listener;
    }

    /**
     * Builds the header (firstColumn on the left, headContent's view for position -1 scrolling on
     * the right) and the row list under it. Returns this view.
     */
    public View initView(View firstColumn, ScrollContent headContent) {
        removeAllViews();
        mScrollViews.clear();

        LinearLayout headWrapper = new LinearLayout(mContext);
        headWrapper.setId(ID_HEAD_WRAPPER);
        headWrapper.setOrientation(LinearLayout.VERTICAL);
        headWrapper.setPadding(0, 0, 0, 1);

        LinearLayout headRow = new LinearLayout(mContext);
        headRow.setId(ID_HEAD_ROW);
        headRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams firstParams = mFirstColumnParams != null ? mFirstColumnParams
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        headRow.addView(firstColumn, firstParams);
        tdxHorizontalScrollView headScroll = NewRowScroll(headContent.getScrollContent(-1));
        headRow.addView(headScroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        int nHeadHeight = firstParams.height > 0 ? firstParams.height : LinearLayout.LayoutParams.WRAP_CONTENT;
        headWrapper.addView(headRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeadHeight));
        addView(headWrapper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mListView = new com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView(mContext);
        mListView.setId(ID_LIST);
        mListView.SetOnPullDownListener(new com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView.OnPullDownListener() {
            @Override
            public void onPullDown() {
                if (mbUsePullRefresh && mPullDownListener != null) {
                    mPullDownListener.onRefresh();
                }
            }
        });
        mListView.SetOnVisibleRangeListener(new com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView.OnVisibleRangeListener() {
            @Override
            public void onVisibleRange(int nFirstPos, int nLastPos, int nCount) {
                if (mInvalidateData != null) {
                    mInvalidateData.invalidateData(nFirstPos, nLastPos, nCount);
                }
            }
        });
        addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return this;
    }

    /**
     * True while a finger is on the table (between down and up or cancel).
     */
    public boolean IsInTouch() {
        return mbInTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int nAction = ev.getActionMasked();
        if (nAction == MotionEvent.ACTION_DOWN) {
            mbInTouch = true;
        } else if (nAction == MotionEvent.ACTION_UP || nAction == MotionEvent.ACTION_CANCEL) {
            mbInTouch = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Builds one row: firstColumn (first column width, row height) and the scrolling content's view
     * for this position in a scroller with id 4113. A tap anywhere on the row clicks the row.
     */
    public View initItemLayout(View firstColumn, ScrollContent content, int position) {
        final LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int nFirstWidth = mFirstColumnParams != null ? mFirstColumnParams.width : LinearLayout.LayoutParams.WRAP_CONTENT;
        row.addView(firstColumn, new LinearLayout.LayoutParams(nFirstWidth, mItemHeight));

        tdxHorizontalScrollView rowScroll = NewRowScroll(content.getScrollContent(position));
        rowScroll.setId(ID_ROW_SCROLL);
        rowScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row.performClick();
            }
        });
        row.addView(rowScroll, new LinearLayout.LayoutParams(0, mItemHeight, 1));

        StateListDrawable rowBack = new StateListDrawable();
        rowBack.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mClickColor));
        rowBack.addState(new int[]{}, new ColorDrawable(mNormalColor));
        row.setBackground(rowBack);
        return row;
    }

    /**
     * Puts a (re)bound row's scroller at the table's present horizontal position.
     */
    public void setScroll(tdxHorizontalScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        if (!mScrollViews.contains(scrollView)) {
            mScrollViews.add(scrollView);
            scrollView.SetOnScrollChangedListener(mSyncListener);
        }
        scrollView.ScrollToX(mScrollX);
    }

    private tdxHorizontalScrollView NewRowScroll(View content) {
        tdxHorizontalScrollView scrollView = new tdxHorizontalScrollView(mContext);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            scrollView.addView(content);
        }
        setScroll(scrollView);
        return scrollView;
    }
}
