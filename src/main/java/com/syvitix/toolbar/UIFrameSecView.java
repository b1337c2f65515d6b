/*
 * Hosts one child view at a time in a FrameLayout and switches among the config item's children by
 * index. Children are created on first use through UIViewManage from each child item's view type.
 * They are kept in a sparse array, so switching back reuses the earlier view. setBundleData links
 * the item back to this view, so segment clicks arrive as MSG_FRAMESEC_CLICK, and other messages
 * go to the current child. ExitView closes every created child and removes the link.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxItemInfo;

/**
 * 分段切换界面 (配置类型 FrameSec): 顶栏显示各子项的分段按钮 (TopBarFrameSec), 本界面显示选中子项的界面;
 * 点击一段时收到 1342177427 (参数为段号) 换成该子项
 */
public class UIFrameSecView extends UIViewBase {
    public static final int MSG_FRAMESEC_CLICK = 1342177427;

    private FrameLayout mLayout;
    /**
     * Keyed by segment index; holds only the children created so far.
     */
    private final SparseArray<UIViewBase> mChildViews = new SparseArray<>();
    /**
     * -1 before the first ShowChild, so the ShowChild(0) call from InitView is not taken for a
     * repeat.
     */
    private int mnCurNo = -1;

    public UIFrameSecView(Context context) {
        super(context);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        // 分段按钮的点击发给本界面
        if (mTdxBaseItemInfo != null)
            mTdxBaseItemInfo.mRelativeViewBase = this;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mLayout = new FrameLayout(context);
        SetShowView(mLayout);
        // Needs mLayout to be set first, because ShowChild adds the child's view to it.
        ShowChild(0);
        return mLayout;
    }

    public int GetCurNo() {
        return mnCurNo;
    }

    public UIViewBase GetCurChildView() {
        return mChildViews.get(mnCurNo);
    }

    /**
     * 显示第 nNo 个子项的界面 (首次显示时建立)
     */
    public void ShowChild(int nNo) {
        // Out-of-range indexes and the current index are ignored.
        if (mTdxBaseItemInfo == null || nNo < 0 || nNo >= mTdxBaseItemInfo.mChildList.size() || nNo == mnCurNo)
            return;
        UIViewBase theOld = mChildViews.get(mnCurNo);
        if (theOld != null) {
            // The outgoing child is deactivated and detached but kept, so returning to it skips
            // creation.
            theOld.tdxUnActivity();
            mLayout.removeView(theOld.GetShowView());
        }
        mnCurNo = nNo;
        UIViewBase theChild = mChildViews.get(nNo);
        if (theChild == null) {
            tdxItemInfo theItem = mTdxBaseItemInfo.mChildList.get(nNo);
            Bundle theData = new Bundle();
            // The child looks up its own config item by this ID.
            theData.putString("tdxItemInfo", theItem.mstrID);
            theChild = UIViewManage.CreateViewBase(mContext, theItem.mnViewType, theData);
            if (theChild == null)
                return;
            theChild.InitView(mHandler, mContext);
            mChildViews.put(nNo, theChild);
        }
        View theShowView = theChild.GetShowView();
        if (theShowView != null) {
            // A view still attached elsewhere must be detached first, because Android throws when
            // adding a view that already has a parent.
            if (theShowView.getParent() != null)
                ((ViewGroup) theShowView.getParent()).removeView(theShowView);
            mLayout.addView(theShowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        theChild.tdxActivity();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, long lPtr) {
        if (nMsgID == MSG_FRAMESEC_CLICK && param != null) {
            try {
                // A non-numeric segment parameter is logged, and the message is still reported as
                // handled by returning 1.
                ShowChild(Integer.parseInt(param.getParamByNo(0)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return 1;
        }
        UIViewBase theChild = mChildViews.get(mnCurNo);
        return theChild != null ? theChild.onNotify(nMsgID, param, lPtr) : super.onNotify(nMsgID, param, lPtr);
    }

    @Override
    public void ExitView() {
        for (int i = 0; i < mChildViews.size(); i++)
            mChildViews.valueAt(i).ExitView();
        mChildViews.clear();
        // The link is cleared only if it still points here, so a newer view that uses the same
        // item keeps its link.
        if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.mRelativeViewBase == this)
            mTdxBaseItemInfo.mRelativeViewBase = null;
        super.ExitView();
    }
}
