/*
 * Shows a full-screen web page for a survey, with a "skip" text button placed over its top-right
 * corner. InitView sets the status bar state, starts the core and posts a handler message. It then
 * builds the web view, turns the configured URL into a full address, and sizes and colours the
 * skip button from the size and colour sets. While the web view exists, the back key is not
 * handled here; it is passed to the page's JavaScript onBackPressed function.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.TdxFunctionUtil;

public  class  UITdxQuestionNaireView extends  UIViewBase
{
	private FrameLayout						 mLayout;

	private tdxWebView						mTdxWebView = null;
	private tdxTextView						mTextView;

	public final static String KEY_QUESTIONNAIREOPENFLAG = "QuestionNaireOpenFlag";
	public UITdxQuestionNaireView(Context context)
	{
		super(context);
	}

	@Override
	public View InitView(Handler handler, Context context)
	{
		// The base setup runs first, because the rest of the method uses the base-class fields
		// mHandler, mContext and nNativeViewPtr.
		super.InitView(handler, context);

		TdxFunctionUtil.setStatusBarState(context, 0);
		tdxAppFuncs.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		tdxAppFuncs.getInstance().GetTdxAndroidCore().tdxStart();

		Message msg1 = new Message();
		msg1.what = 1342177328;
		msg1.arg1 = 1;
		mHandler.sendMessage(msg1);


		mLayout = new FrameLayout(mContext);

		// 网络页面
		mTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler, context, this, this.nNativeViewPtr,0);
		if (mTdxWebView==null){
			mTdxWebView = new tdxWebView(mHandler, context, this, this.nNativeViewPtr,0);
		}
		SetShowView(mLayout);

		String strUrl = tdxAppFuncs.getInstance().GetQsCfgStringFrame("SurveyViewUrl","");
		if (!strUrl.startsWith("http"))
		{
				strUrl = "file:///"+ tdxAndroidCore.GetUserPath()+"webApp/app/"+strUrl;
		}

		mTdxWebView.loadUrl(strUrl);
		// 网络页面设置
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		mLayout.addView(mTdxWebView.GetShowView(), param);

		float cx = tdxSizeSetV2.getInstance().getIntroViewWebEdge("IconX");
		float cy = tdxSizeSetV2.getInstance().getIntroViewWebEdge("IconY");
		// The button's width and height come from IconX and IconY, scaled by GetValueByVRate; the
		// top and right margins below are scaled the same way.
		param = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(cx), tdxAppFuncs.getInstance().GetValueByVRate(cy));
		param.gravity = Gravity.TOP | Gravity.RIGHT;

		float fspace = tdxSizeSetV2.getInstance().getIntroViewWebEdge("Space");

		float fedge = tdxSizeSetV2.getInstance().getIntroViewWebEdge("Edge");

		param.topMargin =  tdxAppFuncs.getInstance().GetValueByVRate(fspace);
		param.rightMargin =   tdxAppFuncs.getInstance().GetValueByVRate(fedge);

		mTextView = new tdxTextView(mContext, 1);
		mTextView.SetCommboxFlag(true);
		mTextView.setText(" 跳 过 ");

		mTextView.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v){
				tdxAppFuncs.getInstance().tdxFuncCall("", "tdxCloseSurveyView", "", null);
			}
		});
		// The skip button is hidden unless this config value is non-zero; with the default of 0 it
		// stays GONE and takes no space.
		int i = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JUMPQUESTIONNAIREVIEWW", 0);
		mTextView.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

		float fSize1 =  tdxSizeSetV2.getInstance().getIntroViewWebFontInfo("Font").m_fSize;

		float fTextSize1 = tdxAppFuncs.getInstance().GetFontSize1080(fSize1);
		mTextView.setTextSize(fTextSize1);
		mTextView.setTextColor(tdxColorSetV2.getInstance().GetIntroViewWebColor("BtnTxtColor"));
		int nBackColor = tdxColorSetV2.getInstance().GetIntroViewWebColor("BackColor");
		mLayout.setBackgroundColor(nBackColor);

		int nBtnBackColor = tdxColorSetV2.getInstance().GetIntroViewWebColor("BtnBackColor");

		// A button colour of 0 selects the "jumpintroWeb" drawable instead of a solid colour, so a
		// configured fully transparent black also gets the image.
		if(nBtnBackColor == 0)
		{//默认用图片
			mTextView.setBackground(tdxAppFuncs.getInstance().GetResDrawable("jumpintroWeb"));
		}else{
			mTextView.setBackgroundColor(nBtnBackColor);
		}

		// The button is added after the web view, so the FrameLayout draws it on top of the page.
		mLayout.addView(mTextView, param);

		return mLayout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Before InitView has built the web view, every key goes to the base handling.
		if (mTdxWebView==null)
			return super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning true consumes the back key, so closing or navigating back is left to the
			// page's script.
			mTdxWebView.loadUrl("javascript:onBackPressed()");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
