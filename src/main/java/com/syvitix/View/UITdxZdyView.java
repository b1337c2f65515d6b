/*
 * A container base that builds its content from the configured item's children. Each child with a
 * Ctrl run parameter is created by reflection as a card and stacked vertically, and the last card
 * takes the remaining height. Notify, refresh, activation, deactivation and exit calls are
 * forwarded to every card in mCardList. CreateZdyView builds tab-page views from child items. When
 * mbManageChildViewAuto is set, DestroyViewPagerItem exits a page's view, found through the view's
 * tag. Subclasses must set mTdxBaseItemInfo before InitView, or no cards are built.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxItemInfo;

import java.util.ArrayList;

/**
 * 自定义容器界面基类: 按配置项创建子界面 (多标签等容器的子页面)
 */
public class UITdxZdyView extends UIViewBase {
    /**
     * 子界面是否由本类自动管理: 为 true 时页面被销毁即退出其子界面;
     * 为 false 时由派生类自行缓存和退出
     */
    protected boolean mbManageChildViewAuto = true;
    /**
     * 配置项的子项中带运行参数 Ctrl (卡片类名, com.syvitix.View 包内; 带包名如 ViewV3.UIHqDpydBarV3 时为 com.syvitix 下的类) 的,
     * 作为卡片自上而下排列
     */
    protected final ArrayList<tdxHqContrlView> mCardList = new ArrayList<>();

    public UITdxZdyView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // Without item info, no cards are built and the existing show view is returned.
        if (mTdxBaseItemInfo == null)
            return GetShowView();
        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        for (tdxItemInfo theChild : mTdxBaseItemInfo.mChildList) {
            String szCtrl = theChild.getRunParamValue("Ctrl");
            // Children without a Ctrl value get no card.
            if (szCtrl.isEmpty())
                continue;
            try {
                // A name containing a dot is resolved under com.syvitix, any other under
                // com.syvitix.View. The class needs a public Context constructor. A missing class
                // or a failed cast is caught and printed, and that child is skipped.
                tdxHqContrlView theCard = (tdxHqContrlView) Class.forName(szCtrl.contains(".") ? "com.syvitix." + szCtrl : "com.syvitix.View." + szCtrl)
                        .getConstructor(Context.class).newInstance(context);
                theCard.SetTdxItemInfo(theChild);
                // Each card gets a newly generated view ID and this view as parent. It joins
                // mCardList only if initialization did not throw.
                theCard.InitControl(View.generateViewId(), nNativeViewPtr, handler, context, this);
                mCardList.add(theCard);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no cards the existing show view is returned. UIHqPmView treats a null result here
        // as "no data".
        if (mCardList.isEmpty())
            return GetShowView();
        // 最后一张卡片占满页面余下的部分
        for (int i = 0; i < mCardList.size(); i++) {
            boolean bLast = i == mCardList.size() - 1;
            // With three cards, the first two wrap their content and the third gets height 0 with
            // weight 1, filling the remainder.
            theLayout.addView(mCardList.get(i).GetAddView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    bLast ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, bLast ? 1 : 0));
        }
        SetShowView(theLayout);
        return theLayout;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, long lPtr) {
        for (tdxHqContrlView theCard : mCardList)
            theCard.onNotify(nMsgID, param, (int) lPtr);
        return super.onNotify(nMsgID, param, lPtr);
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        for (tdxHqContrlView theCard : mCardList)
            theCard.onNotify(268488812, new tdxParam(), 0);
    }

    /**
     * 创建第 nNo 个子项的界面: 按子项界面类型创建 UIViewBase (bundle 的 "tdxItemInfo" 为子项ID,
     * "SetHqZoneInfo" 为子项的第一个行情板块),
     * 初始化后返回其显示视图,视图的 Tag 为该 UIViewBase。
     * nNo 等于 nCurNo 时子界面作为当前界面被激活 (nCurNo 为 -1 表示不激活)。
     * 界面类型未注册时返回空白视图;序号越界返回 null
     */
    public View CreateZdyView(UIViewBase owner, Context context, tdxItemInfo theParentItem,
                              ArrayList<tdxItemInfo> theItemList, int nNo, int nCurNo, Bundle theDefaultData) {
        if (theItemList == null || nNo < 0 || nNo >= theItemList.size())
            return null;
        tdxItemInfo theItem = theItemList.get(nNo);
        if (theItem == null)
            return new View(context);
        // The default bundle is copied, so the keys set for one item do not leak into the bundles
        // of other items.
        Bundle theData = theDefaultData == null ? new Bundle() : new Bundle(theDefaultData);
        theData.putString("tdxItemInfo", theItem.mstrID);
        // 子项的行情板块 (HqZones 第一个) 作为 SetHqZoneInfo 传给子界面
        if (theItem.mHqZonesUnit != null && theItem.mHqZonesUnit.length > 0 && !theData.containsKey("SetHqZoneInfo"))
            theData.putString("SetHqZoneInfo", theItem.mHqZonesUnit[0]);
        UIViewBase theViewBase = UIViewManage.CreateViewBase(context, theItem.mnViewType, theData);
        // A null result means the view type is not registered, so a blank view is returned.
        if (theViewBase == null)
            return new View(context);
        View theView = theViewBase.InitView(mHandler, context);
        if (theView == null)
            theView = new View(context);
        // DestroyViewPagerItem relies on this tag to find the view to exit.
        theView.setTag(theViewBase);
        // An nCurNo of -1 never matches, because nNo is at least 0 here.
        if (nNo == nCurNo)
            theViewBase.tdxActivity();
        return theView;
    }

    /**
     * 页面被销毁: 自动管理时退出该页面的子界面
     */
    public void DestroyViewPagerItem(Object obj) {
        // When false, the subclass is responsible for caching and exiting page views.
        if (!mbManageChildViewAuto)
            return;
        if (obj instanceof View && ((View) obj).getTag() instanceof UIViewBase)
            ((UIViewBase) ((View) obj).getTag()).ExitView();
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        mViewActivityFlag = true;
        for (tdxHqContrlView theCard : mCardList)
            theCard.tdxActivity();
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        mViewActivityFlag = true;
        // Reactivation sends the cards the same tdxActivity call as first activation.
        for (tdxHqContrlView theCard : mCardList)
            theCard.tdxActivity();
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        mViewActivityFlag = false;
        for (tdxHqContrlView theCard : mCardList)
            theCard.tdxUnActivity();
    }

    @Override
    public void ExitView() {
        super.ExitView();
        mViewActivityFlag = false;
        // Cards receive onDestroy, not ExitView.
        for (tdxHqContrlView theCard : mCardList)
            theCard.onDestroy();
    }
}
