/*
 * Quote header view for one security. It asks the HQSession server for one combined-quote row,
 * keeps the columns as strings in mHqData, and paints the price, the change and a two-by-three
 * grid from them. A changed code or market clears the data and requests again; JAMSG_HQUPDATE and
 * RefreshCtrl also request again, and a reply for a security that is no longer shown is dropped.
 * On the V2 class, a tap on the right sends the extra items to the parent, and each later reply
 * resends them until CanShowMoreFlag is called.
 */
package com.syvitix.hqControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

import tdxmobile.ProtocolMp;

/**
 * 个股品种信息 (行情头): 左边现价、涨跌、涨跌幅, 右边高/开/换手、低/昨收/成交量, 数据向行情主站请求组合行情 (HQServ.PBCombHQ)。
 * 控件类: CMobilePzxxV2 另有"更多", 点击右边通知所在界面 268488796 (0 SHOW, 1 更多信息 [{Name,Value}]) 弹出更多信息,
 * 弹出期间数据更新时以 0 DATA 通知; CMobilePzxx 没有更多; CMobilePzxxZsEx 为指数 (换手改为成交额, 没有更多)
 */
public class mobileHqGg extends baseContrlView {
	public static final int JAMSG_HQUPDATE = 268464173;		// 行情已更新, param 0 市场, 1 代码
	public static final int UMSG_MOREPOP = 268488796;		// 通知界面: 更多信息

	private static final String COLOR_DOMAIN = "HqggPzxx";
	// 请求的列, 应答每行为 代码,市场,名称,各列,小数位数
	private static final String[] WANT_COLS = { "NOW", "CLOSE", "OPEN", "MAX", "MIN", "VOL", "AMOUNT", "HSL",
			"LB", "ZSZ", "ACTIVECAPITAL", "ZGB", "ZTJG", "DTJG" };

	/**
	 * Each column is stored as the string the server sent. ClearData removes only the WANT_COLS
	 * keys, and HasData checks only for NOW.
	 */
	private final JSONObject mHqData = new JSONObject();	// 列名 -> 值 (字符串)
	/**
	 * Replaced from the reply's optional trailing item, with 2 passed to GetParseInt as the
	 * fallback.
	 */
	private int mnXsws = 2;									// 价格小数位数
	private boolean mbCanShowMore = true;					// 更多信息未弹出, 可再点击弹出
	private boolean mbNeedDraw = false;
	private final Runnable mInvalidateRun = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};

	public mobileHqGg(Context context) {
		this(context, "CMobilePzxx");
	}

	public mobileHqGg(Context context, String szCtrlClass) {
		super(context);
		mszNativeCtrlClass = szCtrlClass;
	}

	private boolean HasMore() {
		return "CMobilePzxxV2".equals(mszNativeCtrlClass);
	}

	private boolean IsZsStyle() {
		return "CMobilePzxxZsEx".equals(mszNativeCtrlClass);
	}

	@Override
	public void SetHqCtrlStkInfoEx(String szCode, String szName, int nSetcode) {
		// A null code is compared as empty. The test runs before the super call, so it sees the
		// old fields; the same security set again keeps its data and sends no request.
		boolean bNewStk = !mszStkCode.equals(szCode == null ? "" : szCode) || mnStkSetcode != nSetcode;
		super.SetHqCtrlStkInfoEx(szCode, szName, nSetcode);
		if (bNewStk) {
			ClearData();
			ReqData();
		}
	}

	@Override
	public int OnCtrlNotify(int nMsgID, tdxParam param) {
		if (nMsgID == JAMSG_HQUPDATE) {
			ReqData();
			// Returns 1 to mark the message as handled; other IDs go to the base class.
			return 1;
		}
		return super.OnCtrlNotify(nMsgID, param);
	}

	public void RefreshCtrl() {
		ReqData();
	}

	//刷新由所在界面驱动, 控件只有延时重画的计时: 新数据马上要到, 取消等待中的重画
	public void ResetRefreshTimer() {
		removeCallbacks(mInvalidateRun);
	}

	//延时重画 (毫秒)
	public void invalidateEx(int nInterval) {
		removeCallbacks(mInvalidateRun);
		postDelayed(mInvalidateRun, nInterval);
	}

	//收到新数据后还没画
	public boolean IsNeedDraw() {
		return mbNeedDraw;
	}

	//更多信息弹框已关闭, 可以再弹出
	public void CanShowMoreFlag() {
		mbCanShowMore = true;
	}

	private void ClearData() {
		for (String szCol : WANT_COLS)
			mHqData.remove(szCol);
		// Clearing marks a draw and resets the accessibility text, so old figures are neither
		// shown nor read out for the new security.
		mbNeedDraw = true;
		setContentDescription(GetShowText());
		invalidate();
	}

	//请求组合行情
	private void ReqData() {
		if (mszStkCode.isEmpty())
			return;
		// Captured so the callback can check that the reply still belongs to the security on
		// screen.
		final String szCode = mszStkCode;
		final int nSetcode = mnStkSetcode;
		ProtocolMp.pb_combhq_req.Builder theReq = ProtocolMp.pb_combhq_req.newBuilder()
				.setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(0).setCharSet("GBK").build())
				.addCode(szCode).addSetcode(nSetcode);
		for (String szCol : WANT_COLS)
			theReq.addWantCol(szCol);
		tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBCombHQ", theReq.build(), null, new ITdxArrayByteCallBack() {
			@Override
			public void onCallBack(Object theRecObj, byte[] theResult) {
				// 应答到达前已换了证券的, 丢弃
				if (!szCode.equals(mszStkCode) || nSetcode != mnStkSetcode)
					return;
				try {
					List<ProtocolMp.pb_list> theRows = ProtocolMp.pb_combhq_ans.parseFrom(theResult).getListItemList();
					// A usable row holds code, market and name first, then one item per wanted
					// column, so a row with fewer than 17 items (14 + 3) is ignored.
					if (theRows.isEmpty() || theRows.get(0).getItemCount() < WANT_COLS.length + 3)
						return;
					ProtocolMp.pb_list theRow = theRows.get(0);
					for (int i = 0; i < WANT_COLS.length; i++)
						mHqData.put(WANT_COLS[i], theRow.getItem(3 + i));
					// The decimal count is the optional 18th item; a shorter row keeps the
					// previous mnXsws.
					if (theRow.getItemCount() > WANT_COLS.length + 3)
						mnXsws = tdxTransfersDataTypeUtil.GetParseInt(theRow.getItem(WANT_COLS.length + 3), 2);
				} catch (Exception e) {
					// A reply that fails to parse leaves the old data in place and skips the
					// redraw.
					e.printStackTrace();
					return;
				}
				mbNeedDraw = true;
				setContentDescription(GetShowText());
				invalidate();
				// While the extra-info popup is open, each accepted reply sends the parent the
				// refreshed items with the DATA flag.
				if (!mbCanShowMore)
					NotifyMorePop("DATA");
			}

			@Override
			public void exception(int nErrCode, String szErrMsg) {
			}
		});
	}

	private double GetValue(String szCol) {
		// Missing or non-numeric columns read as 0, which the price formatters then show as "--".
		return mHqData.optDouble(szCol, 0);
	}

	private boolean HasData() {
		return mHqData.has("NOW");
	}

	private String FmtPrice(double fValue) {
		// Prices under 0.00001, including zero and negatives, print as "--", and so does every
		// price before NOW has arrived.
		if (!HasData() || fValue < 0.00001)
			return "--";
		return String.format(Locale.ROOT, "%." + mnXsws + "f", fValue);
	}

	//大数以 万/亿/万亿 为单位
	private static String FmtUnit(double fValue, String szUnit) {
		// For example, 123456789 gives "1.23亿", and 9999 gives "9999", each followed by szUnit.
		if (fValue >= 1e12)
			return String.format(Locale.ROOT, "%.2f万亿%s", fValue / 1e12, szUnit);
		if (fValue >= 1e8)
			return String.format(Locale.ROOT, "%.2f亿%s", fValue / 1e8, szUnit);
		if (fValue >= 1e4)
			return String.format(Locale.ROOT, "%.2f万%s", fValue / 1e4, szUnit);
		return String.format(Locale.ROOT, "%.0f%s", fValue, szUnit);
	}

	private String GetZd() {
		if (!HasData() || GetValue("NOW") < 0.00001 || GetValue("CLOSE") < 0.00001)
			return "--";
		// Signed, with the price's decimal count: NOW 10.50 and CLOSE 10.00 at 2 decimals give
		// "+0.50".
		return String.format(Locale.ROOT, "%+." + mnXsws + "f", GetValue("NOW") - GetValue("CLOSE"));
	}

	private String GetZdf() {
		if (!HasData() || GetValue("NOW") < 0.00001 || GetValue("CLOSE") < 0.00001)
			return "--";
		// Change as a percent of the previous close, always with 2 decimals: 10.50 against 10.00
		// gives "+5.00%".
		return String.format(Locale.ROOT, "%+.2f%%", (GetValue("NOW") - GetValue("CLOSE")) * 100 / GetValue("CLOSE"));
	}

	// 右边两行三列: {名称, 值}
	private String[][] GetGridItems() {
		boolean bData = HasData();
		// Order matters. onDraw puts items 0–2 on the top row and 3–5 on the bottom row, and
		// colours the third column (items 2 and 5) with Level instead of comparing it to the
		// close.
		return new String[][] {
				{ "高", FmtPrice(GetValue("MAX")) }, { "开", FmtPrice(GetValue("OPEN")) },
				IsZsStyle() ? new String[] { "额", bData ? FmtUnit(GetValue("AMOUNT"), "") : "--" }
						: new String[] { "换手", bData ? String.format(Locale.ROOT, "%.2f%%", GetValue("HSL")) : "--" },
				{ "低", FmtPrice(GetValue("MIN")) }, { "昨收", FmtPrice(GetValue("CLOSE")) },
				{ "量", bData ? FmtUnit(GetValue("VOL"), "手") : "--" } };
	}

	// 更多信息: 成交额、量比、市值、股本 (万股、万元换为股、元)、涨跌停
	private JSONArray GetMoreItems() {
		JSONArray theItems = new JSONArray();
		double fNow = GetValue("NOW");
		// Market-cap and share-capital columns are multiplied by 1e4 first. 流通市值 is ACTIVECAPITAL
		// × 1e4 × NOW: 5000 × 1e4 × 10.0 = 5e8, shown as "5.00亿".
		String[][] theMore = {
				{ "成交额", FmtUnit(GetValue("AMOUNT"), "") },
				{ "量比", String.format(Locale.ROOT, "%.2f", GetValue("LB")) },
				{ "总市值", FmtUnit(GetValue("ZSZ") * 1e4, "") },
				{ "流通市值", FmtUnit(GetValue("ACTIVECAPITAL") * 1e4 * fNow, "") },
				{ "总股本", FmtUnit(GetValue("ZGB") * 1e4, "股") },
				{ "流通股本", FmtUnit(GetValue("ACTIVECAPITAL") * 1e4, "股") },
				{ "涨停", FmtPrice(GetValue("ZTJG")) },
				{ "跌停", FmtPrice(GetValue("DTJG")) } };
		try {
			for (String[] theItem : theMore) {
				JSONObject theObj = new JSONObject();
				theObj.put("Name", theItem[0]);
				// Before NOW has arrived, every value is replaced by "--".
				theObj.put("Value", HasData() ? theItem[1] : "--");
				theItems.put(theObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return theItems;
	}

	// 显示的文字 (无障碍读出)
	private String GetShowText() {
		// Holds the same figures as the drawing, joined with spaces; ClearData and each accepted
		// reply store it as the content description.
		StringBuilder theText = new StringBuilder(mszStkName).append(' ').append(FmtPrice(GetValue("NOW")))
				.append(' ').append(GetZd()).append(' ').append(GetZdf());
		for (String[] theItem : GetGridItems())
			theText.append(' ').append(theItem[0]).append(' ').append(theItem[1]);
		return theText.toString();
	}

	private void NotifyMorePop(String szFlag) {
		if (mParentView == null)
			return;
		tdxParam param = new tdxParam();
		// Param 0 carries the flag (SHOW or DATA), and param 1 carries the items as JSON text
		// [{Name, Value}], sent with this control's ID.
		param.setTdxParam(0, 3, szFlag);
		param.setTdxParam(1, 3, GetMoreItems().toString());
		mParentView.onNotify(UMSG_MOREPOP, param, mnCtrlID);
	}

	//点击右边 (有更多时) 弹出更多信息
	@Override
	public void OnSingleTap(MotionEvent event) {
		super.OnSingleTap(event);
		// A tap counts only on the V2 class, with no popup open and data present, and only in the
		// right 60% of the width, where the grid begins.
		if (!HasMore() || !mbCanShowMore || !HasData() || event.getX() < getWidth() * 0.4f)
			return;
		// Cleared before notifying, so later replies send DATA updates and further taps are
		// ignored until CanShowMoreFlag is called.
		mbCanShowMore = false;
		NotifyMorePop("SHOW");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int nHeight = tdxAppFuncs.getInstance().GetValueByVRate(78);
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
		int nWidth = getWidth(), nHeight = getHeight();
		int nEdge = tdxAppFuncs.getInstance().GetValueByVRate(10);
		tdxColorSetV2 theColor = tdxColorSetV2.getInstance();
		String szNow = FmtPrice(GetValue("NOW"));
		// The price colour comes from comparing the formatted NOW text with CLOSE.
		int nPriceColor = tdxStaticHqFuns.GetCmpPriceColor(COLOR_DOMAIN, GetValue("CLOSE"), szNow);

		Paint thePaint = new Paint();
		thePaint.setAntiAlias(true);
		// 左: 现价, 下面涨跌、涨跌幅
		thePaint.setColor(nPriceColor);
		thePaint.setTextSize(FontPx(66));
		// Baselines sit at fixed fractions of the height (half, then 85%) rather than being taken
		// from font metrics.
		canvas.drawText(szNow, nEdge, nHeight * 0.5f, thePaint);
		thePaint.setTextSize(FontPx(36));
		canvas.drawText(GetZd() + "  " + GetZdf(), nEdge, nHeight * 0.85f, thePaint);

		// 右: 两行三列
		String[][] theItems = GetGridItems();
		float fLeft = nWidth * 0.4f;
		float fColWidth = (nWidth - fLeft - nEdge) / 3;
		thePaint.setTextSize(FontPx(33));
		for (int i = 0; i < theItems.length; i++) {
			// The column is i % 3 and the row depends on i < 3. The three columns split the width
			// between the 40% mark and the right edge minus nEdge.
			float fX = fLeft + (i % 3) * fColWidth;
			float fY = nHeight * (i < 3 ? 0.38f : 0.72f);
			thePaint.setColor(theColor.GetTdxColorSet(COLOR_DOMAIN, "TxtColor"));
			canvas.drawText(theItems[i][0], fX, fY, thePaint);
			boolean bPrice = (i % 3 != 2);
			thePaint.setColor(bPrice ? tdxStaticHqFuns.GetCmpPriceColor(COLOR_DOMAIN, GetValue("CLOSE"), theItems[i][1])
					: theColor.GetTdxColorSet(COLOR_DOMAIN, "Level"));
			canvas.drawText(theItems[i][1], fX + thePaint.measureText(theItems[i][0]) + nEdge / 2, fY, thePaint);
		}
		if (HasMore()) {
			thePaint.setColor(theColor.GetTdxColorSet(COLOR_DOMAIN, "MoreColor"));
			thePaint.setTextSize(FontPx(28));
			// The label goes through ConvertJT2FT and is right-aligned near the bottom edge.
			String szMore = tdxAppFuncs.getInstance().ConvertJT2FT("更多");
			canvas.drawText(szMore, nWidth - nEdge - thePaint.measureText(szMore), nHeight * 0.95f, thePaint);
		}
	}
}
