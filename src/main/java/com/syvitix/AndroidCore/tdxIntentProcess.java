package com.syvitix.AndroidCore;

import android.content.Context;

/**
 * 主界面的按键处理: processKeyBack 同返回键 (1342177300); 由主界面建立, 之前取到的为 null
 */
public class tdxIntentProcess {
    private static tdxIntentProcess mInstance = null;

    /**
     * context 不为 null 时建立 (主界面), 否则取已建立的
     */
    public static synchronized tdxIntentProcess getTdxIntentProcess(Context context) {
        if (mInstance == null && context != null)
            mInstance = new tdxIntentProcess();
        return mInstance;
    }

    public void processKeyBack() {
        tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
    }
}
