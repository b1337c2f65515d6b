/*
 * Extends the base order-book view so that the number of visible levels, the column split and a
 * bottom divider can change at run time. Cells are always built for MAX_BSP levels and BSP_NUM
 * only picks how many are shown, so SetShowBspNum and SetViewHP just store a value and ask for
 * layout and redraw. A market-update message triggers ForceRefresh, and every other message goes
 * to the base class.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;

/**
 * 分时右侧的买卖盘口: 即 UIXxpkViewZszqEx, 另可改显示档数 (五档/十档)、横屏列宽、底部分隔线,
 * 收到行情已更新 (268464173) 时重新取盘口
 */
public class UIXxpkView extends UIXxpkViewZszqEx {
	public static final int JAMSG_HQUPDATE = 268464173;	// 行情数据已更新
	private static final double[] COL_NORMAL = { 0, 0.24, 0.42, 1 };
	/**
	 * Column boundaries as fractions of the width; SetViewHP switches mDCol between these two
	 * arrays.
	 */
	private static final double[] COL_HP = { 0, 0.2, 0.5, 1 };	// 横屏: 窄的档位列, 宽的价格列

	private boolean mbDrawBottomFgx = true;

	public UIXxpkView(Context context) {
		this(context, 5);
	}

	public UIXxpkView(Context context, int nBspNum) {
		// 单元格按最多档数建好, 之后可用 SetShowBspNum 改显示档数
		super(context, MAX_BSP);
		// Clamped to 1..MAX_BSP, e.g. 0 shows one level and anything above MAX_BSP shows MAX_BSP.
		BSP_NUM = Math.max(1, Math.min(nBspNum, MAX_BSP));
	}

	/**
	 * 显示档数 (1..10), 下次布局时重新划分单元格
	 */
	public void SetShowBspNum(int nBspNum) {
		BSP_NUM = Math.max(1, Math.min(nBspNum, MAX_BSP));
		requestLayout();
		invalidate();
	}

	public void SetViewHP(boolean bHP) {
		mDCol = bHP ? COL_HP : COL_NORMAL;
		requestLayout();
		invalidate();
	}

	public void DrawBottomFgx(boolean bDraw) {
		mbDrawBottomFgx = bDraw;
		invalidate();
	}

	//用现有数据重画
	public void Refresh() {
		invalidate();
	}

	public void RefreshCtrl() {
		Refresh();
	}

	/**
	 * 控件没有自己的定时器 (刷新跟随程序的行情刷新), 重置即马上重新取一次
	 */
	public void ResetRefreshTimer() {
		ForceRefresh();
	}

	@Override
	public int OnCtrlNotify(int nMsgID, tdxParam param) {
		if (nMsgID == JAMSG_HQUPDATE) {
			// Returns 1 to mark the message handled without passing it to the base class.
			ForceRefresh();
			return 1;
		}
		return super.OnCtrlNotify(nMsgID, param);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mbDrawBottomFgx) {
			Paint tmpPaint = new Paint();
			tmpPaint.setColor(tdxColorSetV2.getInstance().GetTdxColorSet("GGXXPK_ZSZQ", "DivideColor"));
			canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, tmpPaint);
		}
	}
}
