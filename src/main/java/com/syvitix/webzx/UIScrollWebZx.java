/*
 * Shows a news page: a horizontally scrolling row of column tabs and an edit button, above a web
 * view. InitView builds the layout and calls LoadTabs. LoadTabs rereads the column list from
 * webzxcfg.xml in the user directory through ReadCfg, rebuilds the tabs and reselects the current
 * column by name. SelectTab colors the chosen tab and loads its URL into the web view. The static
 * mbNeedLoad flag is shared by all instances: ResetLoadFlag sets it, LoadTabs clears it, and
 * tdxReActivity reloads only while it is set. OpenEditView hands a copy of the list to the edit
 * view.
 */
package com.syvitix.webzx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.tdxTextView;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 网页资讯: 按 webzxcfg.xml 显示栏目标签 (隐藏的不显示), 点标签在网页中打开该栏目; "编辑" 打开栏目编辑 UIWebZxEditView
 */
public class UIScrollWebZx extends UIViewBase {
    /**
     * View type passed to OpenMainView to open the column editor.
     */
    public static final int VIEWTYPE_WEBZXEDIT = 0x2F5B0000;

    /** 栏目: 名称, 隐藏标志, 固定标志, 原始顺序, 网址 */
    public static class tdxWebZxInfo {
        public String mstrName = "";
        public int mHideFlag = 0;
        /**
         * A nonzero fix flag keeps a column shown even when its hide flag is set.
         */
        public int mFixFlag = 0;
        public int mOriginOrder = 0;
        /**
         * Either an address starting with http or a path relative to the user directory, as
         * SelectTab resolves it.
         */
        public String mstrWebUrl = "";
    }

    // 栏目配置已改, 界面再次激活时重新加载
    private static boolean mbNeedLoad = true;

    private final ArrayList<tdxWebZxInfo> mWebZxInfoList = new ArrayList<>();
    private LinearLayout mTabLayout = null;
    private tdxWebView mTdxWebView = null;
    /**
     * Name of the shown column; matching is by name, so when two visible columns share a name, the
     * later one in the list is picked.
     */
    private String mszCurName = "";

    public UIScrollWebZx(Context context) {
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "资讯";
    }

    public static void ResetLoadFlag() {
        mbNeedLoad = true;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetScEditSelColor("BackColor"));

        LinearLayout theBar = new LinearLayout(context);
        theBar.setOrientation(LinearLayout.HORIZONTAL);
        HorizontalScrollView theScroll = new HorizontalScrollView(context);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        theScroll.addView(mTabLayout);
        // Weight 1 gives the scrolling tabs the width left after the edit button.
        theBar.addView(theScroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        tdxTextView theEdit = new tdxTextView(context, 0);
        theEdit.setText(tdxAppFuncs.getInstance().ConvertJT2FT("编辑"));
        theEdit.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        theEdit.setTextColor(tdxColorSetV2.getInstance().GetScEditSelColor("BtnTxtColor"));
        theEdit.setGravity(Gravity.CENTER);
        theEdit.setOnClickListener(v -> OpenEditView());
        // The edit button is a sixth of GetWidth wide; for example, 1080 gives 180.
        theBar.addView(theEdit, new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() / 6,
                LinearLayout.LayoutParams.MATCH_PARENT));
        theLayout.addView(theBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetTopBarHeight()));

        mTdxWebView = new tdxWebView(mHandler, context, this, nNativeViewPtr, 0);
        theLayout.addView(mTdxWebView.GetShowView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        SetShowView(theLayout);
        // Runs only after mTabLayout and mTdxWebView exist, because LoadTabs and SelectTab return
        // early while these are null.
        LoadTabs();
        return theLayout;
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        // Reloads only if ResetLoadFlag was called since the last load.
        if (mbNeedLoad)
            LoadTabs();
    }

    /**
     * Returns the live list, not a copy; LoadTabs clears and refills it in place.
     */
    public ArrayList<tdxWebZxInfo> GetWebZxInfoList() {
        return mWebZxInfoList;
    }

    /**
     * 读 webzxcfg.xml, 重建标签; 当前栏目被隐藏时改选第一个
     */
    private void LoadTabs() {
        // Cleared first, so even a failed or empty read counts as loaded until ResetLoadFlag is
        // called again.
        mbNeedLoad = false;
        mWebZxInfoList.clear();
        // ReadCfg gives an empty list for a missing file, which leaves no tabs and leaves the web
        // view unchanged.
        mWebZxInfoList.addAll(ReadCfg(tdxAndroidCore.GetUserPath() + "webzxcfg.xml"));
        // Before InitView there is no tab row, so only the list is refreshed.
        if (mTabLayout == null)
            return;
        mTabLayout.removeAllViews();
        tdxWebZxInfo theFirst = null, theCur = null;
        for (tdxWebZxInfo info : mWebZxInfoList) {
            // Hidden columns are skipped unless fixed: hideflag 1 with fixflag 0 is skipped, while
            // hideflag 1 with fixflag 1 is shown.
            if (info.mHideFlag != 0 && info.mFixFlag == 0)
                continue;
            if (theFirst == null)
                theFirst = info;
            if (info.mstrName.equals(mszCurName))
                theCur = info;
            tdxTextView theTab = new tdxTextView(mContext, 0);
            theTab.setText(tdxAppFuncs.getInstance().ConvertJT2FT(info.mstrName));
            theTab.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
            theTab.setTextColor(tdxColorSetV2.getInstance().GetScEditSelColor("TxtColor"));
            theTab.setGravity(Gravity.CENTER);
            // Side padding scales with GetHRate and is truncated to an int; for example, a rate of
            // 1.5 gives 22 pixels.
            int nPad = (int) (15 * tdxAppFuncs.getInstance().GetHRate());
            theTab.setPadding(nPad, 0, nPad, 0);
            // The tag holds the info object itself, so SelectTab can find the chosen tab by
            // identity.
            theTab.setTag(info);
            theTab.setOnClickListener(v -> SelectTab((tdxWebZxInfo) v.getTag()));
            mTabLayout.addView(theTab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps the current column if it is still visible, else falls back to the first visible
        // one; with no visible column nothing is selected and the web view keeps its last page.
        SelectTab(theCur != null ? theCur : theFirst);
    }

    private void SelectTab(tdxWebZxInfo info) {
        // mTdxWebView is null before InitView.
        if (info == null || mTdxWebView == null)
            return;
        mszCurName = info.mstrName;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            tdxTextView theTab = (tdxTextView) mTabLayout.getChildAt(i);
            // Tags are compared by reference, so only the tab built from this exact info object is
            // highlighted.
            theTab.setTextColor(tdxColorSetV2.getInstance().GetScEditSelColor(
                    theTab.getTag() == info ? "SubTxtColor" : "TxtColor"));
        }
        String szUrl = info.mstrWebUrl;
        if (!szUrl.startsWith("http"))
            szUrl = "file:///" + tdxAndroidCore.GetUserPath() + szUrl;
        mTdxWebView.loadUrl(szUrl);
    }

    public String GetCurTabName() {
        return mszCurName;
    }

    // 栏目编辑: 栏目表放在 Bundle 的 "arrayList" 第一项
    private void OpenEditView() {
        // The outer list wraps a shallow copy of the column list, so the editor sees the same info
        // objects, but reordering its list does not reorder mWebZxInfoList.
        ArrayList<Object> theList = new ArrayList<>();
        theList.add(new ArrayList<>(mWebZxInfoList));
        Bundle bundle = new Bundle();
        // The raw cast is what lets a list of non-Parcelable objects go into
        // putParcelableArrayList.
        bundle.putParcelableArrayList("arrayList", (ArrayList) theList);
        tdxAppFuncs.getInstance().OpenMainView(VIEWTYPE_WEBZXEDIT, 2, bundle);
    }

    /**
     * <ProfileOfSystem><webtab name hideflag fixflag originorder weburl/>...; 文件不存在或有错时为空
     */
    public static ArrayList<tdxWebZxInfo> ReadCfg(String szPath) {
        ArrayList<tdxWebZxInfo> theList = new ArrayList<>();
        // try-with-resources closes the file on every path; any exception, including a missing
        // file, ends parsing and returns the entries read so far.
        try (InputStream in = new FileInputStream(szPath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int nEvent = parser.getEventType(); nEvent != XmlPullParser.END_DOCUMENT; nEvent = parser.next()) {
                // Only webtab start tags count; where they sit in the document is not checked.
                if (nEvent != XmlPullParser.START_TAG || !"webtab".equals(parser.getName()))
                    continue;
                tdxWebZxInfo info = new tdxWebZxInfo();
                info.mstrName = Attr(parser, "name");
                info.mHideFlag = ParseInt(Attr(parser, "hideflag"));
                info.mFixFlag = ParseInt(Attr(parser, "fixflag"));
                info.mOriginOrder = ParseInt(Attr(parser, "originorder"));
                info.mstrWebUrl = Attr(parser, "weburl");
                theList.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theList;
    }

    private static String Attr(XmlPullParser parser, String szName) {
        // A missing attribute becomes an empty string, so no field is ever null.
        String szValue = parser.getAttributeValue(null, szName);
        return szValue == null ? "" : szValue;
    }

    private static int ParseInt(String szValue) {
        try {
            // Blank or non-numeric text gives 0; for example, " 1 " gives 1 and "" gives 0.
            return Integer.parseInt(szValue.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
