/*
 * Hosts a tabbed mini-program page. onCreate reads the two intent extras into ToolBarViewModel,
 * builds a vertical layout in code (title bar, page area, bottom tab strip) and then selects the
 * starting tab. The view model supplies the colors, the title, the top-bar flag, the tab list and
 * the selected tab id, and it also builds each page fragment. SelectTab is the one path that swaps
 * pages: it keeps mnCurTab, the tab text colors and mCurFragment in step, and both tab clicks and
 * the initial selection go through it. The view model is initialised before any of its getters are
 * read.
 */
package com.syvitix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.syvitix.tdxtappmodule.TabBarItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * tap 小程序容器: 标题栏、页面区、底部标签条 (app.json tabBar), 每个标签一个页面 (ToolBarViewModel.createFragment)。
 * 启动参数: AppJson (用户目录下 app.json 的相对路径, 空为缺省), tdxTapUrl (启动JSON: title, tabIdSelected, toolBarID, NoTopBarFlag ...)
 */
public class TdxTapActivity extends FragmentActivity {
    /**
     * Extra keys shared by OpenTap, which writes them, and onCreate, which reads them back.
     */
    public static final String KEY_APP_JSON = "AppJson";
    public static final String KEY_TAP_URL = "tdxTapUrl";

    private ToolBarViewModel mViewModel;
    /**
     * One TextView per tabBar item, in the same order as getTabBarItemInfoList, so an index here
     * is also an index into that list.
     */
    private final List<TextView> mTabList = new ArrayList<>();
    private FrameLayout mPageLayout;
    /**
     * Fragment now in the page area; it stays null until the first SelectTab call.
     */
    private BaseFragment mCurFragment;
    /**
     * -1 means no tab has been chosen yet, so the first SelectTab call is not skipped as a repeat,
     * even for index 0.
     */
    private int mnCurTab = -1;

    /**
     * 打开 tap 容器: szAppJson 为 app.json 的相对路径 (空为缺省), szTapUrl 为启动JSON
     */
    public static void OpenTap(Context context, String szAppJson, String szTapUrl) {
        Intent theIntent = new Intent(context, TdxTapActivity.class);
        theIntent.putExtra(KEY_APP_JSON, szAppJson);
        theIntent.putExtra(KEY_TAP_URL, szTapUrl);
        // Android needs a new task when an activity is started from a non-Activity context such as
        // the application context.
        if (!(context instanceof android.app.Activity))
            theIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(theIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to this activity, so the same ToolBarViewModel outlives
        // configuration changes, but onCreate still re-initialises it each time.
        mViewModel = new ViewModelProvider(this).get(ToolBarViewModel.class);
        String szAppJson = getIntent().getStringExtra(KEY_APP_JSON);
        // The third argument is the app.json path with null turned into an empty string; the first
        // argument is still the raw extra, which may be null.
        mViewModel.initStrAppJson(szAppJson, getIntent().getStringExtra(KEY_TAP_URL), TextUtils.isEmpty(szAppJson) ? "" : szAppJson);
        // Loads the color map that the getColorMap lookups below read, keyed by the toolbar ID.
        mViewModel.initColorSet(mViewModel.getToolBarID());
        // Default sets: backColor is the fallback when a bar color key is missing, and height sets
        // the height of both bars.
        BaseFragment.ColorSet theColor = new BaseFragment.ColorSet();
        BaseFragment.SizeSet theSize = new BaseFragment.SizeSet();
        // A boxed Integer, so a missing key gives null instead of an unboxing crash; it is checked
        // for null before use.
        Integer nTopColor = mViewModel.getColorMap().get("TOPBAR_BackColor");

        LinearLayout theLayout = new LinearLayout(this);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        // 标题栏: 返回 + 标题 (启动JSON的 title); NoTopBarFlag=1 时不显示
        RelativeLayout theTitleBar = new RelativeLayout(this);
        theTitleBar.setBackgroundColor(nTopColor != null ? nTopColor : theColor.backColor);
        TextView theBack = new TextView(this);
        theBack.setText("返回");
        theBack.setGravity(Gravity.CENTER_VERTICAL);
        theBack.setOnClickListener(v -> finish());
        theTitleBar.addView(theBack, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView theTitle = new TextView(this);
        theTitle.setText(mViewModel.getTapTitle());
        theTitle.setGravity(Gravity.CENTER);
        theTitleBar.addView(theTitle, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // GONE rather than INVISIBLE, so the hidden bar takes no height and the page area grows
        // into its space.
        theTitleBar.setVisibility(mViewModel.noTopBarFlag ? View.GONE : View.VISIBLE);
        mViewModel.setTitleView(theTitleBar);
        theLayout.addView(theTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, theSize.height));

        mPageLayout = new FrameLayout(this);
        // The page area needs a real view ID because the fragment transaction in SelectTab targets
        // it by ID.
        mPageLayout.setId(View.generateViewId());
        // Height 0 with weight 1 makes the page area fill whatever space the two bars leave.
        theLayout.addView(mPageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // 标签条: 每个 tabBar 项一个标签
        List<TabBarItemInfo> theTabs = mViewModel.getTabBarItemInfoList();
        LinearLayout theTabBar = new LinearLayout(this);
        Integer nBottomColor = mViewModel.getColorMap().get("BOTTOMBAR_BackColor");
        theTabBar.setBackgroundColor(nBottomColor != null ? nBottomColor : theColor.backColor);
        // Falls back to the first tab when no item id matches getTabIdSelected; if several ids
        // match, the last one wins.
        int nSel = 0;
        // A null tab list gives an empty strip and no page.
        for (int i = 0; theTabs != null && i < theTabs.size(); i++) {
            // Effectively final copy of i for use in the click lambda.
            final int nNo = i;
            TextView theTab = new TextView(this);
            theTab.setText(theTabs.get(i).text);
            theTab.setGravity(Gravity.CENTER);
            theTab.setOnClickListener(v -> SelectTab(nNo));
            mTabList.add(theTab);
            // Width 0 and weight 1 split the strip evenly; for example, four tabs each take a
            // quarter.
            theTabBar.addView(theTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (TextUtils.equals(theTabs.get(i).id, mViewModel.getTabIdSelected()))
                nSel = i;
        }
        theLayout.addView(theTabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, theSize.height));
        setContentView(theLayout);
        // With no tabs nothing is selected, so mCurFragment stays null and the page area stays
        // empty.
        if (!mTabList.isEmpty())
            SelectTab(nSel);
    }

    /**
     * 切换到第 nNo 个标签: 按该项的 type 建页面, 换入页面区
     */
    public void SelectTab(int nNo) {
        List<TabBarItemInfo> theTabs = mViewModel.getTabBarItemInfoList();
        // Ignores out-of-range indexes and the tab already shown, so tapping the current tab does
        // not rebuild its page.
        if (theTabs == null || nNo < 0 || nNo >= theTabs.size() || nNo == mnCurTab)
            return;
        mnCurTab = nNo;
        for (int i = 0; i < mTabList.size(); i++) {
            // Only the chosen tab is red; every other tab is dark gray.
            mTabList.get(i).setSelected(i == nNo);
            mTabList.get(i).setTextColor(i == nNo ? Color.RED : Color.DKGRAY);
        }
        TabBarItemInfo theItem = theTabs.get(nNo);
        Bundle theArgs = new Bundle();
        // A null page path is passed as an empty string, so the fragment always finds the key.
        theArgs.putString(TapPageFragment.KEY_PAGE_PATH, theItem.page_path == null ? "" : theItem.page_path);
        theArgs.putInt(TapPageFragment.KEY_TAB_INDEX, nNo);
        mCurFragment = mViewModel.createFragment(theItem.type, theArgs);
        // commitNow runs the replace synchronously, so the new fragment is added before it is told
        // it is visible.
        getSupportFragmentManager().beginTransaction().replace(mPageLayout.getId(), mCurFragment).commitNow();
        mCurFragment.onSupportVisible();
    }

    /**
     * Null until a tab has been selected.
     */
    public BaseFragment GetCurFragment() {
        return mCurFragment;
    }

    public int GetCurTab() {
        return mnCurTab;
    }
}
