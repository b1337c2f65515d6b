/*
 * Builds a scrollable list with one checkbox for each K-line period. Each box starts from IsZqSel
 * and writes its state back to tdxSharedReferences under "FxtZqtl_" plus the period name as soon
 * as it is toggled. IsZqSel is static, so other code reads the same key with the same defaults.
 * ExitView has nothing to save, because every change is already stored.
 */
package com.syvitix.hq.setView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.tdxUtil.tdxSharedReferences;

/**
 * 周期同列设置的主体: 同列显示的K线周期 (每个周期一行勾选, 保存在用户设置 FxtZqtl_周期名, 缺省日线、周线、月线)
 */
public class SetFxtZqtlView {
	/**
	 * The order here is the display order. Each name is also part of its storage key, so renaming
	 * an entry loses its saved choice.
	 */
	public static final String[] ZQ_NAMES = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "日线", "周线", "月线"};

	private final Context mContext;
	private final ScrollView mScrollView;
	private final tdxSharedReferences mPref;

	public SetFxtZqtlView(Context context) {
		mContext = context;
		mPref = new tdxSharedReferences(context);
		mScrollView = new ScrollView(context);
		mScrollView.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGrid", "BackColor"));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int nRowHei = tdxAppFuncs.getInstance().GetValueByVRate(50);
		int nPad = tdxAppFuncs.getInstance().GetValueByVRate(12);
		int nTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGridHead", "TxtColor");
		for (final String szZq : ZQ_NAMES) {
			CheckBox box = new CheckBox(context);
			box.setText(szZq);
			box.setTag(szZq);
			box.setTextColor(nTxtColor);
			box.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(42));
			box.setGravity(Gravity.CENTER_VERTICAL);
			box.setPadding(nPad, 0, nPad, 0);
			// The state is set before the listener is attached, so the initial value is not
			// written back.
			box.setChecked(IsZqSel(context, szZq));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mPref.putValue("FxtZqtl_" + szZq, isChecked);
				}
			});
			layout.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nRowHei));
		}
		mScrollView.addView(layout);
	}

	/**
	 * 该周期是否同列显示
	 */
	public static boolean IsZqSel(Context context, String szZq) {
		// With no stored value, day, week and month are on and the intraday periods are off.
		boolean bDef = "日线".equals(szZq) || "周线".equals(szZq) || "月线".equals(szZq);
		return new tdxSharedReferences(context).getBooleanValue("FxtZqtl_" + szZq, bDef);
	}

	public View GetShowView() {
		return mScrollView;
	}

	public void ExitView() {
	}
}
