package com.syvitix.hq.subRightView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * 分时右侧视图 (上下样式, 按比例, Level2): bundle 的 L2State 为 true 时十档盘口, 完整明细为 Level2 成交队列
 */
public class FstRightViewL2UDScale extends FstRightViewL1UDScale {

	public FstRightViewL2UDScale(int nStyle, long pViewPtr, Handler handler, Context context, UIViewBase pViewBase, Bundle extras) {
		super(nStyle, pViewPtr, handler, context, pViewBase, extras != null && extras.getBoolean("L2State", false));
	}
}
