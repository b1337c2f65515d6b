package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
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

    public UITdxZdyView(Context context) {
        super(context);
    }

    /**
     * 创建第 nNo 个子项的界面: 按子项界面类型创建 UIViewBase (bundle 的 "tdxItemInfo" 为子项ID),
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
        Bundle theData = theDefaultData == null ? new Bundle() : new Bundle(theDefaultData);
        theData.putString("tdxItemInfo", theItem.mstrID);
        UIViewBase theViewBase = UIViewManage.CreateViewBase(context, theItem.mnViewType, theData);
        if (theViewBase == null)
            return new View(context);
        View theView = theViewBase.InitView(mHandler, context);
        if (theView == null)
            theView = new View(context);
        theView.setTag(theViewBase);
        if (nNo == nCurNo)
            theViewBase.tdxActivity();
        return theView;
    }

    /**
     * 页面被销毁: 自动管理时退出该页面的子界面
     */
    public void DestroyViewPagerItem(Object obj) {
        if (!mbManageChildViewAuto)
            return;
        if (obj instanceof View && ((View) obj).getTag() instanceof UIViewBase)
            ((UIViewBase) ((View) obj).getTag()).ExitView();
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        mViewActivityFlag = true;
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        mViewActivityFlag = true;
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        mViewActivityFlag = false;
    }

    @Override
    public void ExitView() {
        super.ExitView();
        mViewActivityFlag = false;
    }
}
