/*
 * Type-0 tab page with no behaviour of its own: newInstance builds it and applies the given
 * arguments through TapPageFragment.MakeArgs.
 */
package com.syvitix.ui;

import android.os.Bundle;

/**
 * tap 容器的标题可左右滑动切换的页面 (type 0): 标题组与网页同 TapPageFragment
 */
public class ViewPagerFragment extends TapPageFragment {
    public static ViewPagerFragment newInstance(Bundle bundle) {
        ViewPagerFragment theFragment = new ViewPagerFragment();
        MakeArgs(theFragment, bundle);
        return theFragment;
    }
}
