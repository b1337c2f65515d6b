/*
 * Builds and switches the main screen layout: a vertical LinearLayout holding the top bar, the
 * main view area, the sub view area and the bottom bar, created lazily on first use. The main and
 * sub areas have weight 1 each, so when both are visible they split the height between the bars
 * equally, and hiding one gives the other all of it. Each area holds at most one child, which
 * SetChild replaces. The bars show only in portrait, and the bottom bar also needs its show flag.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

/**
 * 主布局: 顶栏、主界面区、子界面区、底栏,自上而下
 */
public class UILayoutManage {
    public static final int LAYOUT_PORTRAIT = 10;
    public static final int LAYOUT_LANDSCAPE = 11;

    private final Context mContext;
    private LinearLayout mMainLayout = null;
    private FrameLayout mTopLayout = null;
    private FrameLayout mMainViewLayout = null;
    private FrameLayout mSubViewLayout = null;
    private FrameLayout mBottomLayout = null;
    /**
     * Read by SetBars, ShowBottomBar and SetLayoutOrient to decide whether the bars are visible.
     */
    private int mLayoutOrient = LAYOUT_PORTRAIT;
    private boolean mbHidePmdOneTime = false;
    private boolean mbShowBottomBar = true;

    public UILayoutManage(Context context) {
        mContext = context;
    }

    public void LoadDefaultLayout() {
        mMainLayout = new LinearLayout(mContext);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mTopLayout = new FrameLayout(mContext);
        mMainViewLayout = new FrameLayout(mContext);
        mSubViewLayout = new FrameLayout(mContext);
        // The sub area starts hidden; AddSubView makes it visible.
        mSubViewLayout.setVisibility(View.GONE);
        mBottomLayout = new FrameLayout(mContext);
        mMainLayout.addView(mTopLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the two middle areas share the space left by the
        // wrap-content bars.
        mMainLayout.addView(mMainViewLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mMainLayout.addView(mSubViewLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mMainLayout.addView(mBottomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 主布局,从原父视图取下以便重新 setContentView
     */
    public View GetMainLayout() {
        if (mMainLayout == null)
            LoadDefaultLayout();
        // Removing the layout from its old parent lets the same instance go to setContentView
        // again; adding a view that already has a parent throws an IllegalStateException.
        Detach(mMainLayout);
        return mMainLayout;
    }

    /**
     * 主布局 (不从父视图取下), 用作弹出窗口的锚点
     */
    public View GetMainLayoutView() {
        if (mMainLayout == null)
            LoadDefaultLayout();
        return mMainLayout;
    }

    private static void Detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    private static void SetChild(FrameLayout layout, View view) {
        // The area is cleared first, then the view is removed from any earlier parent, so a view
        // can move between areas; a null view just leaves the area empty.
        layout.removeAllViews();
        if (view != null) {
            Detach(view);
            layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void AddMainView(UIViewBase view) {
        if (mMainLayout == null)
            LoadDefaultLayout();
        // The area receives the view's GetShowView(), not the UIViewBase itself.
        SetChild(mMainViewLayout, view.GetShowView());
    }

    public void AddSubView(View view) {
        if (mMainLayout == null)
            LoadDefaultLayout();
        SetChild(mSubViewLayout, view);
        mSubViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the add methods, this does not build the layout, so the layout must already exist
     * when it is called.
     */
    public void SetBars(UITopBar topBar, UIBottomBar bottomBar) {
        SetChild(mTopLayout, topBar.GetShowView());
        SetChild(mBottomLayout, bottomBar.GetShowView());
        mTopLayout.setVisibility(mLayoutOrient == LAYOUT_PORTRAIT ? View.VISIBLE : View.GONE);
        mBottomLayout.setVisibility(mbShowBottomBar && mLayoutOrient == LAYOUT_PORTRAIT ? View.VISIBLE : View.GONE);
    }

    public void ShowBottomBar(boolean bShow) {
        mbShowBottomBar = bShow;
        if (mBottomLayout != null)
            mBottomLayout.setVisibility(mbShowBottomBar && mLayoutOrient == LAYOUT_PORTRAIT ? View.VISIBLE : View.GONE);
    }

    /**
     * 1 竖屏, 2 横屏, 3 子界面全屏
     */
    public int GetLayoutStyle() {
        // Example: after SetFullSubView (main area GONE, sub area VISIBLE) this returns 3 in
        // either orientation; otherwise it returns 1 for portrait and 2 for landscape.
        if (mSubViewLayout != null && mSubViewLayout.getVisibility() == View.VISIBLE && mMainViewLayout.getVisibility() == View.GONE)
            return 3;
        return mLayoutOrient == LAYOUT_PORTRAIT ? 1 : 2;
    }

    public void SetLayoutOrient(int nOrient) {
        mLayoutOrient = nOrient;
        // Before the layout is built, only the field is stored; SetBars applies it when the bars
        // are attached.
        if (mTopLayout != null) {
            mTopLayout.setVisibility(nOrient == LAYOUT_PORTRAIT ? View.VISIBLE : View.GONE);
            mBottomLayout.setVisibility(mbShowBottomBar && nOrient == LAYOUT_PORTRAIT ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 跑马灯(滚动公告)本次隐藏/恢复
     */
    public void SetHidePmdOneTime() {
        mbHidePmdOneTime = true;
    }

    public void ResetHidePmdOneTime() {
        mbHidePmdOneTime = false;
    }

    public void ChgMainViewStat(boolean bShow) {
        // This method and the visibility switches below assume the layout has already been built.
        mMainViewLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void ChgSubViewStat() {
        mSubViewLayout.setVisibility(mSubViewLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void SetTmpFullMainView() {
        mSubViewLayout.setVisibility(View.GONE);
    }

    public void SetRestoreView() {
        mMainViewLayout.setVisibility(View.VISIBLE);
        // The main area comes back, and the sub area is shown only if it has a child, so an empty
        // sub area stays hidden.
        mSubViewLayout.setVisibility(mSubViewLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void SetFullSubView() {
        mMainViewLayout.setVisibility(View.GONE);
        mSubViewLayout.setVisibility(View.VISIBLE);
    }

    public void SetFullMainView() {
        mMainViewLayout.setVisibility(View.VISIBLE);
        mSubViewLayout.setVisibility(View.GONE);
    }
}
