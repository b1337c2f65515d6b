package com.syvitix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.tdxtappmodule.SelectInfo;
import com.syvitix.tdxtappmodule.TitleBarItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * tap 容器的一个标签页: 路径为 titleBar://组名 时上方一行标题 (app.json titleBar 中该组),
 * 下方为选中项的网页 (local:// 为 app.json 所在目录的本地页, http 为网络页)
 */
public class TapPageFragment extends BaseFragment {
    public static final String KEY_PAGE_PATH = "page_path";
    /**
     * This page's position in the container, copied into every SelectInfo it posts.
     */
    public static final String KEY_TAB_INDEX = "tab_index";

    private final List<TextView> mTitleList = new ArrayList<>();
    private WebView mWebView;
    private ToolBarViewModel mViewModel;
    private int mnTabIndex;
    /**
     * Empty until a page loads; onSupportVisible re-posts only a non-empty URL.
     */
    private String mszCurUrl = "";

    static Bundle MakeArgs(BaseFragment fragment, Bundle bundle) {
        // A null bundle is replaced, so pages built through this helper always have arguments.
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        return fragment.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so all tab pages and the container share one view model.
        mViewModel = new ViewModelProvider(requireActivity()).get(ToolBarViewModel.class);
        // Cleared because onCreateView can run again on the same fragment after its view is
        // destroyed.
        mTitleList.clear();
        Bundle theArgs = getArguments() == null ? new Bundle() : getArguments();
        String szPath = theArgs.getString(KEY_PAGE_PATH, "");
        mnTabIndex = theArgs.getInt(KEY_TAB_INDEX, 0);

        LinearLayout theLayout = new LinearLayout(getContext());
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(colorSet.webBackColor);
        List<TitleBarItemInfo> theTitles = szPath.startsWith("titleBar") ? mViewModel.getTitleBarByPath(szPath) : null;
        if (theTitles != null && !theTitles.isEmpty()) {
            LinearLayout theRow = new LinearLayout(getContext());
            theRow.setBackgroundColor(colorSet.backColor);
            for (int i = 0; i < theTitles.size(); i++) {
                final int nNo = i;
                final TitleBarItemInfo theItem = theTitles.get(i);
                TextView theTitle = new TextView(getContext());
                theTitle.setText(theItem.text);
                theTitle.setGravity(Gravity.CENTER);
                theTitle.setOnClickListener(v -> SelectTitle(nNo, theItem.page_path));
                mTitleList.add(theTitle);
                // Equal weights split the row, e.g. three titles each take a third of the width.
                theRow.addView(theTitle, new LinearLayout.LayoutParams(0, sizeSet.height, 1));
            }
            theLayout.addView(theRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeSet.height));
        }
        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        theLayout.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (!mTitleList.isEmpty()) {
            int nSel = 0;
            // The last title whose id equals the view model's selected id wins; with no match, the
            // first title is selected.
            for (int i = 0; i < theTitles.size(); i++) {
                if (TextUtils.equals(theTitles.get(i).id, mViewModel.getTitleIdSelected()))
                    nSel = i;
            }
            // Selecting during creation also posts a SelectInfo, so the container learns the
            // initial selection.
            SelectTitle(nSel, theTitles.get(nSel).page_path);
        } else {
            LoadPage(szPath);
        }
        return theLayout;
    }

    private void SelectTitle(int nNo, String szPath) {
        for (int i = 0; i < mTitleList.size(); i++)
            mTitleList.get(i).setSelected(i == nNo);
        mViewModel.setLiveData(new SelectInfo(mnTabIndex, nNo, szPath));
        LoadPage(szPath);
    }

    /**
     * local://a.html 为 app.json 所在目录下的页面, http 原样; 其他路径不加载
     */
    private void LoadPage(String szPath) {
        if (TextUtils.isEmpty(szPath))
            return;
        String szUrl = "";
        if (szPath.startsWith("local://"))
            szUrl = "file://" + mViewModel.getDefaultDirPath() + "/" + szPath.substring("local://".length());
        else if (szPath.startsWith("http"))
            szUrl = szPath;
        if (szUrl.isEmpty())
            return;
        if (!TextUtils.isEmpty(mViewModel.getUrlParams()))
            szUrl += (szUrl.contains("?") ? "&" : "?") + mViewModel.getUrlParams();
        mszCurUrl = szUrl;
        mViewModel.setWebUrl(szUrl);
        mWebView.loadUrl(szUrl);
    }

    public String GetCurUrl() {
        return mszCurUrl;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The WebView is detached from its layout first, because destroy is meant for a
            // WebView that is no longer in the view tree.
            if (mWebView.getParent() instanceof ViewGroup)
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (mViewModel != null && !mszCurUrl.isEmpty())
            mViewModel.setWebUrl(mszCurUrl);
    }

    @Override
    protected void onThemeChange() {
        super.onThemeChange();
        // The colours are reloaded before repainting; only the root view's background is repainted
        // here.
        colorSet.loadXtSet();
        if (getView() != null)
            getView().setBackgroundColor(colorSet.webBackColor);
    }
}
