/*
 * Dispatches a JSON notification by its MSGTYPE field, compared case-insensitively, to one of
 * three UI actions: sending a handler message and locking portrait orientation, opening a main
 * view with the PARAM0 payload wrapped in a callback message, or opening a configured item found
 * by its key. onProcessNotify returns PROCESSED_FINISH when a branch acts and 0 otherwise, which
 * covers null input, unknown types, a missing Activity and JSON errors.
 */
package com.syvitix.hq.tdxFuncs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessTdxMsg {
	/**
	 * Returned when a branch acts on the message; 0 signals that the message was not handled.
	 */
	public static final int PROCESSED_FINISH 	= 1;	//已处理完毕

	public static int onProcessNotify(Context context, JSONObject jsonObject) {
		if (context == null || jsonObject == null) {
			return 0;
		}
		try {
			Activity activity = null;
			if (context instanceof Activity) {
				activity = (Activity) context;
			}
			// getString throws JSONException when MSGTYPE is missing, and the catch then turns
			// that into a return of 0.
			String pStrMsgType = jsonObject.getString("MSGTYPE");
			if (pStrMsgType.equalsIgnoreCase("GGHPCLOSE")) {
				// With a non-Activity context this branch does nothing and the method falls
				// through to return 0.
				if (activity != null) {
					tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					return PROCESSED_FINISH;
				}
			} else if (pStrMsgType.equalsIgnoreCase("GGHPVIEW")) {
				if (activity != null) {
					tdxAppFuncs.getInstance().SetTdxHpClickHintFlag(false);
					tdxCallBackMsg pMsg = new tdxCallBackMsg("gghpxx");
					// PARAM0 is required: if it is absent, getString throws after the hint flag
					// has already been cleared, and the method returns 0.
					pMsg.SetParam(jsonObject.getString("PARAM0"));
					Bundle bundle = new Bundle();
					bundle.putString("GGHPXX", pMsg.GetMsgString());
					bundle.putBoolean("tdxHpActivityType", true);
					tdxAppFuncs.getInstance().OpenMainView(789053440, 2, bundle);
					// Only tdxMainActivity is switched to landscape; other activities still open
					// the view but keep their orientation.
					if (activity instanceof tdxMainActivity) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					return PROCESSED_FINISH;
				}
			}else if(pStrMsgType.equalsIgnoreCase("OPENUIConfigID")){
			    String configKey = jsonObject.getString("PARAM0");
			    tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(configKey);
			    // This branch needs no Activity, and an unknown key is not an error: nothing
			    // opens, but PROCESSED_FINISH is still returned.
			    if(itemInfo != null) {
                    tdxZdyListViewClickProcess clickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
                    clickProcess.onClickZdyListItem(itemInfo,null);
                }
                return PROCESSED_FINISH;
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
