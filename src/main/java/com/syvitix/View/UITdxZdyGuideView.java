/*
 * A multi-tab view that tracks the child views its subclass creates for tab pages, so they are
 * exited when their page is destroyed or when this view exits. Registered children live in one
 * list, and both exit paths remove them from it. ExitChildView gives resident views a virtual exit
 * instead of a full one.
 */
package com.syvitix.View;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;

import java.util.ArrayList;

/**
 * 多标签界面 (标签为配置项的子项, 见 UITdxZdyGuideViewXc)。派生类可自建标签页的子界面:
 * 用 RegistChildView 登记的子界面在其标签页销毁或本界面退出时一并退出
 */
public class UITdxZdyGuideView extends UITdxZdyGuideViewXc {
    private final ArrayList<UIViewBase> mChildViewList = new ArrayList<>();

    public UITdxZdyGuideView(Context context) {
        super(context);
    }

    protected void RegistChildView(UIViewBase theChildView) {
        // Null children and children already in the list are ignored.
        if (theChildView != null && !mChildViewList.contains(theChildView))
            mChildViewList.add(theChildView);
    }

    /**
     * 没有内容的标签页
     */
    protected View CreateNoDefiew(Context context) {
        TextView theView = new TextView(context);
        theView.setGravity(Gravity.CENTER);
        theView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("暂无内容"));
        return theView;
    }

    @Override
    public void DestroyViewPagerItem(Object obj) {
        super.DestroyViewPagerItem(obj);
        // The page is matched to its child through the view's tag, which CreateZdyView sets to the
        // UIViewBase.
        if (obj instanceof View && ((View) obj).getTag() instanceof UIViewBase) {
            UIViewBase theChildView = (UIViewBase) ((View) obj).getTag();
            // Only registered children are exited here. The superclass call above handles the
            // rest.
            if (mChildViewList.remove(theChildView))
                ExitChildView(theChildView);
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();
        // The loop iterates over a copy, so it is not disturbed if the list changes while children
        // exit.
        for (UIViewBase theChildView : new ArrayList<>(mChildViewList))
            ExitChildView(theChildView);
        mChildViewList.clear();
    }

    /**
     * 常驻 (复用) 的子界面只做虚退出
     */
    private void ExitChildView(UIViewBase theChildView) {
        // When there is no view manager, every child gets a full exit.
        if (tdxAppFuncs.getInstance().GetViewManage() != null
                && tdxAppFuncs.getInstance().GetViewManage().IsResidentView(theChildView))
            theChildView.vitualExitView();
        else
            theChildView.ExitView();
    }
}
