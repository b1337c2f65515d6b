/*
 * Builds a blank tap-container page: it inflates a layout, gives its title bar the inherited
 * sizeSet height and paints the page and title bar from the inherited colorSet. onThemeChange
 * reloads that color set and repaints the same two views, so it relies on onCreateView having
 * stored them first.
 */
package com.syvitix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.tdxtappmodule.R;

/**
 * tap 容器的空白页 (BlankFragment): 标题栏加底色, 换肤时跟随
 */
public class TempFragment extends BaseFragment {

    private View inflate;
    private View rlTitle;

    public static TempFragment newInstance(Bundle bundle) {
        TempFragment theFragment = new TempFragment();
        theFragment.setArguments(bundle);
        return theFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_temp, container, false);
        inflate.setBackgroundColor(colorSet.webBackColor);
        rlTitle = inflate.findViewById(R.id.rlTitle);
        rlTitle.getLayoutParams().height = sizeSet.height;
        rlTitle.setBackgroundColor(colorSet.backColor);
        return inflate;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    protected void onThemeChange() {
        super.onThemeChange();
        // With no color set there is nothing to reload, so the views keep their current colors.
        if (colorSet == null) {
            return;
        }
        colorSet.loadXtSet();
        inflate.setBackgroundColor(colorSet.webBackColor);
        rlTitle.setBackgroundColor(colorSet.backColor);
    }
}
