/*
 * Base for the tap container pages. It gives each page a colour set and a size set, both read from
 * the TAPPAGE settings domain. Containers call onSupportVisible and onThemeChange, which do
 * nothing here.
 */
package com.syvitix.ui;

import androidx.fragment.app.Fragment;

import com.syvitix.AndroidCore.TdxXtSetLoad;

/**
 * tap 容器页面的基类: 颜色 (域 TAPPAGE: WebBackColor 页面底色, BackColor 标题栏底色) 与尺寸 (Height 标题栏高)
 */
public class BaseFragment extends Fragment {
    protected ColorSet colorSet = new ColorSet();
    protected SizeSet sizeSet = new SizeSet();

    /**
     * 本页成为容器中显示的页面时由容器调用
     */
    public void onSupportVisible() {
    }

    /**
     * 换肤后由容器调用, 派生类重新装载颜色后刷新
     */
    protected void onThemeChange() {
    }

    /**
     * Reloads both colours whenever the settings base resets colours.
     */
    public static class ColorSet extends TdxXtSetLoad {
        public int webBackColor;
        public int backColor;

        @Override
        public void onSetDoamin() {
            setDoaminKey("TAPPAGE");
        }

        @Override
        public void loadXtSet() {
            webBackColor = getTdxColorSet("WebBackColor");
            backColor = getTdxColorSet("BackColor");
        }

        @Override
        public void onResetColor() {
            loadXtSet();
        }
    }

    public static class SizeSet extends TdxXtSetLoad {
        public int height;

        @Override
        public void onSetDoamin() {
            setDoaminKey("TAPPAGE");
        }

        @Override
        public void loadXtSet() {
            // The height is read through getValueByVRate rather than taken as a raw value.
            height = getValueByVRate("Height");
        }

        @Override
        public void onResetColor() {
        }
    }
}
