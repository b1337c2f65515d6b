/*
 * Static screen helpers: one switches an Activity's status bar between normal and translucent
 * layout, the other builds the JSON result text passed back to a caller.
 */
package com.syvitix.tdxUtil;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面功能工具
 */
public class TdxFunctionUtil {
    /**
     * 状态栏: 0 普通 (内容在状态栏之下), 1 沉浸 (内容延伸到状态栏下, 状态栏透明); context 不是 Activity 时不处理
     */
    public static void setStatusBarState(Context context, int nState) {
        if (!(context instanceof Activity))
            return;
        android.view.Window theWindow = ((Activity) context).getWindow();
        View theDecorView = theWindow.getDecorView();
        // Only 1 selects immersive; any other value restores normal. LAYOUT_FULLSCREEN together
        // with LAYOUT_STABLE lays the content under the status bar while keeping the insets fixed.
        if (nState == 1) {
            theWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            theDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            theWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            theDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 回调信息 JSON: {"ErrorCode":nErrorCode, "ErrorInfo":szErrorInfo, "callback":szCallBack}
     */
    public static String getCallBackInfo(int nErrorCode, String szErrorInfo, String szCallBack) {
        try {
            // org.json drops a key whose value is null, so a null szErrorInfo or szCallBack leaves
            // that key out, while ErrorCode is still written.
            return new JSONObject().put("ErrorCode", nErrorCode).put("ErrorInfo", szErrorInfo)
                    .put("callback", szCallBack).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
