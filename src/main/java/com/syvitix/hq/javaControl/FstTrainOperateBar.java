/*
 * Holds one static helper that shows a short Toast, and does nothing when the context or the text
 * is null.
 */
package com.syvitix.hq.javaControl;

import android.content.Context;
import android.widget.Toast;

/**
 * 训练操作条的公共部分: 操作提示 (K线训练、分时训练共用)
 */
public class FstTrainOperateBar
{
	/**
	 * 短时提示 (如 "已结算"、"数据获取失败.")
	 */
	public static void SetToast(Context context, String szText)
	{
		if(context != null && szText != null)
		{
			Toast.makeText(context, szText, Toast.LENGTH_SHORT).show();
		}
	}
}
