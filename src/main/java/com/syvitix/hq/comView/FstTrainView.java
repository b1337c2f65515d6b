/*
 * Replays one security's intraday prices minute by minute for trading practice. InitView builds
 * the title, chart and button bar and then sends the data request. SetAnsData fills the time and
 * price lists and starts a timer chain in which mPlayRunnable reveals one more minute and reposts
 * itself through Play until the last minute, where it settles. The trade button, settle button and
 * speed popup change the trade state (mfBuyPrice, mfAsset, mbOver), and FeedHeader pushes that
 * state to the title while the chart reads the revealed minutes again on each redraw.
 */
package com.syvitix.hq.comView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.javaControl.FstPlaybackSpeedPop;
import com.syvitix.hq.javaControl.FstTrainOperateBar;
import com.syvitix.hq.javaControl.FstTrainTitle;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 分时训练界面 (项 HQ_FSTTRAIN): 回放证券当天的分时 (HQSession 的 HQServ.hq_fsdb {"Params":[市场, 代码]}, 每行
 * 时间,今日价,上日价), 每 1000/倍速 毫秒揭开一分钟, 倍速由 FstPlaybackSpeedPop 选。买入/卖出按当前分钟的价格成交,
 * 回放完或按结算时 (仍持有则先卖出) 定出收益率 = 卖价/买价 连乘 - 1; 头部 FstTrainTitle 显示 时间、均价、现价、涨跌
 * (昨收取上日分时的最后价)。证券取 bundle 的 zqdm/domain, 没有时取项的 Code/Setcode
 */
public class FstTrainView extends UIViewBase {
	/**
	 * Defaults used when neither the item params nor the bundle name a security.
	 */
	private String mszCode = "999999";
	private int mSetcode = 1;

	/**
	 * Parallel lists: index i is one minute, with its time text in mTimeList and its price in
	 * mPriceList.
	 */
	private final ArrayList<String> mTimeList = new ArrayList<>();
	private final ArrayList<Double> mPriceList = new ArrayList<>();
	/**
	 * Taken from the third column, and each row overwrites it, so the last row's value serves as
	 * yesterday's close for the change figure and the chart's baseline.
	 */
	private double mfPreClose = 0;
	private int mCur = -1;				//当前 (最后揭开的) 分钟
	/**
	 * The reveal interval is 1000 / speed ms, so 2.0 gives 500 ms.
	 */
	private float mfSpeed = 1.0f;
	/**
	 * Capital as a ratio to the start, where 1.0 means no gain; each completed sell multiplies it
	 * by sell price / buy price.
	 */
	private double mfAsset = 1.0;
	/**
	 * Price of the open position, or 0 when nothing is held.
	 */
	private double mfBuyPrice = 0;
	/**
	 * Set once by ProcessOver; afterwards trades, playback and settling all stop.
	 */
	private boolean mbOver = false;
	/**
	 * True while a reveal is posted and has not yet run, which keeps Play from posting a second
	 * one.
	 */
	private boolean mbPlaying = false;

	private FstTrainTitle mTitle = null;
	private TextView mBtnTrade = null;
	private TextView mBtnSpeed = null;
	private View mChart = null;

	private final Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			// Cleared first so that the Play call below can post the next step.
			mbPlaying = false;
			// Does nothing after settling or once the last minute is shown.
			if (!mbOver && mCur < mPriceList.size() - 1) {
				mCur++;
				FeedHeader();
				// Reaching the last minute settles automatically, which sells any open position at
				// that minute's price.
				if (mCur < mPriceList.size() - 1)
					Play();
				else
					ProcessOver();
			}
		}
	};

	public FstTrainView(Context context) {
		super(context);
		mPhoneTobBarTxt = "分时训练";
	}

	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
		// Item params come first; a Setcode that does not parse keeps the current market, 1 by
		// default.
		if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.getRunParamValue("Code").length() > 0) {
			mszCode = mTdxBaseItemInfo.getRunParamValue("Code");
			try {
				mSetcode = Integer.parseInt(mTdxBaseItemInfo.getRunParamValue("Setcode"));
			} catch (Exception e) {
			}
		}
		// A bundle zqdm overrides the item params, and a missing domain keeps the current market.
		if (bundle != null && bundle.getString("zqdm") != null) {
			mszCode = bundle.getString("zqdm");
			mSetcode = bundle.getInt("domain", mSetcode);
		}
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor"));

		mTitle = new FstTrainTitle(context);
		layout.addView(mTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(70)));
		mChart = new FstChart(context);
		// Height 0 with weight 1 gives the chart all the height left over by the title and the
		// bar.
		layout.addView(mChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout barLayout = new LinearLayout(context);
		barLayout.setGravity(Gravity.CENTER);
		int nBuyColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BtnbackColor_Buy");
		// The same button toggles between buy and sell; ProcessTrade changes its text and colour.
		mBtnTrade = CreateBtn(context, "买入", nBuyColor);
		mBtnTrade.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BtnTxtColor"));
		mBtnTrade.setBackground(UtilFunc.GetShapeDrawableEx(nBuyColor, 0, UtilFunc.GetValueByVRate(30)));
		mBtnTrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProcessTrade();
			}
		});
		mBtnSpeed = CreateBtn(context, "1.0倍", nBuyColor);
		mBtnSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FstPlaybackSpeedPop pop = new FstPlaybackSpeedPop(mContext);
				// The popup opens with the current speed selected, and its choice goes through
				// SetSpeed.
				pop.setLastSelect(mfSpeed);
				pop.SetOnPopClickListener(new FstPlaybackSpeedPop.OnPopClickListener() {
					@Override
					public void OnClick(float val) {
						SetSpeed(val);
					}
				});
				pop.ShowPopView(v);
			}
		});
		TextView btnOver = CreateBtn(context, "结算", nBuyColor);
		btnOver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settling needs data (mCur of 0 or more) and happens only once.
				if (mbOver)
					FstTrainOperateBar.SetToast(mContext, "已结算");
				else if (mCur < 0)
					FstTrainOperateBar.SetToast(mContext, "数据获取失败.");
				else
					ProcessOver();
			}
		});
		int nBtnHei = tdxAppFuncs.getInstance().GetValueByVRate(50);
		// The three buttons share the width in the ratio 1.5 : 1 : 1.
		barLayout.addView(mBtnTrade, new LinearLayout.LayoutParams(0, nBtnHei, 1.5f));
		barLayout.addView(mBtnSpeed, new LinearLayout.LayoutParams(0, nBtnHei, 1));
		barLayout.addView(btnOver, new LinearLayout.LayoutParams(0, nBtnHei, 1));
		layout.addView(barLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(70)));

		SetShowView(layout);
		// The request goes out after the views exist, so the answer can update the title and the
		// chart.
		ReqData();
		return layout;
	}

	private TextView CreateBtn(Context context, String szText, int nColor) {
		TextView btn = new TextView(context);
		btn.setGravity(Gravity.CENTER);
		btn.setText(szText);
		btn.setTextColor(nColor);
		btn.setTextSize(UtilFunc.GetTransformTextSize(context, 42));
		return btn;
	}

	/**
	 * 训练状态 {earningRate 收益率% (两位小数), hold 1持仓/0空仓, over 1已结算, speed 倍速, time 当前分钟 (HHMM)}
	 */
	public JSONObject GetTrainData() {
		JSONObject jsData = new JSONObject();
		try {
			// An open position is valued at the current price, so the rate moves during play:
			// asset 1.1, bought at 10, price now 10.5 gives 1.1 × 1.05 = 1.155, shown as "15.50".
			double fAsset = mfAsset;
			if (mfBuyPrice > 0 && mCur >= 0)
				fAsset *= mPriceList.get(mCur) / mfBuyPrice;
			// Locale.ROOT keeps a dot as the decimal separator.
			jsData.put("earningRate", String.format(Locale.ROOT, "%.2f", (fAsset - 1) * 100));
			jsData.put("hold", mfBuyPrice > 0 ? 1 : 0);
			jsData.put("over", mbOver ? 1 : 0);
			jsData.put("speed", (double) mfSpeed);
			jsData.put("time", mCur >= 0 ? mTimeList.get(mCur) : "");
		} catch (Exception e) {
		}
		return jsData;
	}

	//倍速: 下一分钟起按新的间隔揭开
	private void SetSpeed(float fSpeed) {
		// Zero or negative speeds are ignored, which also keeps 1000 / speed finite.
		if (fSpeed <= 0)
			return;
		mfSpeed = fSpeed;
		mBtnSpeed.setText(fSpeed + "倍");
		// A pending reveal is cancelled and posted again with the new interval, so the change
		// takes effect from the next minute.
		if (mbPlaying && mHandler != null) {
			mHandler.removeCallbacks(mPlayRunnable);
			mbPlaying = false;
			Play();
		}
	}

	private void Play() {
		// Does nothing without a handler, while a step is already pending, or after settling.
		if (mHandler != null && !mbPlaying && !mbOver) {
			mbPlaying = true;
			// Speed 0.5 gives a 2000 ms delay.
			mHandler.postDelayed(mPlayRunnable, (long) (1000 / mfSpeed));
		}
	}

	//买入/卖出按当前分钟的价格成交
	private void ProcessTrade() {
		if (mbOver) {
			FstTrainOperateBar.SetToast(mContext, "已结算");
			return;
		}
		if (mCur < 0) {
			FstTrainOperateBar.SetToast(mContext, "数据获取失败.");
			return;
		}
		// Trades happen at the price of the last revealed minute.
		double fPrice = mPriceList.get(mCur);
		if (mfBuyPrice <= 0) {
			mfBuyPrice = fPrice;
		} else {
			// Selling folds the trade's gain into the capital: bought at 10 and sold at 11 gives
			// asset × 1.1.
			mfAsset *= fPrice / mfBuyPrice;
			mfBuyPrice = 0;
		}
		mBtnTrade.setText(mfBuyPrice > 0 ? "卖出" : "买入");
		int nColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", mfBuyPrice > 0 ? "BtnbackColor_Sell" : "BtnbackColor_Buy");
		mBtnTrade.setBackground(UtilFunc.GetShapeDrawableEx(nColor, 0, UtilFunc.GetValueByVRate(30)));
		FeedHeader();
	}

	private void ProcessOver() {
		if (mbOver)
			return;
		// An open position is sold at the current minute's price before settling, so the final
		// rate includes it.
		if (mfBuyPrice > 0) {
			mfAsset *= mPriceList.get(mCur) / mfBuyPrice;
			mfBuyPrice = 0;
		}
		mbOver = true;
		// Removing the pending step ensures no minute is revealed after settling.
		if (mHandler != null)
			mHandler.removeCallbacks(mPlayRunnable);
		mbPlaying = false;
		FeedHeader();
	}

	private void ReqData() {
		tdxProcessHq.getInstance().ReqHqContent("HQServ.hq_fsdb", this::SetAnsData, mSetcode, mszCode);
	}

	private void SetAnsData(JSONArray theContent) {
		mTimeList.clear();
		mPriceList.clear();
		for (int i = 0; i < theContent.length(); i++) {
			// Rows that are not arrays are skipped, so the two lists stay the same length.
			JSONArray theRow = theContent.optJSONArray(i);
			if (theRow == null)
				continue;
			mTimeList.add(theRow.optString(0));
			// A missing price counts as 0.
			mPriceList.add(theRow.optDouble(1, 0));
			mfPreClose = theRow.optDouble(2, 0);
		}
		// The replay starts by showing the first minute; an empty answer leaves mCur at -1, so
		// trade and settle report that data failed.
		mCur = mPriceList.isEmpty() ? -1 : 0;
		FeedHeader();
		Play();
	}

	//头部: 时间 (HH:MM), 均价 (已揭开分钟的平均), 现价, 涨跌幅
	private void FeedHeader() {
		if (mTitle != null && mCur >= 0) {
			double fSum = 0;
			// The average covers only the revealed minutes and is summed again on each call.
			for (int i = 0; i <= mCur; i++)
				fSum += mPriceList.get(i);
			double fNow = mPriceList.get(mCur);
			String szTime = mTimeList.get(mCur);
			if (szTime.length() >= 3)
				szTime = szTime.substring(0, szTime.length() - 2) + ":" + szTime.substring(szTime.length() - 2);
			JSONObject jsHq = new JSONObject();
			try {
				jsHq.put("Time", szTime).put("Average", String.format(Locale.ROOT, "%.2f", fSum / (mCur + 1)))
						.put("Now", String.format(Locale.ROOT, "%.2f", fNow)).put("Close", String.format(Locale.ROOT, "%.2f", mfPreClose))
						.put("Zdf", mfPreClose > 0 ? String.format(Locale.ROOT, "%.2f%%", (fNow - mfPreClose) * 100 / mfPreClose) : "--");
			} catch (Exception e) {
			}
			mTitle.SetHqData(jsHq);
			mTitle.SetTrainData(GetTrainData());
		}
		if (mChart != null)
			mChart.invalidate();
	}

	@Override
	public void ExitView() {
		// Removing the pending step keeps the runnable from running after the view exits.
		if (mHandler != null)
			mHandler.removeCallbacks(mPlayRunnable);
		mbPlaying = false;
		super.ExitView();
	}

	/**
	 * 分时走势 (原生绘图引擎的简单替身): 已揭开的分钟连线, 昨收一条横线, 全天240分钟
	 */
	private class FstChart extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		FstChart(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mCur < 0)
				return;
			// The range starts at yesterday's close, so the baseline always lies inside the chart
			// height.
			double fMax = mfPreClose, fMin = mfPreClose;
			for (int i = 0; i <= mCur; i++) {
				fMax = Math.max(fMax, mPriceList.get(i));
				fMin = Math.min(fMin, mPriceList.get(i));
			}
			// A flat range is widened by 1 so the divisions below never divide by zero.
			if (fMax <= fMin)
				fMax = fMin + 1;
			// The x step assumes at least 240 minutes, so a partial day fills only its share of
			// the width, while more minutes squeeze the step.
			float fStep = getWidth() / (float) Math.max(240, mPriceList.size());
			mPaint.setColor(tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "DivideColor"));
			// Maps fMax to the top and fMin to the bottom: y = (fMax − price) / (fMax − fMin) ×
			// height.
			float fPreY = (float) ((fMax - mfPreClose) / (fMax - fMin) * getHeight());
			canvas.drawLine(0, fPreY, getWidth(), fPreY, mPaint);
			mPaint.setColor(tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NumColor"));
			// Segments are drawn only up to mCur, so minutes not yet revealed stay hidden.
			for (int i = 1; i <= mCur; i++) {
				canvas.drawLine((i - 1) * fStep, (float) ((fMax - mPriceList.get(i - 1)) / (fMax - fMin) * getHeight()),
						i * fStep, (float) ((fMax - mPriceList.get(i)) / (fMax - fMin) * getHeight()), mPaint);
			}
		}
	}
}
