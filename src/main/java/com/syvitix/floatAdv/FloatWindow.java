/*
 * Floating ad view built on BaseFloatDialog from the float_adv_logo layout. show reads JumpUrl and
 * AdvName from its JSON parameter and then passes that parameter on to the base class. A click
 * goes to the listener given to the constructor, or else opens JumpUrl with AdvName. Dragging dims
 * the view, and the left and right button hooks do nothing.
 */
package com.syvitix.floatAdv;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.syvitix.ControlUtil.R;

import org.json.JSONObject;

/**
 * 浮动视频广告窗口: 视频画面加关闭按钮, 拖动时半透明, 点击打开广告链接
 */
public class FloatWindow extends BaseFloatDialog {
	/**
	 * When set, it is used instead of opening JumpUrl.
	 */
	private final View.OnClickListener mClickListener;
	/**
	 * While empty, a click with no listener does nothing; onDestoryed clears it again.
	 */
	private String mszJumpUrl = "";
	private String mszAdvName = "";

	/**
	 * clickListener 为 null 时点击打开广告的链接 (JumpUrl)
	 */
	public FloatWindow(Context context, View.OnClickListener clickListener) {
		super(context);
		mClickListener = clickListener;
	}

	@Override
	public void show(String param) {
		// A parse error is printed and ignored, keeping the earlier values, and the base show
		// still runs.
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject json = new JSONObject(param);
				// optString gives "" for a missing key, which leaves clicks without a link.
				mszJumpUrl = json.optString("JumpUrl");
				mszAdvName = json.optString("AdvName");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.show(param);
	}

	/**
	 * 已加到窗口上
	 */
	public boolean isShowing() {
		// Shown means the logo view currently has a parent.
		return logoView != null && logoView.getParent() != null;
	}

	@Override
	protected void floatClickEvent() {
		// The base class handles the click first, then the listener or link runs.
		super.floatClickEvent();
		if (mClickListener != null)
			mClickListener.onClick(logoView);
		else if (!TextUtils.isEmpty(mszJumpUrl))
			CommonUtil.openUrl(mszAdvName, mszJumpUrl);
	}

	@Override
	protected View getLogoView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.float_adv_logo, null);
	}

	@Override
	protected void dragingLogoViewOffset(View logoView, boolean draging, boolean canReset, float offsetRate) {
		// 拖动中半透明, 松开复原
		logoView.setAlpha(draging ? 0.8f : 1.0f);
	}

	@Override
	protected void resetLogoViewSize(int width, View logoView) {
		// A size reset also restores full opacity after a drag.
		logoView.setAlpha(1.0f);
	}

	// 本窗口没有左右按钮
	@Override
	protected void leftViewOpened(View btnLeft) {
	}

	@Override
	protected void leftOrRightViewClosed(View BtnLeft) {
	}

	@Override
	protected void rightViewOpened(View btnRight) {
	}

	@Override
	protected void onDestoryed() {
		// Only the link is cleared; AdvName stays until a later show parses new values.
		mszJumpUrl = "";
	}
}
