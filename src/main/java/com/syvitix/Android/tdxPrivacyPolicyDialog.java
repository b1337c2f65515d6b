package com.syvitix.Android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.tdxWebView;

/**
 * Shows a page in a borderless dialog sized to the app's full width and height.
 */
public class tdxPrivacyPolicyDialog {

	private final Context mContext;
	private Dialog mDialog;
	private tdxWebView mTdxWebView;
	public tdxPrivacyPolicyDialog(Context context)
	{
		mContext = context;
	}

	/**
	 * Each call builds a new dialog and web view, so earlier ones are not reused. Touching outside
	 * the dialog dismisses it.
	 */
	public void ShowDialog(String loadUrl)
	{
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mTdxWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(),mContext,null,0,0);

		mTdxWebView.loadUrl(loadUrl);

        mDialog.setContentView(mTdxWebView.GetShowView());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
        Window dialogWindow = mDialog.getWindow();
        // A transparent window background lets the page content define the visible area.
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
