/*
 * Builds its content from a JSON array of {Name,Value} items and shows it in a popup dropped below
 * an anchor view. InitInfo must run before ShowPopWindow, which otherwise does nothing. SetData
 * then refreshes only the value texts, in the order InitInfo built them. The popup is made on
 * first show and kept. Its dismissal is reported to the close listener and, in OEM mode, to the
 * OEM listener.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 个股行情头的"更多"弹框: 在行情头下方两列显示更多信息 [{Name,Value}] (成交额、量比、市值等), 点击框外关闭
 */
public class V2HqggMorePop {
	private static final String COLOR_DOMAIN = "HqggMorePop";

	public interface OnClosePopListener {
		void ClosePop();
	}

	private final Context mContext;
	private PopupWindow mPopWindow = null;
	private LinearLayout mLayout = null;
	/**
	 * Holds the value texts in creation order; these are the only views SetData changes.
	 */
	private final ArrayList<TextView> mValueViews = new ArrayList<>();
	private OnClosePopListener mOnClosePopListener = null;
	private UIViewBase.tdxViewOemListener mOemListener = null;

	public V2HqggMorePop(Context context) {
		mContext = context;
	}

	public void SetOnClosePopListener(OnClosePopListener listener) {
		mOnClosePopListener = listener;
	}

	//OEM 模式下关闭时通知主程序 HQGGMOREPOPCLOSE
	public void SetViewOemListener(UIViewBase.tdxViewOemListener listener) {
		mOemListener = listener;
	}

	/**
	 * 按更多信息建各项 (名称 值), 两项一行
	 */
	public void InitInfo(String szData) {
		JSONArray theItems = ParseItems(szData);
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(COLOR_DOMAIN, "BackColor"));
		int nEdge = tdxAppFuncs.getInstance().GetValueByVRate(10);
		mLayout.setPadding(nEdge, nEdge / 2, nEdge, nEdge / 2);
		// Rebuilding drops the old value views, so SetData addresses only the new ones.
		mValueViews.clear();
		LinearLayout theRow = null;
		for (int i = 0; i < theItems.length(); i++) {
			JSONObject theItem = theItems.optJSONObject(i);
			if (theItem == null)
				continue;
			// Each item adds a name and a value, so four children means two items per row. Five
			// items give three rows, the last holding one item.
			if (theRow == null || theRow.getChildCount() >= 4) {
				theRow = new LinearLayout(mContext);
				theRow.setOrientation(LinearLayout.HORIZONTAL);
				mLayout.addView(theRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						tdxAppFuncs.getInstance().GetValueByVRate(32)));
			}
			TextView theName = NewText(theItem.optString("Name"), "TxtColor", Gravity.LEFT);
			TextView theValue = NewText(theItem.optString("Value"), "ValueColor", Gravity.RIGHT);
			theRow.addView(theName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			// Name and value share the row by weights 1 and 1.3, so a row holding only one item
			// spreads it over the full width.
			theRow.addView(theValue, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.3f));
			mValueViews.add(theValue);
		}
		// A popup that already exists takes the new layout; otherwise ShowPopWindow uses it on
		// first show.
		if (mPopWindow != null)
			mPopWindow.setContentView(mLayout);
	}

	/**
	 * 更新各项的值 (项的顺序同 InitInfo)
	 */
	public void SetData(String szData) {
		JSONArray theItems = ParseItems(szData);
		// Stops at the shorter of the items and the value views, so extra items are ignored and
		// missing ones leave the old text.
		for (int i = 0; i < theItems.length() && i < mValueViews.size(); i++) {
			JSONObject theItem = theItems.optJSONObject(i);
			if (theItem != null)
				mValueViews.get(i).setText(theItem.optString("Value"));
		}
	}

	public void ShowPopWindow(View anchor, int nYOffset) {
		if (mLayout == null || anchor == null)
			return;
		if (mPopWindow == null) {
			// Focusable, with a background and outside touch, so a tap outside the popup dismisses
			// it.
			mPopWindow = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopWindow.setBackgroundDrawable(new ColorDrawable(tdxColorSetV2.getInstance().GetTdxColorSet(COLOR_DOMAIN, "BackColor")));
			mPopWindow.setOutsideTouchable(true);
			mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mOnClosePopListener != null)
						mOnClosePopListener.ClosePop();
					// The OEM notice is sent only in OEM mode, after the close listener.
					if (mOemListener != null && tdxAppFuncs.getInstance().IsOemMode())
						mOemListener.onOemNotify(new tdxCallBackMsg("HQGGMOREPOPCLOSE").GetMsgObj());
				}
			});
		}
		// A second call while the popup is showing does not reposition it; nYOffset moves it down
		// from the anchor's bottom edge.
		if (!mPopWindow.isShowing())
			mPopWindow.showAsDropDown(anchor, 0, nYOffset);
	}

	private TextView NewText(String szText, String szColorKey, int nGravity) {
		TextView theText = new TextView(mContext);
		theText.setGravity(nGravity | Gravity.CENTER_VERTICAL);
		theText.setSingleLine(true);
		theText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(36));
		theText.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(COLOR_DOMAIN, szColorKey));
		theText.setText(szText);
		return theText;
	}

	private static JSONArray ParseItems(String szData) {
		try {
			// Text that does not parse gives an empty array, so InitInfo builds an empty panel and
			// SetData changes nothing.
			return new JSONArray(szData);
		} catch (Exception e) {
			return new JSONArray();
		}
	}
}
