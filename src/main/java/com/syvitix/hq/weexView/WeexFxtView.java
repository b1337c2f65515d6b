/*
 * Embeds the mobileFxt control in a vertical layout and drives it from JSON messages sent by a
 * Weex page. SendCallBackMsg dispatches on MSGTYPE: "refreshview" sets code, name and domain and
 * refreshes, "MT_HQ_WeexChangeFxtZq" passes a ZQAction to ResetZq, and "MT_HQ_WeexSetFxtZb" places
 * a preview code in assist pane 0 or 1. The ini codes read at construction are kept so that, on
 * exit after a preview, both panes and the ini entries are restored and the native preview is
 * cleared.
 */
package com.syvitix.hq.weexView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.hq.tdxStruct.HqStruct;
import com.syvitix.tdxUtil.tdxLogOut;

import org.json.JSONObject;

public class WeexFxtView extends UIViewBase {
	private LinearLayout mlayout = null;
	private mobileFxt mCtrlFxt = null;
	private String mszZqdm = "";
	private String mszZqmc = "";
	private int mSetcode = 0;
	private boolean mbPreviewZB = false;
	/**
	 * Snapshots of the ini codes for panes 0 and 1, taken in the constructor before any preview
	 * changes them; ProcessExit writes them back.
	 */
	private HqStruct.ZbInfo mZbInFileAssit0 = null;
	private HqStruct.ZbInfo mZbInFileAssit1 = null;

	public WeexFxtView(Context context) {
		super(context);
		mZbInFileAssit0 = new HqStruct.ZbInfo(IniFileFunc.GetFxtZbAcCode(0), 0);
		mZbInFileAssit1 = new HqStruct.ZbInfo(IniFileFunc.GetFxtZbAcCode(1), 1);
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		mHandler = handler;
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mlayout);
		mCtrlFxt = new mobileFxt(context);
		// nNativeViewPtr comes from UIViewBase and ties the control to the native view.
		mCtrlFxt.InitControl(View.generateViewId(), nNativeViewPtr, handler, context, this);
		mCtrlFxt.SetToNoTapUI();
		mCtrlFxt.SetShowRcNum(2);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mlayout.addView(mCtrlFxt, layoutParams);
		return mlayout;
	}

	@Override
	public int onNotify(int type, tdxParam param, long time) {
		return super.onNotify(type, param, time);
	}

	@Override
	public int SendCallBackMsg(JSONObject jsInfo) {
		if (jsInfo == null) {
			return -1;
		}
		// A missing MSGTYPE gives "", which matches no branch; any non-null message returns 1
		// whether handled or not, and only null returns -1.
		String szMsgType = jsInfo.optString("MSGTYPE");
		if (UtilFunc.ContentEquals(szMsgType, "refreshview")) {
			ProcessMsgRefresh(jsInfo);
		}
		else if (UtilFunc.ContentEquals(szMsgType, "MT_HQ_WeexChangeFxtZq")) {
			ProcessMsgWeexChangeFxtZq(jsInfo);
		} else if (UtilFunc.ContentEquals(szMsgType, "MT_HQ_WeexSetFxtZb")) {
			ProcessMsgWeexSetFxtZb(jsInfo);
		}
		return 1;
	}

	private void ProcessMsgRefresh(JSONObject jsInfo) {
		if (jsInfo != null) {
			// Missing keys overwrite the previous values with "" and 0.
			mszZqdm = jsInfo.optString("zqdm", "");
			mszZqmc = jsInfo.optString("zqname", "");
			mSetcode = jsInfo.optInt("domain", 0);

			if (mCtrlFxt != null) {
				mCtrlFxt.SetHqCtrlStkInfoEx(mszZqdm, mszZqmc, mSetcode);
				mCtrlFxt.CtrlRefresh();
			}
		}
	}

	private void ProcessMsgWeexChangeFxtZq(JSONObject jsInfo) {
		if (jsInfo != null) {
			JSONObject jsParm = GetParam0(jsInfo);
			if (jsParm == null) {
				return;
			}
			String szAction = jsParm.optString("ZQAction");
			if (UtilFunc.IsEmpty(szAction)) {
				return;
			}
			if (mCtrlFxt != null) {
				// The action reaches the control only when UtilFunc.IsFxtZq accepts it.
				if (UtilFunc.IsFxtZq(szAction)) {
					mCtrlFxt.ResetZq(szAction);
				}
			}
		}
	}

	/**
	 * PARAM0 is expected as a JSON string; a missing or empty value or malformed JSON returns
	 * null, so the caller does nothing.
	 */
	private JSONObject GetParam0(JSONObject jsInfo) {
		if (jsInfo != null) {
			try {
				String szParam = jsInfo.optString("PARAM0");
				if (!UtilFunc.IsEmpty(szParam)) {
					return new JSONObject(szParam);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private void ProcessMsgWeexSetFxtZb(JSONObject jsInfo) {
		if (jsInfo != null) {
			JSONObject jsParm = GetParam0(jsInfo);
			if (jsParm == null) {
				return;
			}
			String szPreviewZBCode = jsParm.optString("code");
			int nIsAssit1 = jsParm.optInt("assit");
			// preview defaults to 1 when absent; any other value skips the reset but the log below
			// still runs.
			int nIsPreviewZb = jsParm.optInt("preview", 1);

			if (UtilFunc.IsEmpty(szPreviewZBCode)) {
				return;
			}
			if (mCtrlFxt != null) {
				if (nIsPreviewZb == 1) {
					mbPreviewZB = true;
					// Any non-zero assit maps to pane 1, e.g. assit 2 becomes 1.
					nIsAssit1 = nIsAssit1 == 0 ? 0 : 1;
					// The other pane is first set to a fixed code: previewing into pane 0 puts
					// "VOL" in pane 1, previewing into pane 1 puts "MA" in pane 0.
					if (nIsAssit1 == 0) {
						mCtrlFxt.ResetZb(1, "VOL");
					} else {
						mCtrlFxt.ResetZb(0, "MA");
					}
					mCtrlFxt.ResetZb(nIsAssit1, szPreviewZBCode);
				}
				tdxLogOut.e("weex", "===FxtWeex=ZbPreviewSet:"  + szPreviewZBCode + "=Assit:" + nIsAssit1);
			}
		}
	}

	@Override
	public View GetShowView() {
		return mlayout;
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
	}

	@Override
	public void ExitView() {
		// Restoring runs before the base class exit.
		ProcessExit();
		super.ExitView();
	}

	private void ProcessExit() {
		// Nothing is restored unless a preview was applied during this view's lifetime.
		if (!mbPreviewZB) {
			return;
		}
		if (mZbInFileAssit0 == null || mZbInFileAssit1 == null) {
			return;
		}
		if (mCtrlFxt != null) {
			mCtrlFxt.ResetZb(0, mZbInFileAssit0.mAcCode);
			mCtrlFxt.ResetZb(1, mZbInFileAssit1.mAcCode);
		}
		// Writes the constructor snapshots back to the ini for both panes, then clears the native
		// preview state.
		IniFileFunc.WriteFxtZbAcCode(mZbInFileAssit0.mAcCode, 0);
		IniFileFunc.WriteFxtZbAcCode(mZbInFileAssit1.mAcCode, 1);
		NativeFunc.AS_ClearPreviewZb();
		tdxLogOut.e("weex", "===FxtWeex=ZbInFileAssit0:" + mZbInFileAssit0.mAcCode + "=ZbInFileAssit1:" + (mZbInFileAssit1.mAcCode));
	}

	@Override
	public void onHqRefresh() {

	}

	@Override
	public void setBundleData(Bundle data) {

	}
}
