/*
 * Shows a small panel with an "open stock" and a "close" text button above an intraday line for
 * one security. InitView builds only the button bar. SetZqInfo stores the security and, once the
 * layout exists, swaps in a new UIHqFsLineView below the bar. Clicks are forwarded to whichever
 * listeners are set at click time. SetZqInfo called before InitView only stores the fields, so it
 * has to be called again afterwards to show a chart.
 */
package com.syvitix.hq.comView;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.UIHqFsLineView;

/**
 * 弹出的分时走势图: 上方 "打开个股" 与 "关闭", 下方为当前证券的分时线 (UIHqFsLineView)
 */
public class ScrollFstFxtView extends UIViewBase {
    public interface OnCloseListener {
        void OnClose();
    }

    public interface OnOpenHqggListener {
        void OnOpenHqgg();
    }

    private OnCloseListener mCloseListener = null;
    private OnOpenHqggListener mOpenHqggListener = null;
    private LinearLayout mLayout;
    private UIHqFsLineView mFsLineView = null;
    private int mnSetcode = 1;
    private String mszCode = "";
    private String mszName = "";

    public ScrollFstFxtView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout theBar = new LinearLayout(context);
        TextView theOpen = new TextView(context);
        theOpen.setText("打开个股");
        theOpen.setOnClickListener(v -> {
            if (mOpenHqggListener != null)
                mOpenHqggListener.OnOpenHqgg();
        });
        // Weight 1 lets the open button take all spare width and pushes "close" to the right edge.
        theBar.addView(theOpen, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView theClose = new TextView(context);
        theClose.setText("关闭");
        theClose.setOnClickListener(v -> {
            if (mCloseListener != null)
                mCloseListener.OnClose();
        });
        theBar.addView(theClose);
        mLayout.addView(theBar);
        SetShowView(mLayout);
        return mLayout;
    }

    public void SetOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    public void SetOnOpenHqggListener(OnOpenHqggListener listener) {
        mOpenHqggListener = listener;
    }

    /**
     * 换证券: 重建分时线
     */
    public void SetZqInfo(int nSetcode, String szCode, String szName) {
        mnSetcode = nSetcode;
        mszCode = szCode == null ? "" : szCode;
        mszName = szName == null ? "" : szName;
        // With an empty code the fields change, but any existing chart stays in place.
        if (mLayout == null || mszCode.isEmpty())
            return;
        // The old line view is removed from the layout and destroyed before its replacement is
        // created.
        if (mFsLineView != null) {
            mLayout.removeView(mFsLineView.GetAddView());
            mFsLineView.onDestroy();
        }
        // The security reaches the line view through the run params of a fresh tdxItemInfo.
        tdxItemInfo theItem = new tdxItemInfo();
        theItem.SetRunParamValue("Code", mszCode);
        theItem.SetRunParamValue("Name", mszName);
        theItem.SetRunParamValue("Setcode", String.valueOf(mnSetcode));
        mFsLineView = new UIHqFsLineView(mContext);
        mFsLineView.SetTdxItemInfo(theItem);
        // generateViewId gives each rebuilt chart a new id. This view is passed as its owner.
        mFsLineView.InitControl(View.generateViewId(), 0, mHandler, mContext, this);
        mLayout.addView(mFsLineView.GetAddView());
    }

    public String GetCurCode() {
        return mszCode;
    }

    @Override
    public void ExitView() {
        if (mFsLineView != null) {
            mLayout.removeView(mFsLineView.GetAddView());
            mFsLineView.onDestroy();
            // Clearing the field makes a second ExitView skip the removal.
            mFsLineView = null;
        }
        super.ExitView();
    }
}
