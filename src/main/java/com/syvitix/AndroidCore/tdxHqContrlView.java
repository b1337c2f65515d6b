/*
 * Base for quote card views: stores the item configuration passed to SetTdxItemInfo, keeps the
 * activation flag passed to onCtrlActivity, clears it in onDestroy, and relays creator
 * notifications through the parent view's listener.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

import com.syvitix.FrameCfg.tdxItemInfo;

/**
 * 行情卡片控件基类: 由配置项 (SetTdxItemInfo) 决定颜色/尺寸域和运行参数, GetAddView 为卡片视图
 */
public class tdxHqContrlView extends baseContrlView {
    protected tdxItemInfo mtdxItemInfo = null;
    /**
     * 卡片是否处于激活状态 (0 否), 由 onCtrlActivity 维护; 未激活的卡片不刷新
     */
    protected int activityAliveFlag = 0;

    public tdxHqContrlView(Context context) {
        super(context);
    }

    public void SetTdxItemInfo(tdxItemInfo itemInfo) {
        mtdxItemInfo = itemInfo;
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        activityAliveFlag = nActivityFlag;
    }

    /**
     * 卡片释放: 不再激活
     */
    public void onDestroy() {
        activityAliveFlag = 0;
    }

    /**
     * 通知创建者 (所在界面的创建监听者)
     */
    public void sendCreatorMsg(String szAction, String szParam) {
        // Either the parent view or its listener may be missing, and in that case the message is
        // dropped without notice.
        if (mParentView != null && mParentView.mCreatorListener != null)
            mParentView.mCreatorListener.OnNotifyCreator(szAction, szParam);
    }
}
