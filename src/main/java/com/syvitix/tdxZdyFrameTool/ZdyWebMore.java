/*
 * A toolbar tool that shows details for the current security. It caches code, setcode and name
 * from "SetStkInfo" messages. On click it first offers the futures flow to TdxQhsdjyUtil, and
 * falls back to a lazily created WebMoreDialog. Other toolbar messages close the dialog's trade
 * view, pass login results on, or set a clicked price on the dialog's trading toolbar or the weex
 * module.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看详情Web版
 */
public class ZdyWebMore extends tdxZdyFrameToolBase {
	private String mName;
	/**
	 * Stays -1 until a SetStkInfo message supplies a setcode.
	 */
	private int mSetcode = -1;
	private String mstrCode = "";
	private WebMoreDialog mWebMoreDialog;

	public ZdyWebMore(Context context) {
		super(context);
	}

	@Override
	public void OnBtnClicked(View v) {
		super.OnBtnClicked(v);

		// A false result means the futures flow did not take the click.
		if (!TdxQhsdjyUtil.getInstance().openQhSdjy(mContext, mItemInfo, mSetcode, mstrCode, mName)) {
			// 非期货产品点击查看详情
			if (mWebMoreDialog == null) {
				mWebMoreDialog = new WebMoreDialog(mContext, this);
			}
			mWebMoreDialog.showDialog(mItemInfo, mstrCode, mSetcode, mName);
		}
	}

	@Override
	public String OnToolBarMsgCallBack(String szMsg, String szParam) {
		if (szMsg == null || szMsg.isEmpty()) {
			return "";
		}
		if (szMsg.equals("SetStkInfo")) {
			if (szParam == null) {
				return "";
			}
			JSONObject json;
			try {
				json = new JSONObject(szParam);
				mstrCode = json.optString("zqdm");
				mSetcode = json.optInt("setcode");
				mName = json.optString("zqname");
			} catch (JSONException e) {
				// Malformed JSON leaves the previously cached security in place.
				e.printStackTrace();
			}
		} else if (szMsg.equals("HqggExitGgTrade")) {
			if (mWebMoreDialog != null) {
				mWebMoreDialog.dismissWebMoreDialog();
				mWebMoreDialog.CloseGgTrade();
			}
		} else if (szMsg.equals("LoginSuc")) {
			if (mWebMoreDialog != null && mWebMoreDialog.GetGgJyToolBar()!= null) {
				mWebMoreDialog.GetGgJyToolBar().SetWtActions(szParam);
			}
		}else if(szMsg.equals("ClickPrice")) {
			if (szParam == null) {
				return "";
			}
			JSONObject json;
			try {
				json = new JSONObject(szParam);
				// getString throws when "Price" is missing, so nothing is set in that case.
				String strZxJg = json.getString("Price");
				if (szParam != null && mWebMoreDialog != null && mWebMoreDialog.GetGgJyToolBar()!= null ) {
					mWebMoreDialog.GetGgJyToolBar().SetJyWtPrice(strZxJg);
				}else {
					// Without a dialog toolbar, the price goes to the weex module only when the
					// two-way trade flag is 1.
					if(ZdyToolUtil.getBothWayTradeFlag(mContext) == 1) {
						//港股通
						JSONObject obj = new JSONObject();
						obj.put("WTJG", strZxJg);
						
						tdxAppFuncs.getInstance().SetModuleActions(mContext,"tdxWeexMODULE", "tdxSetWeexSdjyWtPrice",obj.toString(), null, null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Every branch returns an empty string.
		return "";
	}
}
