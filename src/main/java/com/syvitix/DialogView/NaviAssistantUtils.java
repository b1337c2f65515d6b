/*
 * Keeps one floating "指数" button and adds it to, or removes it from, an activity's content view on
 * request. A tap opens the index quote view.
 */
package com.syvitix.DialogView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;

/**
 * 指数助手 (单例): 主界面右下角的浮动按钮, 点击打开上证指数; 自选设置的开关 (ZDZS) 控制显示
 */
public class NaviAssistantUtils {
    private static NaviAssistantUtils mInstance = null;
    private TextView mFloatView = null;

    public static synchronized NaviAssistantUtils getInstance() {
        if (mInstance == null)
            mInstance = new NaviAssistantUtils();
        return mInstance;
    }

    public boolean IsShowing() {
        // Showing means the view is currently attached to a parent.
        return mFloatView != null && mFloatView.getParent() != null;
    }

    public void switchControlNaviAssistant(Context context, boolean bShow) {
        Activity theActivity = tdxAppFuncs.getInstance().getMainActivity();
        // The main activity is preferred; the passed context is used only when no main activity is
        // known and the context is an activity.
        if (theActivity == null && context instanceof Activity)
            theActivity = (Activity) context;
        if (!bShow) {
            // Hiding needs no activity, because the view is removed from whatever parent holds it.
            if (IsShowing())
                ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
            return;
        }
        if (IsShowing() || theActivity == null)
            return;
        // A view belongs to the activity it was made with, so a new one is built when the target
        // activity has changed.
        if (mFloatView == null || mFloatView.getContext() != theActivity) {
            mFloatView = new TextView(theActivity);
            mFloatView.setText("指数");
            mFloatView.setTextColor(Color.WHITE);
            mFloatView.setBackgroundColor(0xCCC81E1E);
            mFloatView.setGravity(Gravity.CENTER);
            mFloatView.setOnClickListener(v -> tdxProcessHq.getInstance().OpenHqGgView("999999", "上证指数", 1, "指数助手"));
        }
        int nSize = tdxAppFuncs.getInstance().GetValueByVRate(48);
        FrameLayout.LayoutParams theParams = new FrameLayout.LayoutParams(nSize, nSize, Gravity.END | Gravity.BOTTOM);
        // All sides scale from one value: if GetValueByVRate(48) is 96, the button is 96x96, 48
        // from the right and 192 from the bottom.
        theParams.setMargins(0, 0, nSize / 2, nSize * 2);
        ((ViewGroup) theActivity.findViewById(android.R.id.content)).addView(mFloatView, theParams);
    }
}
