/*
 * Shows a one-line text stating whether the current security's quotes are Level-2 or Level-1. The
 * mode and the code are kept in fields and each setter redraws through ShowState, so the two can
 * be set in either order.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

/**
 * 个股右侧盘口下的 Level2 状态栏: 显示当前证券用的是 Level2 还是 Level1 行情
 */
public class UIHqL2StateBarExV3 {
	private tdxZdyTextView mStateText;
	private boolean mbModeL2 = false;
	private String mszCode = "";

	public UIHqL2StateBarExV3(Handler handler, Context context, UIViewBase viewBase, int nStyle) {
		mStateText = new tdxZdyTextView(context);
		// 4352 is 0x1000 | 0x100, the horizontal and vertical centre flags of tdxZdyDrawText, so
		// the text is centred both ways.
		mStateText.setTextAlign(4352);
		mStateText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f));
		mStateText.setTextColor(tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor"));
		mStateText.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		ShowState();
	}

	public void SetID(int nID) {
		mStateText.setId(nID);
	}

	public void SetModeL2(boolean bL2) {
		mbModeL2 = bL2;
		ShowState();
	}

	public View GetShowView() {
		return mStateText;
	}

	public void SetZqInfo(int nSetcode, String szCode, String szName) {
		// A null code is stored as empty so that the isEmpty check in ShowState cannot fail; an
		// empty code blanks the bar instead of showing a mode.
		mszCode = (szCode == null) ? "" : szCode;
		ShowState();
	}

	private void ShowState() {
		if (mszCode.isEmpty())
			mStateText.setText("");
		else
			mStateText.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mbModeL2 ? "Level-2 行情" : "Level-1 行情"));
	}
}
