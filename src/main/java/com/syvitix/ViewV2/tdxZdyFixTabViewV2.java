/*
 * Builds a configurable tab strip with a content area below it, driven by a tdxItemInfo whose
 * children become tabs. The tabs are laid out either as one row, with an optional "更多" overflow
 * cell and per-tab dropdowns, or as a Style=1 grid. Tab clicks flow through UpdateSelNo, which
 * recolours the buttons in UpdateBtnState and then calls onClickItem; onClickItem asks the
 * tdxFixTabListener for the child's view and places it in mContLayout. mCurNo, mTabList and
 * mListItemInfo are shared by every click path and are kept index-aligned. The title row can be
 * lifted into an external floating layout while scrolling and put back, and these moves cascade
 * into a nested instance found in the current content view's tag. initFixTabView has to run before
 * selection, floating or SetDefaultBundle calls, because it creates the layouts they use.
 */
package com.syvitix.ViewV2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxframework.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxZdyFixTabViewV2 implements tdxZdyListViewV2.tdxZdyViewTopFloat, IRegWebInterface {
    /**
     * Bundle key for the floating state. SetDefaultBundle reads it, and onClickItem writes it into
     * each Bundle passed to onCreateView.
     */
    private static final String KEY_TOPFLOATSTAT = "topfloatstat";
    /**
     * Number of cells stacked in each column of the overflow popup built by CreateMoreView;
     * columns are added until every overflow entry fits.
     */
    private static final int MOREROWNUM = 4;
    /**
     * Index of the selected tab in mListItemInfo and mTabList. UpdateBtnState highlights the tab
     * at this index, and a value outside the range, such as -1 from indexOf, highlights none.
     */
    private int mCurNo = 0;
    /**
     * Tab that was selected before the "更多" cell was pressed; a popup dismissed without a pick
     * restores mCurNo from it.
     */
    private int mLastNo = 0;
    /**
     * In row mode, the number of tabs shown before the "更多" cell, and also that cell's index in
     * mTabList; 0 means every item gets its own tab and there is no overflow. In grid mode it
     * holds the full child count.
     */
    private int mShowNum = 0;
    /**
     * Dropdown cell height, width, divider height and text size, reread from the clicked item's
     * size domain each time CreateMoreView2 runs.
     */
    private float mPopHeight;
    private float mPopWidth;
    private float mDivHeight;
    private float mPopTxtSize;
    /**
     * Set by CanEdit=1. It adds saved tabs from preferences and a "设置" cell at the end of the
     * overflow popup.
     */
    private boolean mbCanEdit = false;
    /**
     * While false, onClickItem releases any stored content view and asks the listener for a new
     * one on every selection.
     */
    private boolean mbCacheViewFlag = false;
    /**
     * Colours loaded by ResetColorSet. The three More colours come from the colour domain with
     * "More" appended.
     */
    private int mBkgBackColor = 0;
    private int mBkgTitleSelColor = 0;
    private int mBkgTitleUnSelColor = 0;
    private int mTitleTxtSelColor = 0;
    private int mTitleTxtUnSelColor = 0;
    private int mBkgMoreBackColor = 0;
    private int mMoreTiteTxtColor = 0;
    private int mBtnDivbackColor;
    /**
     * When true, tab backgrounds are drawables named mstrImage plus "_sel" or "_unsel" instead of
     * colours.
     */
    private boolean mbTitleBkgUseImage = false;
    /**
     * Set before a dropdown is shown and when a popup entry is picked. The dismiss listener clears
     * it, and only when it is false does dismissal roll mCurNo back to mLastNo.
     */
    private boolean mbClickItemFlag = false;
    /**
     * True while mTheLayoutTitle sits in the external floating layout instead of in mTheTopLayout.
     */
    private boolean mbTopFloatStat = false;
    /**
     * Grid height in pixels, equal to scaled Height1 times the row count; used as the title height
     * in Style=1.
     */
    private int nAdjustHeight = 0;
    /**
     * Content area below the title; onClickItem swaps the selected item's view into it.
     */
    private LinearLayout mContLayout;
    /**
     * Normal parent of mTheLayoutTitle. It is emptied while the title floats and refilled by
     * ResetToNomal.
     */
    private LinearLayout mTheTopLayout;
    private LinearLayout mTheLayoutTitle;
    /**
     * Filter icon on the first tab. It is created only with SCGL=1 in row mode and stays null
     * otherwise, which makes onSendOper do nothing.
     */
    private ImageView mFilterImg = null;
    private tdxItemInfo mtheBaseItemInfo;
    private tdxFixTabListener mTheFixTabListener;
    private PopupWindow mPopupWindow;
    private Context mContext;
    /**
     * Tab text views in the same order as mListItemInfo. When ShowNum is set, the entry at index
     * mShowNum is the "更多" label, not an item tab.
     */
    private ArrayList<tdxTextView> mTabList;
    /**
     * Content views keyed by each item's mstrID; onClickItem reads and fills it.
     */
    private HashMap<String, View> mTabViewList;
    /**
     * Root view returned by initFixTabView and GetShowView, with the title holder on top and the
     * content area below. The same object is emptied and reused on every rebuild.
     */
    private LinearLayout mLayout;
    private tdxSharedReferences mSharedReference;
    /**
     * Selectable items. In row mode, saved entries come first, followed by configured children not
     * already present.
     */
    private ArrayList<tdxItemInfo> mListItemInfo;
    /**
     * Instance reported to onSubFixTabChanged. It is this instance unless an outer one links
     * itself through SetPreFixTabView.
     */
    private tdxZdyFixTabViewV2 mPreFixTabView;
    private CurChildViewHolder mCurChildViewHolder;
    /**
     * Nested instance taken from the tag of the current content view. UpdateSelNo clears it and
     * onClickItem relinks it, and floating moves cascade into it.
     */
    private tdxZdyFixTabViewV2 mSubFixTabView;
    private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
    /**
     * 刷新接口，刷新每一个控件
     **/
    public interface tdxFixTabListener {
        /**
         * 刷新view
         **/
        @SuppressWarnings("ResourceType")
        View onCreateView(tdxItemInfo theItemInfo, Bundle theData, boolean bFromClick);

        /**
         * Called after each content swap in onClickItem with mPreFixTabView, so a nested instance
         * reports its outer instance instead of itself.
         */
        void onSubFixTabChanged(tdxZdyFixTabViewV2 theFixTabView, boolean bFromClick);

        /**
         * Consulted by ReleaseCacheView; a true result leaves that unit unreleased.
         */
        boolean IsGgroupUnit(Object theUnit);
    }

    /**
     * Holds the view and item currently shown in the content area. onClickItem updates the fields
     * in place, and GetCurChildViewHolder hands out this same object.
     */
    public class CurChildViewHolder {
        public View curChildView;
        public tdxItemInfo curItemInfo;
    }

    /**
     * 构造函数
     **/
    public tdxZdyFixTabViewV2(Context context) {
        mContext = context;
        mTabList = new ArrayList<>();
        mTabViewList = new HashMap<String, View>();
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        this.mSharedReference = new tdxSharedReferences(this.mContext);
        mListItemInfo = new ArrayList<tdxItemInfo>();
        // Points at itself until an outer instance calls SetPreFixTabView.
        mPreFixTabView = this;
        mCurChildViewHolder = new CurChildViewHolder();
        // Subscribes to "tdxSetScglFlag" so onSendOper can refresh the filter icon; ExitView
        // removes this subscription.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSetScglFlag", "");
    }

    /**
     * Rebuilds everything from theItemInfo and returns mLayout. In row mode, a shown tab matching
     * initFixTabItemInfo becomes the first selection instead of index 0. Null or childless input
     * returns an empty mLayout and leaves mtheBaseItemInfo unchanged.
     */
    public View initFixTabView(tdxItemInfo theItemInfo, tdxItemInfo initFixTabItemInfo) {
        mLayout.removeAllViews();//清空当前FixTabView
        mTabViewList.clear();//清空页卡对应的View
        mTabList.clear();//清空原有页卡选项信息
        mListItemInfo.clear();//清空原有保存的tdxBaseItemInfo页卡
        // Resetting here makes a new tab set start at the first tab unless CreateTabView finds
        // initFixTabItemInfo.
        mCurNo = 0;
        //无页卡，初始化空View
        if (theItemInfo == null || theItemInfo.mChildList == null || theItemInfo.mChildList.size() == 0) {
            return mLayout;
        }
        //NoCache=1时不缓存子view
        if (TextUtils.equals(theItemInfo.getRunParamValue("NoCache"), "1"))
            mbCacheViewFlag = false;
        mtheBaseItemInfo = theItemInfo;
        // Colours have to be loaded before the builders run, because they paint the title
        // background with mBkgBackColor and the first selection uses the tab colours.
        ResetColorSet();
        //Style=1为网格样式
        String strStyles = theItemInfo.getRunParamValue("Style");
        // Style=1 builds the grid; any other value, or none, builds the row.
        if (TextUtils.equals("1", strStyles)) {
            CreateStyle1TabView(theItemInfo, initFixTabItemInfo, false);
        } else {
            CreateTabView(theItemInfo, initFixTabItemInfo, false);
        }
        return mLayout;
    }

    /**
     * Lays the children out as a grid of equal-width cells, ColNum per row, with 4 passed as the
     * value for an unset ColNum. Every cell is a plain tab with no dropdown or overflow handling.
     */
    private void CreateStyle1TabView(tdxItemInfo theItemInfo, tdxItemInfo initFixTabItemInfo, boolean bInitCurNo) {
        //ColNum未配置时默认4列
        String strCols = theItemInfo.getRunParamValue("ColNum");
        int nCols = tdxTransfersDataTypeUtil.GetParseInt(strCols, 4);
        // A zero column count would divide by zero in the row calculation, so nothing is built.
        if (nCols == 0) return;
        mShowNum = mtheBaseItemInfo.mChildList.size();
        // Ceiling division: 10 children in 4 columns give (10+3)/4 = 3 rows, the last holding two
        // items and two placeholders.
        int nRows = (mShowNum + nCols - 1) / nCols;
        if (nRows == 0) return;
        float fBarHeight = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "Height1");//每个单元格高度
        float fEdge = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "Edge");//外边距
        float fEdge1 = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "Edge1");//单元格左右边距
        float fSpace1 = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "Space1");//单元格上下间距
        // Fixed total grid height; for example, 3 rows give three scaled Height1 units.
        nAdjustHeight = tdxAppFuncs.getInstance().GetValueByVRate(fBarHeight) * nRows;
        LinearLayout theGridLayout = new LinearLayout(mContext);
        theGridLayout.setOrientation(LinearLayout.VERTICAL);
        int nPadding = tdxAppFuncs.getInstance().GetValueByVRate(0);
        for (int i = 0; i < nRows; i++) {
            LinearLayout.LayoutParams LP_row = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LP_row.weight = 1;
            LP_row.leftMargin = LP_row.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(fEdge);
            // Inner rows get half of Space1 above and below, so neighbouring rows end up a full
            // Space1 apart. The first row's top and the last row's bottom get the full Space1 to
            // match.
            LP_row.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(fSpace1) / 2;
            if (i == 0) LP_row.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(fSpace1);
            LP_row.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(fSpace1) / 2;
            if (i == nRows - 1)
                LP_row.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(fSpace1);
            LinearLayout theRowLayout = new LinearLayout(mContext);
            theRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < nCols; j++) {
                LinearLayout.LayoutParams LP_child = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                LP_child.weight = 1;
                LP_child.leftMargin = LP_child.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(fEdge1);
                int nIndex = i * nCols + j;
                // The empty placeholder takes the same weight, so the remaining cells keep the
                // width of full ones.
                if (nIndex >= mtheBaseItemInfo.mChildList.size()) {
                    LinearLayout theHoldLayout = new LinearLayout(mContext);
                    theRowLayout.addView(theHoldLayout, LP_child);
                    continue;
                }
                final tdxItemInfo theChildItemInfo = mtheBaseItemInfo.mChildList.get(nIndex);

                tdxTextView theTextView = new tdxTextView(mContext, 0);
                // The tag holds the grid index, which the click handler reads back as the new
                // mCurNo.
                theTextView.setTag(nIndex);
                theTextView.setGravity(Gravity.CENTER);
                theTextView.setPadding(nPadding, 0, nPadding, 0);
                theTextView.setText(theChildItemInfo.mstrTitle);
                theTextView.SetCommboxFlag(true);
                theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));
                if (theChildItemInfo.IsMore())
                    theTextView.append(GetSpannableString());
                theTextView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Because mShowNum equals the child count in grid mode, UpdateSelNo takes
                        // its content branch for every cell index.
                        int nNo = (int) v.getTag();
                        int nLastNo = mCurNo;
                        mCurNo = nNo;

                        UpdateSelNo(v, mCurNo, nLastNo, true);
                        ResetTabMoreViewTitle();
                    }
                });

                theRowLayout.addView(theTextView, LP_child);
                //赋值当前页卡动态子信息到定义基本信息
                mTabList.add(nIndex, theTextView);
                if (!mListItemInfo.contains(theChildItemInfo))
                    mListItemInfo.add(theChildItemInfo);
            }
            theGridLayout.addView(theRowLayout, LP_row);
        }
        mTheLayoutTitle = new LinearLayout(mContext);
        mTheLayoutTitle.setBackgroundColor(mBkgBackColor);//titleBack
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, nAdjustHeight);
        LP_title.gravity = Gravity.CENTER;
        mTheLayoutTitle.addView(theGridLayout, LP_title);

        mTheTopLayout = new LinearLayout(mContext);
        // The same LP_title object sizes both the title inside mTheTopLayout and mTheTopLayout
        // inside mLayout, both nAdjustHeight tall.
        mTheLayoutTitle.setLayoutParams(LP_title);
        mTheTopLayout.addView(mTheLayoutTitle);
        mLayout.addView(mTheTopLayout, LP_title);
        mContLayout = new LinearLayout(mContext);
        mContLayout.setMinimumHeight(tdxAppFuncs.getInstance().GetValueByVRate(300));
        LinearLayout.LayoutParams LP_Cont = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.addView(mContLayout, LP_Cont);
        // Native items get their first selection synchronously. Other items post it to the
        // handler, so onCreateView runs only after initFixTabView has returned mLayout.
        if(theItemInfo.IsNativeFunc()){
            UpdateSelNo(null,mCurNo, -1, false);
        }
        else{
            tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                public void run() {
                    UpdateSelNo(null, mCurNo, -1, false);
                }
            });
        }
    }

    /**
     * Row builder. It merges saved and configured items, creates one weighted tab per shown item,
     * optionally appends the "更多" cell, then selects mCurNo.
     */
    private void CreateTabView(tdxItemInfo theItemInfo, tdxItemInfo initFixTabItemInfo, boolean bInitCurNo) {
        String szShowNum = mtheBaseItemInfo.getRunParamValue("ShowNum");//获取展示个数
        mShowNum = 0;
        // A ShowNum that fails to parse or exceeds the configured child count falls back to 0, so
        // every item gets a tab. ShowNum=3 with 7 children leaves tabs 0-2 plus "更多".
        if (szShowNum != null && !szShowNum.isEmpty()) {
            try {
                mShowNum = Integer.parseInt(szShowNum);
                if (mShowNum > mtheBaseItemInfo.mChildList.size()) {
                    mShowNum = 0;
                }
            } catch (Exception e) {
                mShowNum = 0;
            }
        }
        String szCanEdit = mtheBaseItemInfo.getRunParamValue("CanEdit");
        if (szCanEdit != null && szCanEdit.equals("1")) {
            mbCanEdit = true;
        }

        /**
         * 将保存在json中的扩展页卡加入到当前管理器
         **/
        if (mbCanEdit) {
            // The preference stored under the base item's mstrID is a JSON array of objects whose
            // "ID" values are looked up in the frame config. Unknown IDs are skipped, and on a
            // parse error the entries added before it stay in the list.
            String theJsonInfo = mSharedReference.getStringValue(mtheBaseItemInfo.mstrID);
            if (theJsonInfo != null && !theJsonInfo.isEmpty()) {
                try {
                    JSONArray theJsonArray = new JSONArray(theJsonInfo);
                    int nNum = theJsonArray.length();
                    for (int i = 0; i < nNum; i++) {
                        JSONObject theJson = theJsonArray.getJSONObject(i);
                        if (theJson != null) {
                            String szID = theJson.optString("ID");
                            tdxItemInfo theChildItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szID);
                            if (theChildItem != null && !mListItemInfo.contains(theChildItem))
                                mListItemInfo.add(theChildItem);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Configured children not already present are appended after the saved ones: saved [B, D]
        // with children [A, B, C, D] yield [B, D, A, C].
        int nTotalNum = theItemInfo.mChildList.size();
        for (int i = 0; i < nTotalNum; i++) {
            tdxItemInfo theChildItem = theItemInfo.mChildList.get(i);
            if (!mListItemInfo.contains(theChildItem))
                mListItemInfo.add(theChildItem);
        }

        LinearLayout.LayoutParams LP_titlecellMore = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The "更多" cell gets weight 0.95 against 1 for each item tab, making it slightly narrower.
        LP_titlecellMore.weight = 0.95f;

        LinearLayout.LayoutParams LP_titlecell = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_titlecell.weight = 1f;

        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetCtrlRealHeightByAvalue(0 -0.0475f));
        //判断当前是否需要将高度变为50
        tdxItemInfo theChildItemInfo = null;
        // If any item title, shown or hidden, is longer than 5 characters, the whole title row
        // uses a scaled height of 50 instead.
        for (int i = 0; i < mListItemInfo.size(); i++) {
            theChildItemInfo = mListItemInfo.get(i);
            if (theChildItemInfo.mstrTitle.length() > 5) {
                LP_title.height = tdxAppFuncs.getInstance().GetValueByVRate(50);
            }
        }
        mTheLayoutTitle = new LinearLayout(mContext);
        mTheLayoutTitle.setBackgroundColor(mBkgBackColor);//titleBack
        //是否要加上筛股结果按钮
        boolean bNeedShowSCGLFlag = false;
        if (TextUtils.equals(mtheBaseItemInfo.getRunParamValue("SCGL"), "1"))
            bNeedShowSCGLFlag = true;
        // Every item is shown unless ShowNum is set; 7 items with ShowNum 3 give three tabs.
        nTotalNum = mListItemInfo.size();
        int nTheShowNum = nTotalNum;
        if (mShowNum != 0)
            nTheShowNum = mShowNum;
        int nPadding = tdxAppFuncs.getInstance().GetValueByVRate(0);
        for (int i = 0; i < nTheShowNum; i++) {
            theChildItemInfo = mListItemInfo.get(i);
            // The first shown item matching initFixTabItemInfo under IsSameTdxItem becomes the
            // initial selection. With no match, mCurNo stays 0.
            if (!bInitCurNo && IsSameTdxItem(initFixTabItemInfo, theChildItemInfo)) {
                mCurNo = i;
                bInitCurNo = true;
            }

            tdxTextView theTextView = new tdxTextView(mContext, 0);
            // The tag is the item index, used as the new mCurNo when the tab is clicked.
            theTextView.setTag(i);
            theTextView.setGravity(Gravity.CENTER);
            theTextView.setPadding(nPadding, 0, nPadding, 0);
            theTextView.setText(theChildItemInfo.mstrTitle);
            theTextView.SetCommboxFlag(true);
            theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));
            if (theChildItemInfo.IsMore())
                theTextView.append(GetSpannableString());
            final tdxItemInfo finalChildItemInfo = theChildItemInfo;
            theTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int nNo = (int) v.getTag();
                    // An item with children opens its dropdown and leaves the selection to the
                    // dropdown's own click handler. Any other tab is selected directly, dropdown
                    // tab titles are restored, and the "更多" label is reset because the selection
                    // has left the overflow.
                    if (finalChildItemInfo.IsMore() && finalChildItemInfo.mChildList != null && finalChildItemInfo.mChildList.size() > 0)
                        CreateMoreView2(v, finalChildItemInfo);
                    else {
                        int nLastNo = mCurNo;
                        mCurNo = nNo;
                        UpdateSelNo(v, mCurNo, nLastNo, true);
                        ResetTabMoreViewTitle();
                        if (mShowNum > 0)
                            mTabList.get(mShowNum).setText("更多");
                    }
                }
            });
            View theAddView = theTextView;
            // With SCGL=1 the first tab is wrapped in a FrameLayout so the filter icon overlays
            // its left side. mTabList still receives the text view, not the frame.
            if (bNeedShowSCGLFlag && i == 0) {
                FrameLayout theLayout = new FrameLayout(mContext);
                FrameLayout.LayoutParams LP_Layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                theLayout.addView(theTextView, LP_Layout);
                theAddView = theLayout;
                mFilterImg = new ImageView(mContext);
                mFilterImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_scgl"));
                float fIconX = tdxSizeSetV2.getInstance().GetTdxEdge(mtheBaseItemInfo.mSizeDomain, "IconX");//图标宽
                float fIconY = tdxSizeSetV2.getInstance().GetTdxEdge(mtheBaseItemInfo.mSizeDomain, "IconY");//图标高
                float fEdge;
                // An unset or zero IconX or IconY falls back to 15, and EdgeImg to 5, before
                // scaling.
                if (fIconX < 0.001)
                    fIconX = 15;
                if (fIconY < 0.001)
                    fIconY = 15;

                FrameLayout.LayoutParams LP_Img = new FrameLayout.LayoutParams(
                        tdxAppFuncs.getInstance().GetValueByVRate(fIconX), tdxAppFuncs.getInstance().GetValueByVRate(fIconY));
                LP_Img.gravity = Gravity.CENTER_VERTICAL;
                fEdge = tdxSizeSetV2.getInstance().GetTdxEdge(mtheBaseItemInfo.mSizeDomain, "EdgeImg");//外边距
                if (fEdge < 0.001)
                    fEdge = 5;
                LP_Img.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(fEdge);
                theLayout.addView(mFilterImg, LP_Img);
                // The icon is visible only while a filter is set; onSendOper repeats this check on
                // each "tdxSetScglFlag" notification.
                if (tdxProcessHq.getInstance().GetSettedFlphFilter() > 0) {
                    mFilterImg.setVisibility(View.VISIBLE);
                } else {
                    mFilterImg.setVisibility(View.GONE);
                }
            }
            mTheLayoutTitle.addView(theAddView, LP_titlecell);
            //赋值当前页卡动态子信息到定义基本信息
            mTabList.add(theTextView);
        }
        // Overflow cell. Its layout and label are both tagged nTheShowNum, which equals mShowNum
        // here, so pressing the cell runs UpdateSelNo with the overflow index and opens the popup.
        if (mShowNum > 0) {
            RelativeLayout theMoreLayout = new RelativeLayout(mContext);
            theMoreLayout.setTag(nTheShowNum);
            tdxTextView theTextView = new tdxTextView(mContext, 0);
            theTextView.setPadding(nPadding, 0, nPadding, 0);
            theTextView.setTag(nTheShowNum);
            theTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            theTextView.setId(View.generateViewId());
            theTextView.setText("更多");
            theTextView.SetCommboxFlag(true);
            theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));

            theMoreLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int nNo = (int) v.getTag();
                    int nLastNo = mCurNo;
                    // Remembered so that a popup dismissed without a pick returns to this tab.
                    mLastNo = mCurNo;
                    mCurNo = nNo;
                    UpdateSelNo(v, mCurNo, nLastNo, true);
                }
            });
            /**右侧更多按钮加个向下箭头**/
            ImageView theImageView = new ImageView(mContext);
            theImageView.setId(View.generateViewId());
            theImageView.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic("img_zk"));
            RelativeLayout.LayoutParams LP_MoreTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams LP_MoreImg = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(20),
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // The label fills the space left of the arrow, which is pinned to the right edge.
            LP_MoreTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            LP_MoreImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            LP_MoreTitle.addRule(RelativeLayout.LEFT_OF, theImageView.getId());
            LP_MoreImg.bottomMargin = LP_MoreImg.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(5);
            LP_MoreImg.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(5);
            theMoreLayout.addView(theImageView, LP_MoreImg);
            theMoreLayout.addView(theTextView, LP_MoreTitle);

            mTheLayoutTitle.addView(theMoreLayout, LP_titlecellMore);
            // tag_more lets UpdateBtnState paint the whole cell's background instead of only the
            // label's.
            theTextView.setTag(R.id.tag_more,theMoreLayout);
            //赋值当前页卡动态子信息到定义基本信息
            mTabList.add(theTextView);
        }
        mTheTopLayout = new LinearLayout(mContext);
        mTheLayoutTitle.setLayoutParams(LP_title);
        mTheTopLayout.addView(mTheLayoutTitle);
        // The title sits inside mTheTopLayout so it can be lifted into a floating layout and put
        // back.
        mLayout.addView(mTheTopLayout, LP_title);
        mContLayout = new LinearLayout(mContext);
        mContLayout.setMinimumHeight(tdxAppFuncs.getInstance().GetValueByVRate(300));
        LinearLayout.LayoutParams LP_Cont = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.addView(mContLayout, LP_Cont);
        if(theItemInfo.IsNativeFunc()){
            UpdateSelNo(null,mCurNo, -1, false);
        }
        else{
            tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                public void run() {
                    UpdateSelNo(null, mCurNo, -1, false);
                }
            });
        }
    }

    /**
     * Two items match when both run tags are "GGFXT" and their FXTZQ params are non-null and
     * equal; otherwise both mstrOriginalID values must be non-empty and equal. A null item gives
     * false. Two GGFXT items with different IDs but the same FXTZQ match, while a GGFXT item and a
     * non-GGFXT item are compared by ID.
     */
    private boolean IsSameTdxItem(tdxItemInfo theItem0, tdxItemInfo theItem1) {
        if (theItem0 == null || theItem1 == null)
            return false;
        String szRunTag0 = theItem0.mstrRunTag;
        String szOriginalID0 = theItem0.mstrOriginalID;
        String szFxtZq0 = theItem0.getRunParamValue("FXTZQ");
        String szRunTag1 = theItem1.mstrRunTag;
        String szOriginalID1 = theItem1.mstrOriginalID;
        String szFxtZq1 = theItem1.getRunParamValue("FXTZQ");
        if (!TextUtils.isEmpty(szRunTag0) && szRunTag0.contentEquals("GGFXT")
                && !TextUtils.isEmpty(szRunTag1) && szRunTag1.contentEquals("GGFXT")) {
            if (szFxtZq0 == null || szFxtZq1 == null || !szFxtZq0.contentEquals(szFxtZq1))
                return false;
        } else {
            if (TextUtils.isEmpty(szOriginalID0) || TextUtils.isEmpty(szOriginalID1)
                    || !szOriginalID0.contentEquals(szOriginalID1))
                return false;
        }
        return true;
    }


    /**
     * Restores the configured title and arrow on each dropdown tab, undoing the child title that a
     * dropdown pick writes onto its tab. Only indices present in both lists are visited.
     */
    private void ResetTabMoreViewTitle() {
        if (mListItemInfo == null || mTabList == null)
            return;

        for (int i = 0; i < tdxStaticFuns.MIN(mListItemInfo.size(), mTabList.size()); i++) {
            tdxItemInfo theChildItemInfo = mListItemInfo.get(i);
            tdxTextView theTextView = mTabList.get(i);
            if (theChildItemInfo == null || theTextView == null || TextUtils.isEmpty(theChildItemInfo.mstrTitle)
                    || !theChildItemInfo.IsMore())
                continue;
            theTextView.setText(theChildItemInfo.mstrTitle);
            theTextView.append(GetSpannableString());
        }
    }

    /**
     * Builds a one-character span whose character is drawn as the lab_popmenu icon; it is appended
     * after dropdown tab titles.
     */
    private SpannableString GetSpannableString() {
        SpannableString spanText = new SpannableString("T");

        DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("lab_popmenu");
                // The bounds form a square 12 × VRate pixels wide, with its bottom edge at 0 and
                // its top at minus that size.
                drawable
                        .setBounds(
                                0,
                                -(int) (tdxAppFuncs.getInstance().GetVRate() * 12),
                                (int) (tdxAppFuncs.getInstance().GetVRate() * 12),
                                (int) (tdxAppFuncs.getInstance().GetVRate() * 0));
                return drawable;
            }
        };
        if (drawableSpan != null) {
            spanText.setSpan(drawableSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

    public View GetShowView() {
        return mLayout;
    }

    public CurChildViewHolder GetCurChildViewHolder() {
        return mCurChildViewHolder;
    }

    /**
     * Applies a saved floating state. When the flag is true, the title is detached from
     * mTheTopLayout, and the recorded flag is later forwarded by onClickItem to new content views.
     * A built tab row is required, because mTheTopLayout is assigned only by the two builders.
     */
    public void SetDefaultBundle(Bundle theData) {
        if (theData != null && theData.containsKey(KEY_TOPFLOATSTAT)) {
            mbTopFloatStat = theData.getBoolean(KEY_TOPFLOATSTAT);
            if (mbTopFloatStat) {
                mTheTopLayout.removeAllViews();
            }
        }
    }

    /**
     * 子项弹出菜单创建
     **/
    public void CreateMoreView2(final View fromView, final tdxItemInfo theItemInfo) {
        LinearLayout theColLayout = new LinearLayout(mContext);
        theColLayout.setOrientation(LinearLayout.VERTICAL);
        if (fromView == null || theItemInfo == null || theItemInfo.mChildList == null
                || theItemInfo.mChildList.size() == 0)
            return;

        mPopWidth = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "PopWidth");
        mPopHeight = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "PopHeight");
        mDivHeight = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "DivHeight");
        mPopTxtSize = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "PopTxtSize");
        int nCellHeight = tdxAppFuncs.getInstance().GetValueByVRate(mPopHeight);
        int nCellWidth = tdxAppFuncs.getInstance().GetValueByVRate(mPopWidth);
        for (int i = 0; i < theItemInfo.mChildList.size(); i++) {
            final tdxItemInfo theChildItemInfo = theItemInfo.mChildList.get(i);
            final tdxTextView theTextView = new tdxTextView(mContext, 0);
            theTextView.setGravity(Gravity.CENTER);
            theTextView.setPadding(0, 0, 0, 0);
            theTextView.setTag(i);
            theTextView.setText(theChildItemInfo.mstrTitle);
            theTextView.SetCommboxFlag(true);
            theTextView.setBackgroundColor(mBkgMoreBackColor);//titleBack
            theTextView.setTextColor(mMoreTiteTxtColor);
            theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mPopTxtSize));
            // Longer titles get smaller text: more than 8 characters use PopTxtSize-5, 5 to 8
            // characters use PopTxtSize-3.
            if (theChildItemInfo.mstrTitle.length() > 8) {
                theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mPopTxtSize - 5));
            } else if (theChildItemInfo.mstrTitle.length() > 4) {
                theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mPopTxtSize - 3));
            }
            theTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int nNo = (int) v.getTag();
                    tdxItemInfo theChildItemInfo = theItemInfo.mChildList.get(nNo);
                    // The flag is already set when this dropdown opens, so the dismiss listener
                    // never restores mCurNo to mLastNo for it, whether an entry is picked or not.
                    mbClickItemFlag = true;
                    // The parent's index in mListItemInfo; -1 if it is not listed, which leaves
                    // every tab unhighlighted.
                    mCurNo = mListItemInfo.indexOf(theItemInfo);
                    if (mPopupWindow != null)
                        mPopupWindow.dismiss();
                    UpdateBtnState();
                    onClickItem(theChildItemInfo, true);
                    if (fromView != null && fromView instanceof tdxTextView) {
                        ((tdxTextView) fromView).setText(theChildItemInfo.mstrTitle);
                        ((tdxTextView) fromView).append(GetSpannableString());
                    }
                }
            });
            LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(nCellWidth, nCellHeight);
            LP_Cell.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(3);
            theColLayout.addView(theTextView, LP_Cell);

            View DivView = new View(mContext);
            LinearLayout.LayoutParams div_Lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(mDivHeight));
            DivView.setLayoutParams(div_Lp);
            DivView.setBackgroundColor(mBtnDivbackColor);
            theColLayout.addView(DivView, div_Lp);
        }
        // The popup is created once and shared with UpdateSelNo's overflow popup, so the dismiss
        // listener installed by whichever path creates it first serves both.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(mBkgMoreBackColor));//titleBack
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (mbClickItemFlag) {
                        mbClickItemFlag = false;
                    } else {
                        mCurNo = mLastNo;
                    }
                }
            });
        }
        // The height is one cell plus one divider per child: 3 children with 40px cells and 1px
        // dividers give 123px.
        mPopupWindow.setHeight((tdxAppFuncs.getInstance().GetValueByVRate(mDivHeight) + nCellHeight) * theItemInfo.mChildList.size());
        mPopupWindow.setWidth(nCellWidth);
        mPopupWindow.setContentView(theColLayout);
        mbClickItemFlag = true;
        mPopupWindow.showAsDropDown(fromView, 0, 0);
    }

    /**
     * 设置前一层fixtabdata class
     **/
    public void SetPreFixTabView(tdxZdyFixTabViewV2 theFixTabView) {
        // Called by an outer instance from onClickItem, so this instance reports the outer one to
        // its listener.
        mPreFixTabView = theFixTabView;
    }

    /**
     * 更新当前显示
     *
     * @param bForce 强制刷新
     **/
    public boolean UpdateSel(tdxItemInfo theItemInfo, boolean bForce) {
        // Selects the tab matching theItemInfo under IsSameTdxItem, clicking it through its own
        // listener when forced or when it differs from mCurNo. It returns true whenever a matching
        // tab exists, even if no click was needed. With no match, the last item's dropdown
        // children are searched and false is returned even if one is selected there.
        if (mTabList == null)
            return false;
        if (theItemInfo == null) return false;
        if (mListItemInfo == null || mListItemInfo.size() == 0)
            return false;
        int nIndex = -1;
        /**找到点中的按钮在当前fixtabview中位置，这里是第一级
         *另外 第3级 按钮点击时 第1，2级按钮需要同步变化
         **/
        for (int i = 0; i < mListItemInfo.size(); i++) {
            tdxItemInfo theChildItem = mListItemInfo.get(i);
            if (IsSameTdxItem(theItemInfo, theChildItem)) {
                nIndex = i;
                break;
            }
        }
        if (nIndex == -1) {
            UpdateSelMore2(theItemInfo, bForce);
            return false;
        }
        // A match beyond mTabList, such as an item hidden in the overflow, returns false without
        // selecting anything.
        if (nIndex >= 0 && nIndex < mTabList.size()) {
            //强制刷新或选中项变化时才点击该选项卡
            if (bForce || mCurNo != nIndex) {
                mTabList.get(nIndex).performClick();
            }
            return true;
        }
        return false;
    }

    /**
     * Handles a target found only inside the dropdown of the last item in mListItemInfo. It
     * selects that last tab, shows the child's content and writes the child's title onto the tab.
     * Dropdowns of other tabs are not searched.
     */
    private void UpdateSelMore2(tdxItemInfo dirItem, boolean bForce) {
        if (dirItem == null || mListItemInfo == null || mTabList == null)
            return;
        //判断List长度是否有更多按钮
        tdxItemInfo endTdxItemInfo = null;
        /**判断是否有更多按钮，这里只针对第一级。
         * 如果有且点中的按钮在更多中，则
         * 更新第一级为更多的按钮。更新第二级为更多中的按钮
         **/

        int nEndIndex = mListItemInfo.size() - 1;
        if (nEndIndex > -1 && nEndIndex < mListItemInfo.size()) {
            endTdxItemInfo = mListItemInfo.get(nEndIndex);
        }
        if (endTdxItemInfo == null || !endTdxItemInfo.IsMore() || endTdxItemInfo.mChildList == null)
            return;
        tdxItemInfo theClickItemInfo = null;
        for (int i = 0; i < endTdxItemInfo.mChildList.size(); i++) {
            tdxItemInfo childItemInfo = endTdxItemInfo.mChildList.get(i);
            if (IsSameTdxItem(dirItem, childItemInfo)) {
                theClickItemInfo = childItemInfo;
                break;
            }
        }
        if (theClickItemInfo == null)
            return;
        // The last item needs its own tab in mTabList; when ShowNum limits the tabs it may have
        // none, and nothing happens.
        if (nEndIndex >= 0 && mTabList.size() > nEndIndex) {
            mCurNo = nEndIndex;
            UpdateBtnState();
            onClickItem(theClickItemInfo, true);
            tdxTextView fromView = mTabList.get(mCurNo);//更多按钮
            if (fromView != null) {
                fromView.setText(theClickItemInfo.mstrTitle);
                fromView.append(GetSpannableString());
            }
        }
    }

    /**
     * 响应按钮点击
     **/
    @SuppressWarnings("deprecation")
    private void UpdateSelNo(View v, final int nCurNo, int nLastNo, boolean bFromClick) {
        // Selection core. It clears mSubFixTabView (onClickItem relinks it), recolours the tabs
        // for mCurNo, then either shows nCurNo's content or, for the overflow index, opens the
        // overflow popup. nLastNo matters only when nCurNo equals mShowNum, where -2 marks an
        // overflow pick of that first overflow item.
        if (mListItemInfo == null || mListItemInfo.size() < nCurNo)
            return;
        mSubFixTabView = null;
        UpdateBtnState();
        // With ShowNum 3: nCurNo 1 shows item 1, and nCurNo 3 from the "更多" cell opens the popup.
        // An overflow pick of item 3 passes -2 and shows item 3, while item 5 shows regardless.
        // With mShowNum 0, every index shows content.
        if (mShowNum == 0 || mShowNum != nCurNo || (mShowNum == nCurNo && nLastNo == -2)) {
            tdxItemInfo theChildItem = mListItemInfo.get(nCurNo);
            onClickItem(theChildItem, bFromClick);
            return;
        }
        // A null view, as passed by programmatic restores, opens nothing.
        if (v != null) {
            if (mPopupWindow == null) {
                mPopupWindow = new PopupWindow(mContext);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(mBkgMoreBackColor));//titleBack
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        if (mbClickItemFlag) {
                            mbClickItemFlag = false;
                        } else {
                            // A dismissal without a pick, such as tapping outside or pressing
                            // "设置", puts mCurNo back to mLastNo and reruns UpdateSelNo without a
                            // view. This re-shows that tab's content, or only recolours when it
                            // was the overflow index.
                            mCurNo = mLastNo;
                            UpdateSelNo(null, mCurNo, nCurNo, false);
                        }
                    }
                });
            }
            View theLayout = CreateMoreView();
            mPopupWindow.setContentView(theLayout);
            mPopupWindow.showAsDropDown(v, 0, 0);
        }
    }

    /**
     * 更新页卡按钮的选中状态
     **/
    private void UpdateBtnState() {
        // Paints every tab as selected or unselected by comparing its index with mCurNo. Text
        // colour goes on the label, while the background goes on the cell found under tag_more
        // (the "更多" RelativeLayout) or otherwise on the label itself.
        int nTabNum = mTabList.size();
        for (int i = 0; i < nTabNum; i++) {
            tdxTextView theTextView = mTabList.get(i);
            if (i == mCurNo) {
                theTextView.setTextColor(mTitleTxtSelColor);
                View theShowView = (View)theTextView.getTag(R.id.tag_more);
                if(theShowView != null){//更多按钮
                    if (mbTitleBkgUseImage) {
                        theShowView.setBackgroundDrawable(tdxAppFuncs.getInstance()
                                .GetResDrawable(mtheBaseItemInfo.mstrImage + "_sel"));
                    } else
                        theShowView.setBackgroundColor(mBkgTitleSelColor);//titleBack
                }
                else{//非更多按钮
                    if (mbTitleBkgUseImage) {
                        theTextView.setBackgroundDrawable(tdxAppFuncs.getInstance()
                                .GetResDrawable(mtheBaseItemInfo.mstrImage + "_sel"));
                    } else
                        theTextView.setBackgroundColor(mBkgTitleSelColor);//titleBack
                }
            } else {
                theTextView.setTextColor(mTitleTxtUnSelColor);
                View theShowView = (View)theTextView.getTag(R.id.tag_more);
                if(theShowView != null){
                    if (mbTitleBkgUseImage) {
                        theShowView.setBackgroundDrawable(tdxAppFuncs.getInstance()
                                .GetResDrawable(mtheBaseItemInfo.mstrImage + "_unsel"));
                    } else
                        theShowView.setBackgroundColor(mBkgTitleUnSelColor);//titleBack
                }else{
                    if (mbTitleBkgUseImage) {
                        theTextView.setBackgroundDrawable(tdxAppFuncs.getInstance()
                                .GetResDrawable(mtheBaseItemInfo.mstrImage + "_unsel"));
                    } else
                        theTextView.setBackgroundColor(mBkgTitleUnSelColor);//titleBack
                }
            }
        }
    }

    /**
     * Shows theItemInfo's content. It reuses the stored view or asks the listener for a new one,
     * places it in mContLayout, records it in mCurChildViewHolder, links any nested instance and
     * notifies the listener. It does nothing before a listener is set or before a builder has
     * created mContLayout.
     */
    private void onClickItem(tdxItemInfo theItemInfo, boolean bFromClick) {

        if (theItemInfo == null || mTheFixTabListener == null || mContLayout == null)
            return;
        View theView = mTabViewList.get(theItemInfo.mstrID);
        //不缓存时释放旧的view
        if (!mbCacheViewFlag && theView != null) {
            ReleaseCacheView(theView);
            theView = null;
        }
        if (theView == null) {
            Bundle thedata = new Bundle();
            // Each new view is told whether the title is currently floating.
            thedata.putBoolean(KEY_TOPFLOATSTAT, mbTopFloatStat);
            theView = mTheFixTabListener.onCreateView(theItemInfo, thedata, bFromClick);
            mTabViewList.put(theItemInfo.mstrID, theView);
        } else {//已缓存的view先从原父布局移除
            // A stored view still attached elsewhere is detached first, because an Android view
            // can have only one parent.
            if (theView.getParent() != null && theView.getParent() instanceof ViewGroup)
                ((ViewGroup) theView.getParent()).removeView(theView);
        }
        if (theView != null) {
            if (mCurChildViewHolder != null && mCurChildViewHolder.curChildView != null && mCurChildViewHolder.curChildView != theView) {
            }
            mContLayout.removeAllViews();
            LinearLayout.LayoutParams LP_ContCell = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Views without layout params get full width and wrap-content height; views that bring
            // their own params keep them.
            if (theView.getLayoutParams() == null) {
                mContLayout.addView(theView, LP_ContCell);
            } else {
                LP_ContCell = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mContLayout.addView(theView);
            }
            mCurChildViewHolder.curChildView = theView;
            mCurChildViewHolder.curItemInfo = theItemInfo;
            // A content view tagged with a tdxZdyFixTabViewV2 holds a nested tab view. Linking it
            // lets floating moves cascade into it and makes it report this instance to its own
            // listener.
            Object theSubFixtTabView = theView.getTag();
            if (theSubFixtTabView != null && theSubFixtTabView instanceof tdxZdyFixTabViewV2) {
                mSubFixTabView = (tdxZdyFixTabViewV2) theSubFixtTabView;
                mSubFixTabView.SetPreFixTabView(this);
            }
            mTheFixTabListener.onSubFixTabChanged(mPreFixTabView, bFromClick);
        }
    }

    /**
     * Builds the overflow grid. It holds the items from mShowNum onward, plus a "设置" cell when
     * editable, in columns of MOREROWNUM, with the first overflow items in the rightmost column.
     */
    private View CreateMoreView() {
        LinearLayout theLayout = new LinearLayout(mContext);
        int nNum = (mListItemInfo.size() - mShowNum);
        if (mbCanEdit) {//可编辑时增加设置按钮
            nNum++;
        }
        int nColNum = (nNum + MOREROWNUM - 1) / MOREROWNUM;
        int nCellHeight = tdxAppFuncs.getInstance().GetValueByVRate(45);
        int nCellWidth = tdxAppFuncs.getInstance().GetValueByVRate(75);
        for (int i = 0; i < nColNum; i++) {
            LinearLayout theColLayout = new LinearLayout(mContext);
            theColLayout.setOrientation(LinearLayout.VERTICAL);
            for (int j = 0; j < MOREROWNUM; j++) {
                // Column i takes its group counted from the right. With mShowNum 3, 10 items and
                // CanEdit, nNum is 8 and nColNum 2. The left column holds items 7-9 and "设置" at
                // index 10, and the right column holds items 3-6.
                int nNo = mShowNum + (nColNum - 1 - i) * MOREROWNUM + j;
                if (nNo >= mListItemInfo.size()) {
                    // Only the slot just past the last item becomes "设置"; later empty slots are
                    // skipped, leaving that column short.
                    if (mbCanEdit && nNo == mListItemInfo.size()) {//设置按钮
                        RelativeLayout theSetLayout = new RelativeLayout(mContext);

                        tdxTextView theTextView = new tdxTextView(mContext, 0);
                        theTextView.setText("设置");
                        theTextView.setId(View.generateViewId());
                        theTextView.SetCommboxFlag(true);
                        theTextView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(2), 0, 0, 0);
                        theTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        theTextView.setBackgroundColor(mBkgMoreBackColor);//titleBack
                        theTextView.setTextColor(mMoreTiteTxtColor);
                        theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));
                        theSetLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                //跳转到弹框
                                if (mPopupWindow != null) {
                                    mPopupWindow.dismiss();
                                }
                                if (mTdxZdyListViewClickProcess == null) {
                                    mTdxZdyListViewClickProcess = new tdxZdyListViewClickProcess(mContext);
                                }
                                Bundle theData = new Bundle();
                                theData.putString("FixTabEditID", mtheBaseItemInfo.mstrID);
                                // The edit flow reaches this instance through mCallBackObject.
                                mtheBaseItemInfo.mCallBackObject = tdxZdyFixTabViewV2.this;//点击弹框时，要能获取到当前框架
                                tdxItemInfo theClickItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FIXTABEDIT");
                                if (theClickItem != null)
                                    mTdxZdyListViewClickProcess.onClickZdyListItem(theClickItem, theData);
                            }
                        });

                        ImageView theImageView = new ImageView(mContext);
                        theImageView.setId(View.generateViewId());
                        theImageView.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic("img_set"));
                        RelativeLayout.LayoutParams LP_MoreTitle = new RelativeLayout.LayoutParams(
                                tdxAppFuncs.getInstance().GetValueByVRate(45), ViewGroup.LayoutParams.MATCH_PARENT);
                        RelativeLayout.LayoutParams LP_MoreImg = new RelativeLayout.LayoutParams(
                                tdxAppFuncs.getInstance().GetValueByVRate(18), ViewGroup.LayoutParams.MATCH_PARENT);

                        LP_MoreTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        LP_MoreImg.addRule(RelativeLayout.RIGHT_OF, theTextView.getId());
                        LP_MoreImg.topMargin = LP_MoreImg.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(5);
                        theSetLayout.addView(theTextView, LP_MoreTitle);

                        theSetLayout.addView(theImageView, LP_MoreImg);
                        LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(nCellWidth, nCellHeight);
                        theColLayout.addView(theSetLayout, LP_Cell);
                    }
                    continue;
                }
                final tdxItemInfo theChildItemInfo = mListItemInfo.get(nNo);
                tdxTextView theTextView = new tdxTextView(mContext, 0);
                theTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                theTextView.setPadding(0, 0, 0, 0);
                theTextView.setTag(nNo);
                theTextView.setText(theChildItemInfo.mstrTitle);
                theTextView.SetCommboxFlag(true);
                theTextView.setBackgroundColor(mBkgMoreBackColor);//titleBack
                theTextView.setTextColor(mMoreTiteTxtColor);
                theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));

                // Same shrinking as the dropdown: titles over 8 characters get size 25, 5 to 8
                // characters get 27, and the rest keep 30.
                if (theChildItemInfo.mstrTitle.length() > 8) {
                    theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25));
                } else if (theChildItemInfo.mstrTitle.length() > 4) {
                    theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
                }
                theTextView.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    public void onClick(View v) {
                        int nNo = (int) v.getTag();
                        tdxItemInfo theChildItemInfo = mListItemInfo.get(nNo);
                        // The flag is set before dismissing so the listener keeps the pick. mCurNo
                        // becomes mShowNum so the "更多" cell is highlighted. The -2 makes
                        // UpdateSelNo show the item even when nNo equals mShowNum, and the label
                        // then shows the picked title.
                        mbClickItemFlag = true;
                        int nCurNo = mCurNo;
                        mCurNo = mShowNum;
                        if (mPopupWindow != null)
                            mPopupWindow.dismiss();
                        UpdateSelNo(v, nNo, -2, true);
                        tdxTextView theTextView = mTabList.get(mShowNum);
                        theTextView.setText(theChildItemInfo.mstrTitle);
                    }
                });
                LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(nCellWidth, nCellHeight);
                LP_Cell.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(3);
                theColLayout.addView(theTextView, LP_Cell);
            }
            LinearLayout.LayoutParams LP_ColLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            theLayout.addView(theColLayout, LP_ColLayout);
        }

        if (mPopupWindow != null) {
            // The popup is always four cells tall and one cell wide per column; UpdateSelNo
            // creates the popup before calling CreateMoreView.
            mPopupWindow.setHeight(nCellHeight * MOREROWNUM);
            mPopupWindow.setWidth(nCellWidth * nColNum);
        }
        return theLayout;
    }

    //重置颜色变量
    public void ResetColorSet() {
        // Reads every colour from mtheBaseItemInfo's colour domain; the "More" variants come from
        // the domain name with "More" appended. Without a base item nothing changes.
        if (mtheBaseItemInfo != null) {
            mBkgBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(
                    mtheBaseItemInfo.mColorDomain, "BackColor");
            mBkgTitleSelColor = tdxColorSetV2.getInstance().GetTdxColorSet(
                    mtheBaseItemInfo.mColorDomain, "BtnbackColor_Sel");
            mBkgTitleUnSelColor = tdxColorSetV2.getInstance().GetTdxColorSet(
                    mtheBaseItemInfo.mColorDomain, "BtnbackColor");
            mTitleTxtSelColor = tdxColorSetV2.getInstance().GetTdxColorSet(
                    mtheBaseItemInfo.mColorDomain, "BtnTxtColor_Sel");
            mTitleTxtUnSelColor = tdxColorSetV2.getInstance().GetTdxColorSet(
                    mtheBaseItemInfo.mColorDomain, "BtnTxtColor");
            mBkgMoreBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(
                    mtheBaseItemInfo.mColorDomain + "More", "BackColor");
            mMoreTiteTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(
                    mtheBaseItemInfo.mColorDomain + "More", "BtnTxtColor_Sel");
            mBtnDivbackColor = tdxColorSetV2.getInstance().GetTdxColorSet(
                    mtheBaseItemInfo.mColorDomain + "More", "BtnDivbackColor");

            // A non-empty mstrImage switches tab backgrounds to drawables.
            if (mtheBaseItemInfo.mstrImage != null
                    && !mtheBaseItemInfo.mstrImage.isEmpty()) {
                mbTitleBkgUseImage = true;
            }
        }
    }

    /**
     * 设置刷新接口
     **/
    public void SetFixTabListener(tdxFixTabListener l) {
        // Set this before initFixTabView: onClickItem returns early without a listener, and native
        // items run their first selection synchronously inside the builders.
        mTheFixTabListener = l;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void AdjustTopZone(int ScollY, LinearLayout TopFloatLayout, boolean bForce) {
        // Lifts the title into TopFloatLayout while ScollY lies within mLayout's top-to-bottom
        // range in its parent, and returns it once ScollY leaves that range. bForce reapplies
        // whichever case currently holds.
        int nTop = mLayout.getTop();//顶部距离
        int nBottom = mLayout.getBottom();//底部距离
        int[] theTopFloatLocation = new int[2];
        int[] theLayoutLocation = new int[2];
        TopFloatLayout.getLocationInWindow(theTopFloatLocation);
        mLayout.getLocationInWindow(theLayoutLocation);
        final int nTopFloatPosY = theTopFloatLocation[1]; //浮动布局Y
        final int nLayoutPosY = theLayoutLocation[1]; //真实layout的Y

        final int nFloatTop = TopFloatLayout.getTop(); //浮动布局top
        final int nFloatBottom = TopFloatLayout.getBottom(); //浮动布局bottom
        final int nFloatHeight = nFloatBottom - nFloatTop; //浮动布局的高度

        final int nTopFloatHeight = TopFloatLayout.getHeight(); //浮动布局高度
        if (ScollY >= nTop && ScollY < nBottom &&
                (!mbTopFloatStat || bForce)) {
            TopFloatLayout.removeAllViews();//这里必须Remove
            AddToTopFloatViwe(TopFloatLayout);
        } else if ((mbTopFloatStat || bForce) &&
                (ScollY >= nBottom || ScollY < nTop)) {
            Object theObjTag = TopFloatLayout.getTag(R.id.tdxFixTabFloat);
            // The float layout is cleared only if its tag shows it holds this instance's title, so
            // a title placed there by another owner is left alone.
            if (theObjTag != null && theObjTag == mTheLayoutTitle) {
                TopFloatLayout.removeAllViews();
            }
            ResetToNomal();
        }
        if (!mbTopFloatStat && TopFloatLayout.getVisibility() == View.VISIBLE) {

            // When the title is not floating but mLayout's window Y falls inside the float
            // layout's band, the float content is scrolled up by the overlap. A float layout at y
            // 100 and 40 tall, with mLayout at y 120, gives scrollTo(0, 20). Outside the band the
            // scroll is reset.
            if (nLayoutPosY < nTopFloatPosY + nFloatHeight && nLayoutPosY > nTopFloatPosY) {//吊顶
                int nDeltaPos = nTopFloatPosY + nTopFloatHeight - nLayoutPosY;//计算本身应该的位置
                TopFloatLayout.scrollTo(0, nDeltaPos);

            } else if (TopFloatLayout.getScrollY() != 0) {
                TopFloatLayout.scrollTo(0, 0);
            }
        }
    }

    /**
     * 将view加入到吊顶view
     **/
    public void AddToTopFloatViwe(LinearLayout TopFloatLayout) {
        // Marks the title as floating and detaches it from mTheTopLayout, which is needed before
        // it can be added elsewhere. It tags the float layout with the title, resets the scroll,
        // and stacks a nested instance's title below it with the sub flag set.
        mbTopFloatStat = true;
        mTheTopLayout.removeAllViews();
        TopFloatLayout.setTag(R.id.tdxFixTabFloat, mTheLayoutTitle);
        TopFloatLayout.addView(mTheLayoutTitle);
        TopFloatLayout.scrollTo(0, 0);
        if (mSubFixTabView != null) {
            mSubFixTabView.AddToTopFloatViwe(TopFloatLayout, true);
        }
    }

    public void AddToTopFloatViwe(LinearLayout TopFloatLayout, boolean bSubFixTabFlag) {
        mbTopFloatStat = true;
        mTheTopLayout.removeAllViews();
        // A nested instance leaves the tag pointing at the outer instance's title.
        if(!bSubFixTabFlag)
            TopFloatLayout.setTag(R.id.tdxFixTabFloat, mTheLayoutTitle);
        TopFloatLayout.addView(mTheLayoutTitle);
        if (mSubFixTabView != null) {
            mSubFixTabView.AddToTopFloatViwe(TopFloatLayout, bSubFixTabFlag);
        }
    }

    /**
     * 回复view到原来的view
     **/
    public void ResetToNomal() {
        // Returns the title to mTheTopLayout and cascades into the nested instance. The title must
        // already be out of the floating layout, as AdjustTopZone ensures before calling this.
        mbTopFloatStat = false;
        mTheTopLayout.removeAllViews();
        mTheTopLayout.addView(mTheLayoutTitle);
        if (mSubFixTabView != null) {
            mSubFixTabView.ResetToNomal();
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String strCallBack, String strOperType, String strParam) {
        // Reacts only to the subscribed "tdxSetScglFlag". Without a filter icon, as in grid mode
        // or without SCGL, it does nothing.
        if (TextUtils.equals(strOperType, "tdxSetScglFlag") && mFilterImg != null) {
            if (tdxProcessHq.getInstance().GetSettedFlphFilter() > 0) {
                mFilterImg.setVisibility(View.VISIBLE);
            } else {
                mFilterImg.setVisibility(View.GONE);
            }
        }
    }

    public void ExitView() {
        // Removes the subscription made in the constructor.
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxSetScglFlag");
    }

    /**
     * 释放缓存view中UIViewBase等控件的资源
     **/
    protected void ReleaseCacheView(View theView) {
        // The R.id.tdxUIUnit tag decides how the view is released. UIViewBase units exit and leave
        // their parent, baseContrlView units release their control, and a "WrapViewLayout" string
        // releases every child recursively. Untagged views and units the listener reports as group
        // units are left alone.
        if (theView == null)
            return;
        Object theUnit = theView.getTag(R.id.tdxUIUnit);
        if (theUnit == null || (mTheFixTabListener != null &&
                mTheFixTabListener.IsGgroupUnit(theUnit)))
            return;
        if (theUnit instanceof UIViewBase) {
            ((UIViewBase) theUnit).ExitView();
            ((UIViewBase) theUnit).RemoveFromParent();
        } else if (theUnit instanceof baseContrlView) {
            ((baseContrlView) theUnit).ReleaseContrl();
        } else if (theUnit instanceof String) {
            if (TextUtils.equals((String) theUnit, "WrapViewLayout") &&
                    theView instanceof ViewGroup) {
                ViewGroup theLayout = (ViewGroup) theView;
                int nNum = theLayout.getChildCount();
                for (int i = 0; i < nNum; i++) {
                    View theChildView = theLayout.getChildAt(i);
                    ReleaseCacheView(theChildView);
                }
            }
        }
    }
}
