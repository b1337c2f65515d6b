/*
 * Custom view that paints one row of name–value pairs from the JSONObject given to SetQQBarInfo,
 * in colours from the HqggQQBar domain. SetQQBarInfo stores the object, sets the need-draw mark
 * and invalidates. onDraw clears that mark, so IsNeedDraw tells the owner whether new info is
 * still waiting to be painted. Pairs are drawn in the order the JSONObject's keys iterate.
 */
package com.syvitix.hqControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 个股界面的期权信息栏: 一行显示个股界面转来的期权信息 (SetQQBarInfo 的各项 名称 值)
 */
public class mobieQQInfoBar extends baseContrlView {
	private static final String COLOR_DOMAIN = "HqggQQBar";

	private JSONObject mQQBarInfo = new JSONObject();
	private boolean mbNeedDraw = false;
	/**
	 * A single shared Runnable lets invalidateEx cancel a pending delayed redraw before posting a
	 * new one, so repeated calls leave only one redraw queued.
	 */
	private final Runnable mInvalidateRun = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};

	public mobieQQInfoBar(Context context) {
		super(context);
		mszNativeCtrlClass = "CMobileQQInfoBar";
	}

	public void SetQQBarInfo(JSONObject info) {
		mQQBarInfo = (info == null) ? new JSONObject() : info;
		mbNeedDraw = true;
		invalidate();
	}

	public void RefreshCtrl() {
		invalidate();
	}

	//延时重画 (毫秒)
	public void invalidateEx(int nInterval) {
		removeCallbacks(mInvalidateRun);
		postDelayed(mInvalidateRun, nInterval);
	}

	public boolean IsNeedDraw() {
		return mbNeedDraw;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height defaults to 30 scaled reference units unless the parent fixes it exactly; the
		// width always takes the spec's size.
		int nHeight = tdxAppFuncs.getInstance().GetValueByVRate(30);
		if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY)
			nHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), nHeight);
	}

	//设计稿(1080宽)字号的像素大小
	private float FontPx(float fSize) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fSize),
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mbNeedDraw = false;
		canvas.drawColor(tdxColorSetV2.getInstance().GetTdxColorSet(COLOR_DOMAIN, "BackColor"));
		Paint thePaint = new Paint();
		thePaint.setAntiAlias(true);
		thePaint.setTextSize(FontPx(30));
		float fX = tdxAppFuncs.getInstance().GetValueByVRate(10);
		// This baseline centres the text vertically: ascent is negative, so subtracting ascent and
		// descent from the height and halving puts the glyph box in the middle.
		float fY = (getHeight() - thePaint.ascent() - thePaint.descent()) / 2;
		int nSpace = tdxAppFuncs.getInstance().GetValueByVRate(6);
		Iterator<String> theKeys = mQQBarInfo.keys();
		while (theKeys.hasNext()) {
			String szName = theKeys.next();
			String szValue = mQQBarInfo.optString(szName);
			thePaint.setColor(tdxColorSetV2.getInstance().GetTdxColorSet(COLOR_DOMAIN, "TxtColor"));
			canvas.drawText(szName, fX, fY, thePaint);
			fX += thePaint.measureText(szName) + nSpace;
			thePaint.setColor(tdxColorSetV2.getInstance().GetTdxColorSet(COLOR_DOMAIN, "ValueColor"));
			canvas.drawText(szValue, fX, fY, thePaint);
			// After each value, three gaps are left before the next name.
			fX += thePaint.measureText(szValue) + nSpace * 3;
		}
	}
}
