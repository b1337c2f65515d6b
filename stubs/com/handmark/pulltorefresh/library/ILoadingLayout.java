package com.handmark.pulltorefresh.library;

import android.content.res.ColorStateList;

/**
 * Stand-in for Android-PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library), which
 * no registry reached here serves: the texts of the refresh header, only as far as the app uses them.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setTextColor(ColorStateList color);
}
