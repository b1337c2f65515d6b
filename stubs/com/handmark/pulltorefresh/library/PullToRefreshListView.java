package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.ListView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshListView (com.handmark.pulltorefresh.library),
 * which no registry reached here serves: a ListView under the refresh header of PullToRefreshBase.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView theList = getRefreshableView();
        return theList.getChildCount() == 0
                || (theList.getFirstVisiblePosition() == 0 && theList.getChildAt(0).getTop() >= theList.getPaddingTop());
    }
}
