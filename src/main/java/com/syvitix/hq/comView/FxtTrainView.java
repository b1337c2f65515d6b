/*
 * Runs a candlestick trading drill on one security. setBundleData picks the code and market,
 * taking the item's run params first and letting the bundle override them. InitView builds the
 * header, the chart and the operation bar, then calls ReqData. The answer reaches SetAnsData,
 * which resets all training state. Each button key goes through ProcessKey, which trades at the
 * current close, calls Step, and then calls FeedHeader to push bar and status data to the header
 * and redraw the chart. The chart's onDraw reads the same mBarList, mCur, mStart and mTradeMarks,
 * so it never draws bars past mCur.
 */
package com.syvitix.hq.comView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.hqggModule.FxtTrainTitleInterface;
import com.syvitix.hq.javaControl.FxtTrainOperateBar;
import com.syvitix.hq.javaControl.FxtTrainTitle;
import com.syvitix.hq.webView.FxtTrainWebPk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * K线训练界面 (项 HQ_FXTTRAIN): 取证券的日K线 (HQSession 的 HQServ.hq_dayk {"Params":[市场, 代码]}, 每行
 * 日期,开,高,低,收,量,额,换手率), 从倒数第66根开始逐日揭开。买入/卖出按当前K线的收盘价成交后走一天, 观望/持有只走一天,
 * 最多走65步; 结算时 (仍持有则先自动卖出) 给出收益率 = 各次买卖的 卖价/买价 连乘 - 1。头部为 FxtTrainTitle,
 * bundle 的 TrainPk 为 true (或项的 TrainPk 为1) 时换成 PK 网页 FxtTrainWebPk。证券取 bundle 的 zqdm/domain, 没有时取项的
 * Code/Setcode
 */
public class FxtTrainView extends UIViewBase {
	/**
	 * SetAnsData also uses this to place the start bar. With 300 bars, mStart = 300 - 65 - 1 =
	 * 234, and 65 steps bring mCur to the last index, 299.
	 */
	public static final int MAX_MOVE_NUM = 65;

	/**
	 * These defaults stay in use when neither the item's run params nor the bundle supply a code.
	 */
	private String mszCode = "600519";
	private int mSetcode = 1;
	private boolean mbPk = false;

	/**
	 * Parallel to mDateList, index for index. Element 3, the close, is the price every trade uses.
	 */
	private final ArrayList<double[]> mBarList = new ArrayList<>();	//开,高,低,收,量,额,换手率
	private final ArrayList<String> mDateList = new ArrayList<>();
	private int mStart = 0;			//训练开始的K线
	private int mCur = 0;			//当前 (最后揭开的) K线
	private int mMoveCount = 0;
	/**
	 * The product of sell/buy ratios of closed trades. Buying at 10 and selling at 12, then buying
	 * at 12 and selling at 9, gives 1.2 * 0.75 = 0.9.
	 */
	private double mfAsset = 1.0;	//已实现的资产倍数
	private double mfBuyPrice = 0;	//持仓买入价, 0 为空仓
	private int mTradeNum = 0;
	private boolean mbOver = false;
	/**
	 * Cleared with each new answer. The chart only draws marks whose bar index lies inside its
	 * visible window.
	 */
	private final ArrayList<int[]> mTradeMarks = new ArrayList<>();	//K线序号, 1买 2卖

	private FxtTrainTitleInterface mTitle = null;
	private FxtTrainOperateBar mOperateBar = null;
	private KlineChart mChart = null;

	public FxtTrainView(Context context) {
		super(context);
		mPhoneTobBarTxt = "K线训练";
	}

	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
		if (mTdxBaseItemInfo != null) {
			String szCode = mTdxBaseItemInfo.getRunParamValue("Code");
			// Setcode is read only together with a non-empty Code, so a lone Setcode never pairs
			// with the default code.
			if (szCode != null && !szCode.isEmpty()) {
				mszCode = szCode;
				mSetcode = ParseInt(mTdxBaseItemInfo.getRunParamValue("Setcode"), mSetcode);
			}
			mbPk = "1".equals(mTdxBaseItemInfo.getRunParamValue("TrainPk"));
		}
		if (bundle != null) {
			if (bundle.getString("zqdm") != null) {
				mszCode = bundle.getString("zqdm");
				Object theDomain = bundle.get("domain");
				// The domain may be stored as any type, so it is parsed from toString. When it is
				// absent or not numeric, the current setcode is kept.
				mSetcode = theDomain == null ? mSetcode : ParseInt(theDomain.toString(), mSetcode);
			}
			// The default argument keeps the item's TrainPk value when the bundle lacks the key.
			mbPk = bundle.getBoolean("TrainPk", mbPk);
		}
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		int nBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(nBackColor);

		View vTitle;
		// In PK mode the header is a web page, and it may name a different security later.
		// OnInitPkData then issues a second ReqData, and SetAnsData restarts the training from
		// scratch.
		if (mbPk) {
			final FxtTrainWebPk webPk = new FxtTrainWebPk(context);
			vTitle = webPk.InitView(handler, context);
			webPk.SetOnWebMsgListener(new FxtTrainWebPk.OnWebMsgListener() {
				@Override
				public void OnInitPkData(JSONObject jsObj) {
					//PK页给出要训练的证券
					if (jsObj != null && jsObj.optString("zqdm").length() > 0) {
						mszCode = jsObj.optString("zqdm");
						mSetcode = jsObj.optInt("setcode", mSetcode);
						ReqData();
					}
				}
			});
			mTitle = webPk;
		} else {
			FxtTrainTitle title = new FxtTrainTitle(context);
			vTitle = title;
			mTitle = title;
		}
		// The header is 160 reference units tall in PK mode and 90 otherwise, scaled by
		// GetValueByVRate.
		layout.addView(vTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(mbPk ? 160 : 90)));

		mChart = new KlineChart(context);
		// A height of 0 with weight 1 makes the chart fill the space between the header and the
		// operation bar.
		layout.addView(mChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		mOperateBar = new FxtTrainOperateBar(context, this);
		mOperateBar.SetOnBtnClickListener(new FxtTrainOperateBar.OnBtnClickListener() {
			@Override
			public void OnClick(String keyEvent) {
				ProcessKey(keyEvent);
			}
		});
		layout.addView(mOperateBar.GetShowView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(80)));

		SetShowView(layout);
		// The request is sent last, so the answer finds mTitle and mChart already set and the
		// header receives the init and bar data.
		ReqData();
		return layout;
	}

	/**
	 * K线已取到 (至少两根, 能走一步)
	 */
	public boolean IsDataReady() {
		// A single bar gives nothing to step to, so ProcessKey stays inert until at least two bars
		// exist.
		return mBarList.size() >= 2;
	}

	/**
	 * 训练状态 {earningRate 收益率% (两位小数), moveNum, tradeNum, hold 1持仓/0空仓, over 1已结算}
	 */
	public JSONObject GetTrainData() {
		JSONObject jsData = new JSONObject();
		try {
			// Locale.ROOT keeps '.' as the decimal sign on every device. A rate of 0.0537 becomes
			// "5.37".
			jsData.put("earningRate", String.format(Locale.ROOT, "%.2f", GetEarningRate() * 100));
			jsData.put("moveNum", mMoveCount);
			jsData.put("tradeNum", mTradeNum);
			jsData.put("hold", mfBuyPrice > 0 ? 1 : 0);
			jsData.put("over", mbOver ? 1 : 0);
		} catch (Exception e) {
		}
		return jsData;
	}

	//收益率: 持仓时按当前收盘价计浮动盈亏
	private double GetEarningRate() {
		double fAsset = mfAsset;
		// An open position is valued at the current close. Asset 1.2, bought at 10, close now 11:
		// 1.2 * 1.1 - 1 = 0.32.
		if (mfBuyPrice > 0 && mCur < mBarList.size())
			fAsset *= mBarList.get(mCur)[3] / mfBuyPrice;
		return fAsset - 1;
	}

	private void ReqData() {
		// The answer is delivered to SetAnsData through the method reference.
		tdxProcessHq.getInstance().ReqHqContent("HQServ.hq_dayk", this::SetAnsData, mSetcode, mszCode);
	}

	private void SetAnsData(JSONArray theContent) {
		mBarList.clear();
		mDateList.clear();
		mTradeMarks.clear();
		// Rows that are not arrays are skipped. Missing numeric fields become 0.
		for (int i = 0; i < theContent.length(); i++) {
			JSONArray theRow = theContent.optJSONArray(i);
			if (theRow == null)
				continue;
			double[] fBar = new double[7];
			for (int j = 0; j < 7; j++)
				fBar[j] = theRow.optDouble(j + 1, 0);
			mDateList.add(theRow.optString(0));
			mBarList.add(fBar);
		}
		// With fewer than 66 bars the start is 0, and fewer than 65 new bars can be revealed.
		mStart = Math.max(0, mBarList.size() - MAX_MOVE_NUM - 1);
		mCur = mStart;
		mMoveCount = 0;
		mfAsset = 1.0;
		mfBuyPrice = 0;
		mTradeNum = 0;
		mbOver = false;
		// The header gets the security and the step limit before any bar data.
		if (mTitle != null) {
			JSONObject jsInit = new JSONObject();
			try {
				jsInit.put("zqdm", mszCode).put("setcode", mSetcode).put("maxMove", MAX_MOVE_NUM);
			} catch (Exception e) {
			}
			mTitle.SetInitData(jsInit);
		}
		FeedHeader();
	}

	//BUY/SELL 按当前收盘价成交后走一天, MOVE 只走一天, OVER 结算
	private void ProcessKey(String szKey) {
		// Once settled, or before data arrives, every key is ignored. An unrecognised key changes
		// nothing but still refreshes the header.
		if (mbOver || !IsDataReady())
			return;
		double fClose = mBarList.get(mCur)[3];
		if (FxtTrainOperateBar.BUY.equals(szKey)) {
			// A buy while already holding only steps forward and keeps the first purchase price.
			if (mfBuyPrice <= 0) {
				mfBuyPrice = fClose;
				mTradeMarks.add(new int[]{mCur, 1});
			}
			Step();
		} else if (FxtTrainOperateBar.SELL.equals(szKey)) {
			if (mfBuyPrice > 0) {
				mfAsset *= fClose / mfBuyPrice;
				mfBuyPrice = 0;
				mTradeNum++;
				mTradeMarks.add(new int[]{mCur, 2});
			}
			Step();
		} else if (FxtTrainOperateBar.MOVE.equals(szKey)) {
			Step();
		} else if (FxtTrainOperateBar.OVER.equals(szKey)) {
			// The over report comes from GetTrainData, so an open position counts at the current
			// close.
			mbOver = true;
			FeedHeader();
			if (mTitle != null) {
				JSONObject jsOver = GetTrainData();
				try {
					jsOver.put("zqdm", mszCode).put("setcode", mSetcode)
							.put("startDate", mDateList.get(mStart)).put("endDate", mDateList.get(mCur));
				} catch (Exception e) {
				}
				mTitle.SetOverData(jsOver);
			}
			// Returning here skips the second FeedHeader, since the header was refreshed before
			// the report was sent.
			return;
		}
		FeedHeader();
	}

	//走一天 (满65步或最后一根K线后不再走)
	private void Step() {
		// The two limits are independent. With 300 bars both end together after 65 steps. With 40
		// bars mCur stops at index 39 while the count keeps rising to 65.
		if (mMoveCount < MAX_MOVE_NUM)
			mMoveCount++;
		if (mCur < mBarList.size() - 1)
			mCur++;
	}

	//头部: 当前K线 (昨收为前一根的收盘) 和训练状态
	private void FeedHeader() {
		if (mTitle != null && mCur < mBarList.size()) {
			double[] fBar = mBarList.get(mCur);
			// The header's "Close" field is the previous bar's close. The first bar uses its own
			// open instead.
			double fPreClose = mCur > 0 ? mBarList.get(mCur - 1)[3] : fBar[0];
			JSONObject jsFxt = new JSONObject();
			try {
				jsFxt.put("Open", Fmt(fBar[0])).put("High", Fmt(fBar[1])).put("Low", Fmt(fBar[2]))
						.put("Close", Fmt(fPreClose)).put("Hsl", Fmt(fBar[6])).put("Amount", String.valueOf((long) fBar[5]));
			} catch (Exception e) {
			}
			mTitle.SetFxtData(jsFxt);
			mTitle.SetTrainData(GetTrainData());
		}
		if (mChart != null)
			mChart.invalidate();
	}

	private static String Fmt(double fValue) {
		return String.format(Locale.ROOT, "%.2f", fValue);
	}

	private static int ParseInt(String szValue, int nDefault) {
		try {
			// A null string throws on trim, which the catch turns into the default.
			return Integer.parseInt(szValue.trim());
		} catch (Exception e) {
			return nDefault;
		}
	}

	@Override
	public void ExitView() {
		if (mTitle != null)
			mTitle.ExitView();
		super.ExitView();
	}

	/**
	 * K线图 (原生绘图引擎的简单替身): 揭开的K线 (最多60根) 画成蜡烛, 训练开始处一条竖线, 买卖点标 B/S
	 */
	private class KlineChart extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		KlineChart(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// nEnd is -1 when there are no bars, so nothing is drawn.
			int nEnd = Math.min(mCur, mBarList.size() - 1);
			if (nEnd < 0)
				return;
			// The window holds at most 60 bars and ends at mCur, so unrevealed bars never appear.
			int nFirst = Math.max(0, nEnd - 59);
			double fMax = 0, fMin = Double.MAX_VALUE;
			for (int i = nFirst; i <= nEnd; i++) {
				fMax = Math.max(fMax, mBarList.get(i)[1]);
				fMin = Math.min(fMin, mBarList.get(i)[2]);
			}
			// Keeps the range non-zero, because Y divides by fMax - fMin.
			if (fMax <= fMin)
				fMax = fMin + 1;
			int nUp = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "Up");
			int nDown = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "Down");
			// There are always 60 slots, so a shorter series sits on the left.
			float fWid = getWidth() / 60f;
			float fHei = getHeight() * 0.9f, fTop = getHeight() * 0.05f;
			mPaint.setTextSize(fWid * 1.5f);
			for (int i = nFirst; i <= nEnd; i++) {
				double[] fBar = mBarList.get(i);
				float fX = (i - nFirst) * fWid + fWid / 2;
				mPaint.setColor(fBar[3] >= fBar[0] ? nUp : nDown);
				canvas.drawLine(fX, Y(fBar[1], fMax, fMin, fTop, fHei), fX, Y(fBar[2], fMax, fMin, fTop, fHei), mPaint);
				float fY1 = Y(Math.max(fBar[0], fBar[3]), fMax, fMin, fTop, fHei);
				float fY2 = Y(Math.min(fBar[0], fBar[3]), fMax, fMin, fTop, fHei);
				// The body is at least 1 px tall, so a bar whose open equals its close stays
				// visible.
				canvas.drawRect(fX - fWid * 0.35f, fY1, fX + fWid * 0.35f, Math.max(fY2, fY1 + 1), mPaint);
				// The start line sits at the left edge of mStart's slot and is drawn only while
				// that bar is in the window.
				if (i == mStart)
					canvas.drawLine(fX - fWid / 2, 0, fX - fWid / 2, getHeight(), mPaint);
			}
			for (int[] nMark : mTradeMarks) {
				if (nMark[0] < nFirst || nMark[0] > nEnd)
					continue;
				mPaint.setColor(nMark[1] == 1 ? nUp : nDown);
				canvas.drawText(nMark[1] == 1 ? "B" : "S", (nMark[0] - nFirst) * fWid, getHeight() - 2, mPaint);
			}
		}

		private float Y(double fValue, double fMax, double fMin, float fTop, float fHei) {
			// fMax maps to fTop and fMin to fTop + fHei. With height 200, range 10..20 and value
			// 15: 10 + 0.5 * 180 = 100.
			return (float) (fTop + (fMax - fValue) / (fMax - fMin) * fHei);
		}
	}
}
