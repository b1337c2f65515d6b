/*
 * Stacks an order-book view over a tick list in one vertical layout and routes the right-view
 * calls to both of them: security changes, activation and update notices. With bL2State the book
 * shows 10 levels and the tick list runs in Level2 mode; otherwise the book shows 5 levels. The
 * public constructor always uses Level1. Price taps in the book are forwarded to the listener set
 * by SetOnPriceListener.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.hq.subRightView.RightBaseView;

/**
 * 分时右侧视图 (上下样式): 上为买卖盘口, 下为成交明细, 两者同时显示, 各占一半
 */
public class UIFstRightViewL1UDExV3 extends RightBaseView {
	protected boolean mbL2State = false;
	protected UIXxpkView mXxpkView = null;		//盘口
	protected UITickView mTickView = null;		//明细
	private LinearLayout mLayout = null;
	private UIFstRightViewL2LRExV3.OnPriceListener mOnPriceListener = null;

	public UIFstRightViewL1UDExV3(int nStyle, long pViewPtr, Handler handler, Context context, UIViewBase pViewBase) {
		this(nStyle, pViewPtr, handler, context, pViewBase, false);
	}

	/**
	 * Protected so that subclasses can pass the L2 flag; mbL2State is set before InitView because
	 * InitView reads it.
	 */
	protected UIFstRightViewL1UDExV3(int nStyle, long pViewPtr, Handler handler, Context context, UIViewBase pViewBase, boolean bL2State) {
		super(context);
		mbL2State = bL2State;
		InitView(pViewPtr, handler, context, pViewBase);
	}

	private void InitView(long pViewPtr, Handler handler, Context context, UIViewBase pViewBase) {
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

		mXxpkView = new UIXxpkView(context, mbL2State ? 10 : 5);
		mXxpkView.setId(View.generateViewId());
		// Control ID 1 goes to the book and 2 to the tick list, both tied to the same pViewPtr and
		// handler.
		mXxpkView.InitControl(1, pViewPtr, handler, context, pViewBase);
		mXxpkView.SetOnPkClickListener(new ITdxHQIn.OnPkClickListener() {
			@Override
			public void OnClick(String szPrice, String szType) {
				// Without a listener, book taps are dropped.
				if (mOnPriceListener != null)
					mOnPriceListener.OnPriceClick(szPrice, szType);
			}
		});

		mTickView = new UITickView(context);
		mTickView.SetFullTick(false);
		mTickView.SetL2State(mbL2State);
		mTickView.SetOnTickClickListener(new UITickView.OnTickClickListener() {
			@Override
			public void OnClick(int nIndex) {
				//设了价格监听 (点价格下单) 时点击明细不打开完整明细
				if (mOnPriceListener == null)
					mTickView.OpenFullTick();
			}
		});
		mTickView.InitControl(2, pViewPtr, handler, context, pViewBase);

		mLayout.addView(mXxpkView, GetXxpkLayoutParams());
		// Both children use height 0 with weight 1, so each gets half; subclasses change the split
		// by overriding GetXxpkLayoutParams.
		mLayout.addView(mTickView.GetAddView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	//盘口区的大小: 与明细各占一半
	protected LinearLayout.LayoutParams GetXxpkLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
	}

	@Override
	public View GetShowView() {
		return mLayout;
	}

	@Override
	public void GetTickUpdate() {
		// Forwards the notice as the tick list's own update message, with no parameter.
		mTickView.OnCtrlNotify(UITickView.JAMSG_TICKUPDATE, null);
	}

	@Override
	public void GetXxpkUpdate() {
		mXxpkView.OnCtrlNotify(UIXxpkView.JAMSG_HQUPDATE, null);
	}

	@Override
	public void SetZqInfo(int nSetcode, String szCode, String szName) {
		mXxpkView.SetZqInfo(nSetcode, szCode, szName);
		mTickView.SetZqInfo(nSetcode, szCode, szName);
		// The tick list is asked for data right away, after both views hold the new security.
		mTickView.ReqTick();
	}

	@Override
	public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener listener) {
		mOnPriceListener = listener;
	}

	@Override
	public void tdxActivity() {
		mXxpkView.tdxActivity();
		mTickView.tdxActivity();
	}

	@Override
	public void tdxUnActivity() {
		mXxpkView.tdxUnActivity();
		mTickView.tdxUnActivity();
	}
}
