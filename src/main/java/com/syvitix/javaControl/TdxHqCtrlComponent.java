/*
 * Weex component whose host FrameLayout holds one market-data control that fills it. The control
 * type is fixed when the host view is built: "FXT" gives a K-line view, any other type gives a
 * generic tdxHqContrlView. The K-line view is also registered with the UIWeexView of the same Weex
 * instance.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.View.UIWeexView;
import com.syvitix.View.UIWeexViewManager;
import com.syvitix.hq.weexView.WeexFxtView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Weex 自定义行情控件 (组件 tdxZdyView): 宿主视图内放一个行情控件, 类型 mHqCtrlType 由派生类给出,
 * 否则取组件属性 HqCtrlType; FXT 为K线界面 (WeexFxtView), 它收所在 Weex 界面的消息
 */
public class TdxHqCtrlComponent extends WXComponent<FrameLayout> {
    protected String mHqCtrlType = "";
    protected UIViewBase mCtrlView = null;

    public TdxHqCtrlComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        // A type set by a subclass wins, because the HqCtrlType attribute is read only while
        // mHqCtrlType is still empty. With neither one set, the type stays empty and the generic
        // control is built.
        if (mHqCtrlType.isEmpty() && getBasicComponentData() != null && getBasicComponentData().getAttrs().get("HqCtrlType") != null)
            mHqCtrlType = String.valueOf(getBasicComponentData().getAttrs().get("HqCtrlType"));
        FrameLayout theLayout = new FrameLayout(context);
        // Both kinds of control get a handler on the main looper, so whatever they post runs on
        // the UI thread.
        Handler theHandler = new Handler(Looper.getMainLooper());
        View theCtrl;
        if (mHqCtrlType.equals("FXT")) {
            mCtrlView = new WeexFxtView(context);
            theCtrl = mCtrlView.InitView(theHandler, context);
            // If there is no manager, or no view is registered for this instance id, the K-line
            // view is still shown but is not added to the page.
            UIWeexView theWeexView = UIWeexViewManager.getInstance() == null ? null
                    : UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(getInstance().getInstanceId());
            if (theWeexView != null)
                theWeexView.AddCtrlView(mCtrlView);
        } else {
            tdxHqContrlView theHqCtrl = new tdxHqContrlView(context);
            theHqCtrl.InitControl(View.generateViewId(), 0, theHandler, context, null);
            theCtrl = theHqCtrl;
        }
        theLayout.addView(theCtrl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return theLayout;
    }

    public String GetHqCtrlType() {
        return mHqCtrlType;
    }
}
