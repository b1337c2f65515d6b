/*
 * Replaces the list built by the Level2 tick view with a UITickView that shows a partial tick list
 * and opens the full list on tap.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIZhuBiView;

/**
 * 分时右侧视图 (只有成交明细, Level1): 明细占满右侧, 点击明细打开完整明细
 */
public class UIFstRightViewL1TickExV3 extends UIFstRightViewL2ZhuBiExV3 {

	public UIFstRightViewL1TickExV3(int nStyle, long pViewPtr, Handler handler, Context context, UIViewBase pViewBase) {
		super(nStyle, pViewPtr, handler, context, pViewBase);
	}

	@Override
	protected UIZhuBiView CreateListView(Context context) {
		final UITickView theTickView = new UITickView(context);
		// Compact list here; the full list is opened separately.
		theTickView.SetFullTick(false);
		theTickView.SetOnTickClickListener(new UITickView.OnTickClickListener() {
			@Override
			public void OnClick(int nIndex) {
				// While mbLockView is set, a tap does not open the full list.
				if (!mbLockView)
					theTickView.OpenFullTick();
			}
		});
		return theTickView;
	}
}
