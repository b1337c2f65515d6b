/*
 * Stacks three views vertically: a title bar, a UIZdInfoView taking a quarter of the screen
 * height, and a UIZljkView filling the rest. Both data views are bound to the fixed code 880005 in
 * set 1, so bundle data does not change what this page shows. Counts arrive through onNotify: a
 * message from sender 268488765 carries JSON that SetHqInfo turns into three numbers for the
 * UIZdInfoView. tdxActivity forwards to UIZljkView.CheckSetState after the base handling.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.UIZdInfoView;
import com.syvitix.View.UIZljkView;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class UIHqZljkViewV2 extends UIViewBase {

	private tdxZdyTextView mTitleText = null;
	private UIZljkView mZljkView = null;
	private UIZdInfoView mZdInfoView = null;

	public UIHqZljkViewV2(Context context) {
		super(context);
		mPhoneTobBarTxt = "主力监控";
		mPhoneTopbarType = 23;
		mbUseZdyTitle = true;
	}

	@Override
	public View InitView(Handler hand, Context context) {
		super.InitView(hand, context);

		LinearLayout rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(tdxColorSetV2.getInstance().GetLevel2("BackColor"));
		SetShowView(rootView);

		// The title height and padding are scaled through GetValueByVRate, with a 1-pixel top
		// margin.
		RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().
				GetValueByVRate(32));
		tparams.setMargins(0,1,0,0);

		mTitleText = new tdxZdyTextView(mContext);
		mTitleText.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(10),0);
		mTitleText.setBackgroundColor(tdxColorSetV2.getInstance().GetDPJL("TitleBackColor"));
		mTitleText.setTextColor(tdxColorSetV2.getInstance().GetDPJL("TitleTxtColor"));
		mTitleText.setText("涨跌家数");
		mTitleText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(32));
		mTitleText.setTextAlign(257);

		mZdInfoView = new UIZdInfoView(context);
		mZdInfoView.InitControl(1,nNativeViewPtr,hand,context,this);
		mZdInfoView.SetZqInfo(1,"880005","涨跌家数");

		mZljkView = new UIZljkView(context);
		mZljkView.InitControl(2,nNativeViewPtr,hand,context,this);
		mZljkView.SetZqInfo(1,"880005","涨跌家数");

		LinearLayout.LayoutParams mparams  = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,(int)(tdxAppFuncs.getInstance().GetHeight()*0.25));
		LinearLayout.LayoutParams wparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

		rootView.addView(mTitleText,tparams);
		rootView.addView(mZdInfoView,mparams);
		rootView.addView(mZljkView.GetAddView(),wparams);

		return rootView;
	}

	@Override
	public int onNotify(int nViewIDSender, tdxParam par, long nMesID) {
		if(nViewIDSender==268488765){
			SetHqInfo(par);
		}
		return super.onNotify(nViewIDSender, par, nMesID);
	}

	/**
	 * 接收到行情数据
	 * @param par
	 */
	private void SetHqInfo(tdxParam par){
		// Parameter 1 holds the JSON, whose keys N, M and A give the up, flat and down counts.
		// Each count is 0 when its key is missing, and malformed JSON changes nothing.
		String szHqInfo = par.getParamByNo(1);
		try {
			JSONObject jsonObject = new JSONObject(szHqInfo);
			int nUpNum = jsonObject.optInt("N",0);
			int nFlatNum = jsonObject.optInt("M",0);
			int nDownNum = jsonObject.optInt("A",0);
			// SetHqInfo takes the counts as up, down, flat, an order that differs from the reads
			// above.
			if(mZdInfoView!=null){mZdInfoView.SetHqInfo(nUpNum,nDownNum,nFlatNum);}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
		if(mZljkView!=null){mZljkView.CheckSetState();}
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}
}
