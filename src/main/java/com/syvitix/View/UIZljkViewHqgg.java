package com.syvitix.View;

import android.content.Context;

/**
 * 个股异动: 一只证券的主力监控记录 (即 UIZljkView 按个股请求), 放在个股界面的异动区域
 */
public class UIZljkViewHqgg extends UIZljkView {

    public UIZljkViewHqgg(Context context) {
        super(context);
    }

    //延时重画 (毫秒)
    public void invalidateEx(int nInterval) {
        GetAddView().postInvalidateDelayed(nInterval);
    }
}
