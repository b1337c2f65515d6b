package com.syvitix.javaControlV2;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;

/**
 * 配置项点击: 打开项对应的界面 (界面类型 + "tdxItemInfo"); 交易项未登录时先登录
 */
public class tdxZdyListViewClickProcess {
    private final Context mContext;

    public tdxZdyListViewClickProcess(Context context) {
        mContext = context;
    }

    public void onClickZdyListItem(tdxItemInfo theItem) {
        onClickZdyListItem(theItem, null);
    }

    public void onClickZdyListItem(tdxItemInfo theItem, Bundle bundle) {
        if (theItem == null)
            return;
        Bundle theData = bundle == null ? new Bundle() : new Bundle(bundle);
        theData.putString("tdxItemInfo", theItem.mstrID);
        if (theItem.IsJyType() && !tdxAppFuncs.getInstance().IsJyLogin(-1)) {
            theData.putString("jyloginedaction", "jymenu");
            theData.putString("jyloginedparam", theItem.mstrID);
            new JyFuncManage(mContext).ProcessJyAction("TM_LOGIN", null, theData);
            return;
        }
        if (theItem.mnViewType != 0)
            tdxAppFuncs.getInstance().OpenMainView(theItem.mnViewType, 2, theData);
    }
}
