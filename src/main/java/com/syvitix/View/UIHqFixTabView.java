/*
 * Hosts a tab bar whose listener builds a child screen each time a tab needs a view, and forwards
 * card lifecycle events to the most recent child. InitControl creates mFixTabView, so it must run
 * before GetAddView or onDestroy. mCurViewBase points at the last child created, or is null if
 * that creation failed. Activation changes, quote refresh notifications and destruction reach only
 * that child.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ViewV2.tdxZdyFixTabViewV2;
import com.syvitix.tdxframework.R;

/**
 * 标签条卡片: 配置项的子项为标签 (tdxZdyFixTabViewV2, 运行参数 ShowNum/Style 等见该类), 选中标签下显示该子项的界面
 * (按子项界面类型创建, 如卡片容器 UITdxZdyView)。卡片的激活、行情刷新转给当前子界面
 */
public class UIHqFixTabView extends tdxHqContrlView {
    private tdxZdyFixTabViewV2 mFixTabView;
    private UIViewBase mCurViewBase = null;

    public UIHqFixTabView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
    }

    @Override
    public int InitControl(int nCtrlID, long lParentPtr, Handler handler, Context context, UIViewBase parent) {
        super.InitControl(nCtrlID, lParentPtr, handler, context, parent);
        mFixTabView = new tdxZdyFixTabViewV2(context);
        mFixTabView.SetFixTabListener(new tdxZdyFixTabViewV2.tdxFixTabListener() {
            @Override
            public View onCreateView(tdxItemInfo theItemInfo, Bundle theData, boolean bFromClick) {
                return CreateChildView(theItemInfo, theData);
            }

            @Override
            public void onSubFixTabChanged(tdxZdyFixTabViewV2 theFixTabView, boolean bFromClick) {
            }

            @Override
            public boolean IsGgroupUnit(Object theUnit) {
                return false;
            }
        });
        mFixTabView.initFixTabView(mtdxItemInfo, null);
        return 0;
    }

    /**
     * 子项的界面: 按界面类型创建 (bundle 的 "tdxItemInfo" 为子项ID), 视图的 tdxUIUnit 标记为该界面 (标签条切换时释放);
     * 卡片激活时新界面即激活。界面类型未注册时为空白视图
     */
    private View CreateChildView(tdxItemInfo theItemInfo, Bundle theData) {
        // The previous child is deactivated before it is replaced, so at most one child is active
        // through this card.
        if (mCurViewBase != null)
            mCurViewBase.tdxUnActivity();
        // Copies the caller's bundle, so adding tdxItemInfo leaves the original unchanged.
        Bundle theBundle = theData == null ? new Bundle() : new Bundle(theData);
        theBundle.putString("tdxItemInfo", theItemInfo.mstrID);
        mCurViewBase = UIViewManage.CreateViewBase(mContext, theItemInfo.mnViewType, theBundle);
        if (mCurViewBase == null)
            return new View(mContext);
        View theView = mCurViewBase.InitView(mHandler, mContext);
        if (theView == null)
            theView = new View(mContext);
        theView.setTag(R.id.tdxUIUnit, mCurViewBase);
        // A child created while the card is inactive stays inactive until onCtrlActivity turns it
        // on.
        if (activityAliveFlag != 0)
            mCurViewBase.tdxActivity();
        return theView;
    }

    @Override
    public View GetAddView() {
        return mFixTabView.GetShowView();
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        super.onCtrlActivity(nActivityFlag);
        if (mCurViewBase == null)
            return;
        if (nActivityFlag != 0)
            mCurViewBase.tdxActivity();
        else
            mCurViewBase.tdxUnActivity();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, long lPtr) {
        // This message id is forwarded to the current child as onHqRefresh; every message still
        // reaches the base class.
        if (nMsgID == 268488812 && mCurViewBase != null)
            mCurViewBase.onHqRefresh();
        return super.onNotify(nMsgID, param, lPtr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tab bar exits after the base cleanup, then the last child; earlier children were
        // only deactivated when they were replaced.
        mFixTabView.ExitView();
        if (mCurViewBase != null)
            mCurViewBase.ExitView();
    }
}
