/*
 * Builds a vertical bar: a hidden index quote line above one equal-width button for each BottomBar
 * item in the frame config, read once at construction. A click finds the item by ID and opens it
 * through tdxZdyListViewClickProcess, unless it is already the focused, displayed view. Focus is
 * kept as an index into the item list. The previous index is also kept, so a dismissed menu can
 * restore it, and subclasses hook SetFocusNo. CreateBottomBar picks the pad or phone subclass from
 * the app's pad style.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * 底栏: 指数行情条和框架配置 BottomBar 的按钮,点击打开对应项
 */
public class UIBottomBar {
    protected final Context mContext;
    protected final LinearLayout mLayout;
    protected final TextView mZsInfoView;
    /**
     * Parallel to mBtnList: index i in both refers to the same item, which is why one focus index
     * serves both colouring and lookup.
     */
    protected final List<tdxItemInfo> mItemList = new ArrayList<>();
    protected final List<Button> mBtnList = new ArrayList<>();
    /**
     * -1 means no button is focused; mLastFocusNo holds the focus from before the most recent
     * change.
     */
    protected int mFocusNo = -1;
    protected int mLastFocusNo = -1;

    public UIBottomBar(Context context) {
        mContext = context;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mZsInfoView = new TextView(context);
        mZsInfoView.setGravity(Gravity.CENTER);
        mZsInfoView.setVisibility(View.GONE);
        mLayout.addView(mZsInfoView);

        LinearLayout theBtnLayout = new LinearLayout(context);
        theBtnLayout.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        // Without a frame config the bar has no buttons, and every ID lookup returns -1.
        if (tdxFrameCfgV3.getInstance() != null)
            mItemList.addAll(tdxFrameCfgV3.getInstance().GetBottomBarList());
        for (final tdxItemInfo theItem : mItemList) {
            Button theBtn = new Button(context);
            theBtn.setText(theItem.mstrTitle);
            // The click carries the item's ID, not its index, and goes through the same lookup
            // that outside callers use.
            theBtn.setOnClickListener(v -> OnClickBtn(theItem.mstrID));
            mBtnList.add(theBtn);
            // Zero width with weight 1 splits the row evenly, e.g. four items each get a quarter.
            theBtnLayout.addView(theBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        mLayout.addView(theBtnLayout);
    }

    public static UIBottomBar CreateBottomBar(Context context) {
        if (tdxAppFuncs.getInstance().IsPadStyle())
            return new UIPadBottomBar(context);
        return new UIPhoneBottomBarV3(context);
    }

    public View GetShowView() {
        return mLayout;
    }

    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        return 0;
    }

    /**
     * 指数行情条文字, nNum 为0时隐藏
     */
    public void SetZsInfo(String szInfo, int nNum) {
        mZsInfoView.setText(szInfo);
        // A null text also hides the line, even when nNum is nonzero.
        mZsInfoView.setVisibility(nNum == 0 || szInfo == null ? View.GONE : View.VISIBLE);
    }

    protected int FindItemNo(String szID) {
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).mstrID.equals(szID))
                return i;
        }
        return -1;
    }

    protected void SetFocusNo(int nNo) {
        // Setting the same index again leaves mLastFocusNo alone, so repeated calls keep the
        // earlier focus.
        if (nNo != mFocusNo)
            mLastFocusNo = mFocusNo;
        mFocusNo = nNo;
        for (int i = 0; i < mBtnList.size(); i++)
            mBtnList.get(i).setTextColor(i == nNo ? Color.rgb(0xC8, 0x1E, 0x1E) : Color.DKGRAY);
    }

    /**
     * 焦点跟随界面类型
     */
    public void SetFoucsBtn(int nViewType) {
        // The first item whose view type matches takes the focus; with no match, the focus stays
        // as it was.
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).mnViewType == nViewType) {
                SetFocusNo(i);
                return;
            }
        }
    }

    public void UnSetBtnFoucs() {
        SetFocusNo(-1);
    }

    public void SetLastFoucsBtnSel() {
        // If no earlier focus was recorded this is -1, which clears the focus.
        SetFocusNo(mLastFocusNo);
    }

    public void OnClickBtn(String szID) {
        onClickImgBtn(szID, false);
    }

    /**
     * 打开底栏项; 已在该项的界面且不强制时不重新打开
     */
    public void onClickImgBtn(String szID, boolean bForce) {
        int nNo = FindItemNo(szID);
        UIViewBase theCurView = tdxAppFuncs.getInstance().GetCurView();
        // Reopening is skipped only when the item is focused, not forced, and the current view's
        // base item is this same object; e.g. tapping the focused home button while on home does
        // nothing.
        if (nNo < 0 || (nNo == mFocusNo && !bForce && theCurView != null && theCurView.GetBaseItemInfo() == mItemList.get(nNo)))
            return;
        // Opening does not move the focus here; the focus follows later calls such as SetFoucsBtn.
        new tdxZdyListViewClickProcess(mContext).onClickZdyListItem(mItemList.get(nNo), null);
    }
}
