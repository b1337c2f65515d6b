/*
 * Top-tab page that adds only a factory; newInstance stores the bundle, or an empty one, as its
 * arguments.
 */
package com.syvitix.ui;

import android.os.Bundle;

/**
 * tap 容器的上方标签条的页面 (type 1): 标题组与网页同 TapPageFragment
 */
public class TabLayoutFragment extends TapPageFragment {
    public static TabLayoutFragment newInstance(Bundle bundle) {
        TabLayoutFragment theFragment = new TabLayoutFragment();
        MakeArgs(theFragment, bundle);
        return theFragment;
    }
}
