/*
 * Routes list-item clicks from a custom frame tool and reads or writes a few trading flags.
 * processItemClick first lets processSpecialID handle fixed item IDs: share popup, add-to-group
 * dialog, two view openers and toolbar messages. When no ID matches, it packs the row's security
 * fields into a Bundle, including a JSON copy under "zqinfo", and passes it to the app's
 * item-click processor. The other static methods read flags from configuration and shared
 * preferences, and one stores the two-way trade flag.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.DialogView.AddToGroupDialog;
import com.syvitix.DialogView.AddToGroupDialogZs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxSfShare;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import org.json.JSONObject;

public class ZdyToolUtil {
	
	public static void processItemClick(Context context, tdxItemInfo itemInfo, tdxZdyFrameToolBase curTool,
			JSONObject jsonObject) {
		// A null row means the list has no data, so the click is ignored.
		if (jsonObject == null) {
			return;// list数据为空时item点击事件屏蔽
		}
		// Special IDs take precedence; once one is handled, the generic dispatch below is skipped.
		boolean bIsSpecialID = ZdyToolUtil.processSpecialID(context, itemInfo, curTool, jsonObject);
		if (bIsSpecialID) {
			return;
		}
		// With a null itemInfo nothing is dispatched; processSpecialID has already returned false
		// for that case.
		if (itemInfo != null) {
			// 判断点击的对象
			tdxZdyListViewClickProcess pItemInfoClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance()
					.GetItemInfoClickProcess();
			Bundle bundle = new Bundle();
			bundle.putString("zqdm", jsonObject.optString("zqdm"));
			bundle.putString("zqname", jsonObject.optString("zqname"));
			bundle.putString("domain", jsonObject.optString("setcode"));
			bundle.putInt("domain", jsonObject.optInt("setcode"));
			bundle.putInt("setcode", jsonObject.optInt("setcode"));
			// HqInfoMaskFlag falls back to 0 when the row lacks it.
			bundle.putInt("HqInfoMaskFlag", jsonObject.optInt("HqInfoMaskFlag", 0));
			// If building the JSON throws, the exception is swallowed and the bundle is still
			// dispatched, just without "zqinfo".
			try {
				JSONObject jObj = new JSONObject();
				jObj.put("zqdm", jsonObject.optString("zqdm"));
				jObj.put("domain", jsonObject.optInt("setcode"));
				jObj.put("setcode", jsonObject.optInt("setcode"));
				jObj.put("zqname", jsonObject.optString("zqname"));
				jObj.put("HqInfoMaskFlag", jsonObject.optInt("HqInfoMaskFlag", 0));
				// The same code, setcode and name are repeated under upper-case keys.
				jObj.put("ZQCODE", jsonObject.optString("zqdm"));
				jObj.put("ZQSETCODE", jsonObject.optInt("setcode"));
				jObj.put("ZQNAME", jsonObject.optString("zqname"));
				bundle.putString("zqinfo", jObj.toString());
			} catch (Exception e) {
			}
			pItemInfoClickProcess.onClickZdyListItem(itemInfo, bundle);
		}

	}

	// 处理固定的itemid点击
	private static boolean processSpecialID(Context context, tdxItemInfo itemInfo, tdxZdyFrameToolBase curTool,
			JSONObject jsonObject) {
		// A null item or ID counts as not special, so the caller goes on to its generic path.
		if (itemInfo == null || itemInfo.mstrID == null) {
			return false;
		}
		boolean bIsSpecialID;
		int iColNum;
		String colNum;
		switch (itemInfo.mstrID) {
		case "GGMore1":
		case "GGMore":
			try {
				tdxXwtjUtil.getInstance().addGGShare();
				tdxSfShare gdsfShare = new tdxSfShare(context);
				gdsfShare.setCurStkInfo(jsonObject.optString("zqdm"), jsonObject.optInt("setcode"),
						jsonObject.optString("zqname"));
				colNum = itemInfo.getRunParamValue("ColNum");
				// ColNum applies only when it is non-empty digits, e.g. "4" sets four grid
				// columns. An empty or non-numeric value keeps the default, and a digit string too
				// large for an int makes parseInt throw into the catch below, so the popup is not
				// shown.
				if (!TextUtils.isEmpty(colNum) && TextUtils.isDigitsOnly(colNum)) {
					iColNum = Integer.parseInt(colNum);
					gdsfShare.setGridColumNum(iColNum);
				}
				gdsfShare.ShowPopViewFromBottom(itemInfo.mstrID, true, null);

			} catch (Exception e) {
			}
			// Reported as handled even when the share popup failed inside the try.
			bIsSpecialID = true;
			break;
		case "GGMORE_ZXGFZ":
			openAndAddToGroup(context, jsonObject);
			bIsSpecialID = true;
			break;
		case "GGMORE_XSFXT":
			openXsFxt(jsonObject);
			bIsSpecialID = true;
			break;
		case "GGMORE_ZQTL":
			OpenFxtZqtl(jsonObject);
			bIsSpecialID = true;
			break;
		case "GGMORE_ZWPCM":
		case "FXTQJTJ":
		case "FXTCMFB":
			// These IDs are forwarded to the current tool's toolbar listener with an empty
			// parameter.
			curTool.SendToolBarListener(itemInfo.mstrID, "");
			bIsSpecialID = true;
			break;
		default:
			bIsSpecialID = false;
			break;
		}
		return bIsSpecialID;
	}

	private static void openAndAddToGroup(Context context, JSONObject jsonObject) {
		// ZXGGROUPWEB at its default 0 picks AddToGroupDialog; any other value picks
		// AddToGroupDialogZs. Both get the same code and setcode.
		int iAddZxgGroup = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGGROUPWEB", 0);
		if (iAddZxgGroup == 0) {
			// 弹出自选股分组选择框
			AddToGroupDialog mAddToGroupDialog = new AddToGroupDialog(context);
			mAddToGroupDialog.SetZxgInfo(jsonObject.optString("zqdm"), jsonObject.optInt("setcode"));
			mAddToGroupDialog.showDialog();
		} else {
			AddToGroupDialogZs mAddToGroupDialog = new AddToGroupDialogZs(context);
			mAddToGroupDialog.SetZxgInfo(jsonObject.optString("zqdm"), jsonObject.optInt("setcode"));
			mAddToGroupDialog.showDialog();
		}
	}

	// 分析图
	private static void openXsFxt(JSONObject jsonObject) {
		// The row's setcode is sent as "domain" in the ZQINFO JSON handed to the opened view.
		JSONObject obj = new JSONObject();
		try {
			obj.put("zqdm", jsonObject.optString("zqdm"));
			obj.put("zqname", jsonObject.optString("zqname"));
			obj.put("domain", jsonObject.optInt("setcode"));
		} catch (Exception e) {

		}
		Bundle bundle = new Bundle();
		bundle.putString("ZQINFO", obj.toString());
		tdxAppFuncs.getInstance().OpenMainView(792920064, 2, bundle);
	}

	// 分析图
	private static void OpenFxtZqtl(JSONObject jsonObject) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("zqdm", jsonObject.optString("zqdm"));
			obj.put("zqname", jsonObject.optString("zqname"));
			obj.put("domain", jsonObject.optInt("setcode"));
		} catch (Exception e) {

		}
		Bundle bundle = new Bundle();
		bundle.putString("ZQINFO", obj.toString());
		// Differs from openXsFxt only by this StatusBarFlag of 1 and the view identifier.
		bundle.putInt("StatusBarFlag", 1);
		tdxAppFuncs.getInstance().OpenMainView(386072576, 2, bundle);
	}

	// 获取盘后交易标识
	public static int getHqggFlag(Context mContext) {
		int iHqggFlag = 0;
		// 针对双向交易场景 在BothWayTradeMode=0才启用
		int iBothWayTradeMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("BothWayTradeMode", 0);
		// The stored flag is read only when BothWayTradeMode is 0; otherwise 0 is returned without
		// touching preferences.
		if (iBothWayTradeMode == 0) {
			SharedPreferences sp = mContext.getSharedPreferences("SHARED_HQGGBJJY_FLAG", Context.MODE_PRIVATE);
			iHqggFlag = sp.getInt("HQGGBJJY_FLAG", 0);
		}
		return iHqggFlag;
	}

	// 获取港股通双向交易标识
	public static int getBothWayTradeFlag(Context mContext) {
		int iBothWayTradeFlag = 0;
		tdxSharedReferences pref = new tdxSharedReferences(mContext);
		// Returns 0 when the flag was never stored.
		iBothWayTradeFlag = pref.getIntValue("BothWayTrade_Flag", 0);
		return iBothWayTradeFlag;

	}

	// 设置港股通双向交易标识
	public static void setBothWayTradeFlag(Context mContext, int iBothWayTradeFlag) {
		tdxSharedReferences pref = new tdxSharedReferences(mContext);
		pref.putValue("BothWayTrade_Flag", iBothWayTradeFlag);
	}

	// 获取当前在交易控制/暂停交易/盘后的状态
	public static int getHqggBjjyFlag() {
		// Defaults to 1 when the configuration has no HqggBjjyFlag.
		return tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggBjjyFlag", 1);
	}

}
