/*
 * Shows a privacy-policy web page in a borderless dialog sized to the app's width and height, and
 * acts on the user's answer. Each ShowDialog call builds a new Dialog and tdxWebView and loads the
 * given URL. The page answers through the OEM notify callback. Agreeing stores consent and runs
 * the runnable given to SetOnAgreeListener. Refusing finishes the main activity. The runnable is
 * read when the answer arrives, so it can be set at any time before then.
 */
package com.syvitix.Android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.tdxWebView;

import org.json.JSONObject;

public class tdxPrivacyPolicyDialog {

	private final Context mContext;
	private Dialog mDialog;
	private tdxWebView mTdxWebView;
	private Runnable mAgreeRunnable = null;
	public tdxPrivacyPolicyDialog(Context context)
	{
		mContext = context;
	}

	/**
	 * 用户在页面上同意后 (同意已记下) 执行
	 */
	public void SetOnAgreeListener(Runnable agreeRunnable)
	{
		mAgreeRunnable = agreeRunnable;
	}

	public void ShowDialog(String loadUrl)
	{
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mTdxWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(),mContext,null,0,0);

		// 页面按钮 {"Agree":1} 记下同意并关闭; {"Agree":0} 关闭并退出主界面
		mTdxWebView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
			@Override
			public String onOemNotify(JSONObject jsonMsg) {
				// optInt yields 0 when "Agree" is missing or not numeric, so such a message is
				// handled as a refusal.
				boolean bAgree = jsonMsg.optInt("Agree") == 1;
				if (bAgree)
					tdxAppFuncs.getInstance().SetAgreePrivacyPolicy(mContext, true);
				// The dialog is dismissed for both answers, before either follow-up action runs.
				mDialog.dismiss();
				if (bAgree && mAgreeRunnable != null)
					mAgreeRunnable.run();
				else if (!bAgree && tdxAppFuncs.getInstance().getMainActivity() != null)
					tdxAppFuncs.getInstance().getMainActivity().finish();
				return null;
			}
		});
		mTdxWebView.loadUrl(loadUrl);

        mDialog.setContentView(mTdxWebView.GetShowView());
        // Closing the dialog by an outside touch or the back key never reaches onOemNotify, so no
        // consent is stored and neither the runnable nor finish() runs.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
        Window dialogWindow = mDialog.getWindow();
        // The transparent window background leaves all visible framing to the web page.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = tdxAppFuncs.getInstance().GetWidth();
        lp.height = tdxAppFuncs.getInstance().GetHeight();
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog.show();
	}
}
