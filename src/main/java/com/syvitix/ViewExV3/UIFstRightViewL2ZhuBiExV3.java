/*
 * Builds the right-hand panel of the intraday view as one vertical layout whose only child is a
 * tick-by-tick trade list that fills it. There is no order-book part, so the order-book update
 * hook does nothing. A tick update or a change of security makes the list request its data again.
 * Setting or clearing a price listener locks or unlocks the list, and activation changes are
 * passed straight to it.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.hq.subRightView.RightBaseView;

/**
 * 分时右侧视图 (只有成交列表): 逐笔成交占满右侧, 无盘口
 */
public class UIFstRightViewL2ZhuBiExV3 extends RightBaseView {
	protected UIZhuBiView mListView = null;
	protected boolean mbLockView = false;	//设了价格监听 (点价格下单) 时点击行不响应
	private LinearLayout mLayout = null;

	public UIFstRightViewL2ZhuBiExV3(int nStyle, long pViewPtr, Handler handler, Context context, UIViewBase pViewBase) {
		super(context);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		mListView = CreateListView(context);
		mListView.InitControl(3, pViewPtr, handler, context, pViewBase);
		mLayout.addView(mListView.GetAddView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Subclasses can override this to supply a different list. It is called from the constructor
	 * before InitControl, so an override runs before the subclass's own field initialisers have
	 * run.
	 */
	protected UIZhuBiView CreateListView(Context context) {
		return new UIZhuBiView(context);
	}

	@Override
	public View GetShowView() {
		return mLayout;
	}

	@Override
	public void GetTickUpdate() {
		mListView.ReqData();
	}

	//没有盘口
	@Override
	public void GetXxpkUpdate() {
	}

	@Override
	public void SetZqInfo(int nSetcode, String szCode, String szName) {
		mListView.SetZqInfo(nSetcode, szCode, szName);
		mListView.ReqData();
	}

	@Override
	public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener listener) {
		mbLockView = (listener != null);
		mListView.SetLockViewFlag(mbLockView);
	}

	@Override
	public void tdxActivity() {
		mListView.tdxActivity();
	}

	@Override
	public void tdxUnActivity() {
		mListView.tdxUnActivity();
	}
}
