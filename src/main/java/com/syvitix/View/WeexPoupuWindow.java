/*
 * Hosts a UIWeexView page in a PopupWindow shown at the bottom of an anchor's window.
 * ShowPoupuWindow closes any earlier window, builds the view from a bundle that holds the URL and
 * parameters, and reports state 1 to the listener once the window is shown. The dismiss handler
 * exits the page and reports 0. Update resizes the window only while it is showing.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.UIViewManage;

/**
 * 底部弹出的 Weex 页面窗口 (闪电交易、页面打开的对话框): 内含一个 UIWeexView
 */
public class WeexPoupuWindow {
    public interface tdxWeexPoupuWindowShowListener {
        void onShowStateChanged(int nState);   // 1 显示, 0 关闭
    }

    private final Context mContext;
    private UIWeexView mWeexView = null;
    private PopupWindow mPopupWindow = null;
    private tdxWeexPoupuWindowShowListener mShowListener = null;

    /**
     * parentView 为打开它的页面 (可为 null)
     */
    public WeexPoupuWindow(Context context, UIWeexView parentView) {
        mContext = context;
    }

    public void SetPoupuWindowShowListener(tdxWeexPoupuWindowShowListener listener) {
        mShowListener = listener;
    }

    /**
     * 打开页面 szUrl (页面参数 szOpenParam, 附加参数 szOtherParam), 高 nHeight, 显示在 theAnchor 所在窗口底部
     */
    public void ShowPoupuWindow(String szUrl, String szOpenParam, String szOtherParam, int nHeight, View theAnchor) {
        // Any window still open is dismissed first, which also runs its dismiss handler.
        DismissPoupuWin();
        Bundle theBundle = new Bundle();
        theBundle.putString("WeexUrl", szUrl);
        theBundle.putString("WeexParam", szOpenParam);
        theBundle.putString("WeexOtherParam", szOtherParam);
        mWeexView = (UIWeexView) UIViewManage.CreateViewBase(mContext, 839319552, theBundle);
        if (mWeexView == null)
            return;
        View theView = mWeexView.InitView(new Handler(Looper.getMainLooper()), mContext);
        // A non-positive height falls back to wrapping the page's content.
        mPopupWindow = new PopupWindow(theView, ViewGroup.LayoutParams.MATCH_PARENT, nHeight > 0 ? nHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mWeexView != null)
                    mWeexView.ExitView();
                if (mShowListener != null)
                    mShowListener.onShowStateChanged(0);
            }
        });
        // Without an attached anchor the window cannot be shown, so the page is exited and no
        // state is reported.
        if (theAnchor == null || theAnchor.getWindowToken() == null) {
            mWeexView.ExitView();
            mPopupWindow = null;
            return;
        }
        mPopupWindow.showAtLocation(theAnchor, Gravity.BOTTOM, 0, 0);
        if (mShowListener != null)
            mShowListener.onShowStateChanged(1);
    }

    public void DismissPoupuWin() {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        // Cleared even when it was not showing, so Update and later dismissals skip it.
        mPopupWindow = null;
    }

    public UIWeexView GetWeexView() {
        return mWeexView;
    }

    /**
     * 页面要求改变窗口高度
     */
    public void Update(int nHeight) {
        // Width stays full and only the height changes; nothing happens when no window is showing.
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, nHeight);
    }
}
