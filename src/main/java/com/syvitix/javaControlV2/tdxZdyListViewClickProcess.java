package com.syvitix.javaControlV2;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.FrameCfg.tdxItemInfo;

/**
 * 配置项点击: 打开项对应的界面 (界面类型 + "tdxItemInfo"); 交易项未登录时先登录, 交易锁定时先解锁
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
        // Copies the caller's bundle so that the keys added here do not change it.
        Bundle theData = bundle == null ? new Bundle() : new Bundle(bundle);
        theData.putString("tdxItemInfo", theItem.mstrID);
        if (theItem.IsJyType() && !tdxAppFuncs.getInstance().IsJyLogin(-1)) {
            theData.putString("jyloginedaction", "jymenu");
            theData.putString("jyloginedparam", theItem.mstrID);
            new JyFuncManage(mContext).ProcessJyAction("TM_LOGIN", null, theData);
            return;
        }
        // 交易已锁定: 先解锁, 解锁后打开该项
        if (theItem.IsJyType() && tdxProcessJy.getInstance().IsTradeLock()) {
            // After "UnLockJySuc" the whole click runs again with the original bundle, so every
            // check repeats; any other result opens nothing.
            new JyFuncManage(mContext).ProcessJyActionEx("TM_LOCKJY", null, (szMsgId, szMsg) -> {
                if ("UnLockJySuc".equals(szMsgId))
                    onClickZdyListItem(theItem, bundle);
            });
            return;
        }
        // tap 小程序项: 运行标记 tap://<app.json 的相对路径> (空为缺省), 运行参数为启动JSON
        if (theItem.mstrRunTag.startsWith("tap://")) {
            com.syvitix.ui.TdxTapActivity.OpenTap(mContext, theItem.mstrRunTag.substring("tap://".length()), theItem.mstrRunParam);
            return;
        }
        // View type 0 opens nothing.
        if (theItem.mnViewType != 0)
            tdxAppFuncs.getInstance().OpenMainView(theItem.mnViewType, 2, theData);
    }
}
