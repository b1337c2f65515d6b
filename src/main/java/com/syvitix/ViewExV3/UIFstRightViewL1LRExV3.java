/*
 * Reuses the Level2 left/right view but always passes it a copy of the extras without L2State, so
 * it runs as Level1.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * 分时右侧视图 (左右切换样式, Level1): 五档/明细两个按钮切换, 无逐笔和查看千档;
 * 即 UIFstRightViewL2LRExV3 不带 L2State 时的样子
 */
public class UIFstRightViewL1LRExV3 extends UIFstRightViewL2LRExV3 {

	public UIFstRightViewL1LRExV3(int nStyle, long pViewPtr, Handler handler, Context context, UIViewBase pViewBase, Bundle extras) {
		super(nStyle, pViewPtr, handler, context, pViewBase, L1Bundle(extras));
	}

	private static Bundle L1Bundle(Bundle extras) {
		// Copying leaves the caller's bundle with its L2State; null extras become an empty bundle.
		Bundle theBundle = (extras == null) ? new Bundle() : new Bundle(extras);
		theBundle.remove("L2State");
		return theBundle;
	}
}
