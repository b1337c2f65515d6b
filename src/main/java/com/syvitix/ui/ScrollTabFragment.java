/*
 * Scrolling-tab page that adds only a factory; newInstance stores the bundle, or an empty one, as
 * its arguments.
 */
package com.syvitix.ui;

import android.os.Bundle;

/**
 * tap 容器的可滚动标签条的页面 (type 3): 标题组与网页同 TapPageFragment
 */
public class ScrollTabFragment extends TapPageFragment {
    public static ScrollTabFragment newInstance(Bundle bundle) {
        ScrollTabFragment theFragment = new ScrollTabFragment();
        MakeArgs(theFragment, bundle);
        return theFragment;
    }
}
