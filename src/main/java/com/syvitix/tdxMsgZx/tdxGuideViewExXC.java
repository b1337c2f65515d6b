/*
 * Tab control: a horizontally scrolling title strip, a host area and a trailing button sit above a
 * page area. Titles are collected with AddGdTitle and AddGdTitleImage and appear only when
 * NotifyDataSetChanged rebuilds the strip, destroys every page and creates just the current one.
 * Other pages are created by the listener the first time SetCurrentItem reaches them and are then
 * kept hidden rather than destroyed. The current index mCurNo drives title colours, the strip's
 * scroll position and which page is visible, and a horizontal swipe in the page area moves it by
 * one.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;

import java.util.ArrayList;

/**
 * 多标签控件: 上方为可横向滚动的标签条 (末尾一个更多/固定按钮),下方为分页区。
 * 页面在首次显示时由监听者按序号创建 (视图的 Tag 为其 UIViewBase) 并保留,
 * 标题数据重设 (NotifyDataSetChanged) 或 CleanFragment 时全部销毁
 */
public class tdxGuideViewExXC {
    /**
     * 更多/固定按钮点击时发给 Owner 的消息
     */
    public static final int MSG_MOREBTN_CLICK = 0x5000008C;

    /**
     * 分页监听: 创建/销毁页面,页面显示/隐藏,当前页改变
     */
    public interface tdxGuideViewAdpterListener {
        /**
         * 分页适配器的位置查询;本控件重设数据时总是重建全部页面,不调用
         */
        int onGetItemPosition(Object object);

        /**
         * 创建第 position 页,返回 null 时显示空白页
         */
        View onInstantiateItem(int position);

        void onDestroyItem(Object obj);

        void onStart(View theView);

        void onPause(View theView);

        /**
         * 当前页将改为 nNo (新页已创建): 此时 GetCurViewBase 仍返回原当前页
         */
        void onScollChanged(int nNo);
    }

    private final Context mContext;
    private final LinearLayout mLayout;
    private final LinearLayout mTopLayout;
    private final HorizontalScrollView mTitleScroll;
    private final LinearLayout mTitleLayout;
    private final FrameLayout mTopFrame;
    private final TextView mMoreBtn;
    private final tdxPageLayout mPageLayout;
    /**
     * Title data; mGdImageList pairs with it by index and may be shorter.
     */
    private final ArrayList<String> mGdTitleList = new ArrayList<>();
    private final ArrayList<String> mGdImageList = new ArrayList<>();
    /**
     * Title views currently in the strip, index-aligned with the page numbers.
     */
    private final ArrayList<TextView> mDynTitleList = new ArrayList<>();
    /**
     * Created pages keyed by index; pages never reached are absent.
     */
    private final SparseArray<View> mPageList = new SparseArray<>();
    private tdxGuideViewAdpterListener mListener = null;
    private UIViewBase mOwner = null;
    /**
     * May be set before any data exists; NotifyDataSetChanged resets it to 0 when out of range.
     */
    private int mCurNo = 0;
    /**
     * Changed only by NotifyDataSetChanged and CleanFragment, not by adding titles.
     */
    private int mPageCount = 0;

    /**
     * Fixed colours not taken from a theme; ResetColorSet reapplies them.
     */
    private final int mBackColor = Color.rgb(0xF2, 0xF2, 0xF2);
    private final int mTxtColor = Color.DKGRAY;
    private final int mSelTxtColor = Color.rgb(0xC8, 0x1E, 0x1E);

    public tdxGuideViewExXC(Context context) {
        mContext = context;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        mTopLayout = new LinearLayout(context);
        mTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleScroll = new HorizontalScrollView(context);
        mTitleScroll.setHorizontalScrollBarEnabled(false);
        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleScroll.addView(mTitleLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTopLayout.addView(mTitleScroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mTopFrame = new FrameLayout(context);
        mTopLayout.addView(mTopFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMoreBtn = new TextView(context);
        mMoreBtn.setGravity(Gravity.CENTER);
        mMoreBtn.setPadding(GetPx(10), 0, GetPx(10), 0);
        mMoreBtn.setText("更多");
        mMoreBtn.setOnClickListener(v -> {
            if (mOwner != null)
                mOwner.onNotify(MSG_MOREBTN_CLICK, new tdxParam(), 0);
        });
        mTopLayout.addView(mMoreBtn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The title bar has a fixed 40dp height, and the page area below takes the rest.
        mLayout.addView(mTopLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GetPx(40)));

        mPageLayout = new tdxPageLayout(context);
        mLayout.addView(mPageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ResetColorSet();
    }

    private int GetPx(float fDp) {
        // Rounds to the nearest pixel: at density 2.75, 10dp gives 27.5 + 0.5, truncated to 28.
        return (int) (fDp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public View GetShowView() {
        return mLayout;
    }

    /**
     * 标签条上标题与末尾按钮之间的区域, 供界面加入图标等
     */
    public FrameLayout GetTopLayout() {
        return mTopFrame;
    }

    public void SetOwner(UIViewBase owner) {
        mOwner = owner;
    }

    public void SetTdxGuideViewAdpterListener(tdxGuideViewAdpterListener listener) {
        mListener = listener;
    }

    /**
     * 是否允许在分页区左右滑动切换标签
     */
    public void setCanTouchScroll(boolean bCanScroll) {
        // Read by the page area on every touch event, so a change applies to the next gesture.
        mPageLayout.mbCanTouchScroll = bCanScroll;
    }

    /**
     * 不显示末尾按钮
     */
    public void SetNoMoreBtn() {
        mMoreBtn.setVisibility(View.GONE);
    }

    /**
     * 末尾按钮作为固定按钮: 不用缺省文字"更多",文字由 SetFixBtnText 设置
     */
    public void SetFixBtnType() {
        mMoreBtn.setText("");
        mMoreBtn.setVisibility(View.VISIBLE);
    }

    public void SetFixBtnText(String szText) {
        mMoreBtn.setText(szText == null ? "" : szText);
    }

    /**
     * 更多按钮文字,空串时保留原文字
     */
    public void SetMoreBtnText(String szText) {
        if (szText != null && !szText.isEmpty())
            mMoreBtn.setText(szText);
    }

    /**
     * 标题 (数据),NotifyDataSetChanged 后显示
     */
    public void AddGdTitle(String szTitle) {
        mGdTitleList.add(szTitle == null ? "" : szTitle);
    }

    /**
     * 标题图标 (drawable 资源名),与 AddGdTitle 按序对应
     */
    public void AddGdTitleImage(String szImage) {
        mGdImageList.add(szImage == null ? "" : szImage);
    }

    public void CleanGdTitleList() {
        mGdTitleList.clear();
        mGdImageList.clear();
    }

    /**
     * 清除标签条上已建立的标题视图
     */
    public void CleanDynTitleList() {
        mTitleLayout.removeAllViews();
        mDynTitleList.clear();
    }

    /**
     * 按标题数据重建标签条,销毁全部页面后创建并显示当前页 (序号越界时回到0)
     */
    public void NotifyDataSetChanged() {
        DestroyAllPages();
        CleanDynTitleList();
        for (int i = 0; i < mGdTitleList.size(); i++) {
            final int nNo = i;
            TextView theTitle = new TextView(mContext);
            theTitle.setText(mGdTitleList.get(i));
            theTitle.setGravity(Gravity.CENTER);
            theTitle.setPadding(GetPx(12), 0, GetPx(12), 0);
            // An icon is used only when an entry exists for this index and is not empty. An
            // unknown resource name returns id 0, and the title then has no icon.
            if (i < mGdImageList.size() && !mGdImageList.get(i).isEmpty()) {
                int nResID = mContext.getResources().getIdentifier(mGdImageList.get(i), "drawable", mContext.getPackageName());
                if (nResID != 0)
                    theTitle.setCompoundDrawablesWithIntrinsicBounds(nResID, 0, 0, 0);
            }
            // The index is captured per title, so a tap selects that title's page.
            theTitle.setOnClickListener(v -> SetCurrentItem(nNo));
            mDynTitleList.add(theTitle);
            mTitleLayout.addView(theTitle, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPageCount = mGdTitleList.size();
        // Example: three titles with mCurNo at 5 resets to page 0.
        if (mCurNo < 0 || mCurNo >= mPageCount)
            mCurNo = 0;
        // Only the current page is created here, and onScollChanged is not sent for this first
        // page.
        if (mPageCount > 0) {
            View theView = GetPage(mCurNo);
            theView.setVisibility(View.VISIBLE);
            if (mListener != null)
                mListener.onStart(theView);
        }
        UpdateTitleState();
    }

    /**
     * 切换到第 nNo 页: 先创建新页,再通知监听者 onScollChanged,然后显示新页。
     * 数据未设置时只记下序号;越界的序号不处理
     */
    public void SetCurrentItem(int nNo) {
        // Negative indices are always ignored. Before data is set, any other index is just stored
        // and checked later by NotifyDataSetChanged.
        if (nNo < 0)
            return;
        if (mPageCount == 0) {
            mCurNo = nNo;
            return;
        }
        if (nNo >= mPageCount)
            return;
        // Tapping the current title skips the page switch and only refreshes the title state.
        if (nNo != mCurNo) {
            View theOldView = mPageList.get(mCurNo);
            // The new page is created before the listener hears onPause and onScollChanged, so it
            // already exists in mPageList during those calls.
            View theNewView = GetPage(nNo);
            if (mListener != null) {
                if (theOldView != null)
                    mListener.onPause(theOldView);
                mListener.onScollChanged(nNo);
            }
            mCurNo = nNo;
            // The old page is only hidden; it stays created and keeps its state until the pages
            // are destroyed.
            if (theOldView != null)
                theOldView.setVisibility(View.GONE);
            theNewView.setVisibility(View.VISIBLE);
            if (mListener != null)
                mListener.onStart(theNewView);
        }
        UpdateTitleState();
    }

    /**
     * 第 nNo 页的界面 (页面未创建或不是 UIViewBase 时为 null)
     */
    public UIViewBase GetViewBase(int nNo) {
        View theView = mPageList.get(nNo);
        // Pages whose tag is not a UIViewBase, such as the blank placeholder, give null.
        if (theView != null && theView.getTag() instanceof UIViewBase)
            return (UIViewBase) theView.getTag();
        return null;
    }

    public UIViewBase GetCurViewBase() {
        return GetViewBase(mCurNo);
    }

    /**
     * 销毁全部页面 (逐个通知监听者 onDestroyItem)
     */
    public void CleanFragment() {
        // Titles and mCurNo are left as they are. With mPageCount at 0, SetCurrentItem only
        // records the index until the next NotifyDataSetChanged.
        DestroyAllPages();
        mPageCount = 0;
    }

    public void ResetColorSet() {
        mLayout.setBackgroundColor(Color.WHITE);
        mTopLayout.setBackgroundColor(mBackColor);
        mMoreBtn.setTextColor(mTxtColor);
        UpdateTitleState();
    }

    /**
     * 取第 nNo 页,未创建时由监听者创建 (创建不了时为空白页),加入分页区时先隐藏
     */
    private View GetPage(int nNo) {
        View theView = mPageList.get(nNo);
        if (theView != null)
            return theView;
        theView = mListener == null ? null : mListener.onInstantiateItem(nNo);
        if (theView == null)
            theView = new View(mContext);
        // A view can have only one parent, and addView would throw if the listener returned a view
        // still attached elsewhere.
        if (theView.getParent() instanceof ViewGroup)
            ((ViewGroup) theView.getParent()).removeView(theView);
        // New pages start hidden; the caller makes the chosen one visible.
        theView.setVisibility(View.GONE);
        mPageLayout.addView(theView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPageList.put(nNo, theView);
        return theView;
    }

    private void DestroyAllPages() {
        for (int i = 0; i < mPageList.size(); i++) {
            View theView = mPageList.valueAt(i);
            mPageLayout.removeView(theView);
            if (mListener != null)
                mListener.onDestroyItem(theView);
        }
        // The map is cleared only after the loop, because removing inside it would shift the
        // valueAt indices.
        mPageList.clear();
    }

    /**
     * 选中标题用选中色,并滚动到可见
     */
    private void UpdateTitleState() {
        for (int i = 0; i < mDynTitleList.size(); i++)
            mDynTitleList.get(i).setTextColor(i == mCurNo ? mSelTxtColor : mTxtColor);
        if (mCurNo >= 0 && mCurNo < mDynTitleList.size()) {
            final TextView theTitle = mDynTitleList.get(mCurNo);
            // Posting waits for layout, so getLeft and getWidth are measured. The title is
            // centred: at width 400, a title 100 wide at left 500 scrolls to 500 - 150 = 350, and
            // Math.max keeps early titles from going below 0.
            mTitleScroll.post(() -> mTitleScroll.smoothScrollTo(
                    Math.max(0, theTitle.getLeft() - (mTitleScroll.getWidth() - theTitle.getWidth()) / 2), 0));
        }
    }

    /**
     * 分页区: 横向滑动超过阈值时切换到相邻标签 (左滑下一页,右滑上一页)
     */
    private class tdxPageLayout extends FrameLayout {
        boolean mbCanTouchScroll = true;
        private final int mnTouchSlop;
        private float mfDownX = 0;
        private float mfDownY = 0;
        private boolean mbDragging = false;

        tdxPageLayout(Context context) {
            super(context);
            // The platform touch slop in pixels is the base for both the drag and the swipe
            // thresholds.
            mnTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private void OnDown(MotionEvent ev) {
            mfDownX = ev.getX();
            mfDownY = ev.getY();
            mbDragging = false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mbCanTouchScroll)
                return false;
            // The gesture is taken from child pages only once horizontal travel passes the slop
            // and is more than twice the vertical travel. Later events then come to onTouchEvent.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                OnDown(ev);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float fDx = Math.abs(ev.getX() - mfDownX);
                if (fDx > mnTouchSlop && fDx > 2 * Math.abs(ev.getY() - mfDownY))
                    mbDragging = true;
            }
            return mbDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!mbCanTouchScroll)
                return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    OnDown(ev);
                    break;
                case MotionEvent.ACTION_UP: {
                    // A swipe needs more than three times the slop horizontally, for example over
                    // 72px for a slop of 24. A left swipe with negative dx goes to the next page,
                    // and swipes past either end are ignored.
                    float fDx = ev.getX() - mfDownX;
                    if (Math.abs(fDx) > 3 * mnTouchSlop && Math.abs(fDx) > 2 * Math.abs(ev.getY() - mfDownY)) {
                        int nNo = fDx < 0 ? mCurNo + 1 : mCurNo - 1;
                        if (nNo >= 0 && nNo < mPageCount)
                            SetCurrentItem(nNo);
                    }
                    mbDragging = false;
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    mbDragging = false;
                    break;
                default:
                    break;
            }
            // The gesture is always consumed while scrolling is allowed, so UP still arrives when
            // no child took the DOWN.
            return true;
        }
    }
}
