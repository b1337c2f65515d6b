/*
 * Changes only the order-book area height of the up-down intraday side view. The public
 * constructor fixes the Level2 state to false, and the protected one lets subclasses pass it
 * through.
 */
package com.syvitix.hq.subRightView;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.ViewExV3.UIFstRightViewL1UDExV3;

/**
 * 分时右侧视图 (上下样式, 按比例): 盘口每档按参考屏定高 (随屏幕缩放), 明细占其余高度
 */
public class FstRightViewL1UDScale extends UIFstRightViewL1UDExV3 {
	private static final float ROW_HEIGHT = 24;	//每档高 (参考屏)

	public FstRightViewL1UDScale(int nStyle, long pViewPtr, Handler handler, Context context, UIViewBase pViewBase) {
		super(nStyle, pViewPtr, handler, context, pViewBase, false);
	}

	protected FstRightViewL1UDScale(int nStyle, long pViewPtr, Handler handler, Context context, UIViewBase pViewBase, boolean bL2State) {
		super(nStyle, pViewPtr, handler, context, pViewBase, bL2State);
	}

	@Override
	protected LinearLayout.LayoutParams GetXxpkLayoutParams() {
		// Ten levels with Level2, otherwise five. Five levels give 5 * 24 = 120 reference units,
		// scaled by GetValueByVRate.
		int nBspNum = mbL2State ? 10 : 5;
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate(ROW_HEIGHT * nBspNum));
	}
}
