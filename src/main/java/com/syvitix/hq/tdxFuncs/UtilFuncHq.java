/*
 * Builds open requests for quote screens. These are a Flutter module opened with NativeLandscape
 * set and positioned on a chosen stock in the scroll list, the OpenQdLevel2 view routed to a tab,
 * an OEM listener or a main view, and a Flutter options table page. Parameters travel as JSON
 * strings or Bundle fields. MadeFlutterArray turns compact array rows into keyed stock objects,
 * which CreateFlutterViewQQ then embeds.
 */
package com.syvitix.hq.tdxFuncs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilFuncHq {

	/**
	 * 打开flutter横屏高频界面
	 * @param strStockCode 高频股票
	 */
	public static void openFlutterHp(String strStockCode) {
		JSONObject tdxFlutterRunParam = new JSONObject();
		// The index defaults to 0, so the first list entry is used when the code is absent,
		// unparsable or not found in the list.
		int index = 0;
		String LABELPOS = ""; //高频界面点击情况 PRICE、BS、CHART
		String ZQCODE = ""; //当前股票代码
		int ZQSETCODE = 0; //当前股票市场
		if (strStockCode != null) {
			// A malformed JSON string is ignored, leaving an empty code and market 0, so the
			// search below is skipped.
			try {
				JSONObject stockInfo = new JSONObject(strStockCode);
				LABELPOS = stockInfo.optString("LABELPOS");
				ZQCODE = stockInfo.optString("ZQCODE");
				ZQSETCODE = stockInfo.optInt("ZQSETCODE");
			} catch (Exception exception) {
			}
		}

		JSONObject cParam = new JSONObject();
		JSONObject cOpenParam = new JSONObject();
		try {
			//1.拿到个股滚动列表
			JSONArray ggScrollJsonDataArray = tdxProcessHq.getInstance().GetGgScrollJsonDataArray();
			JSONArray array = SingleInstanceFunc.madeGgScrollJson(ggScrollJsonDataArray);
			//2.循环遍历，拿到对应的index
			if (array != null && !TextUtils.isEmpty(ZQCODE)) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					Object optString = array.opt(i);
					if (optString != null && optString instanceof JSONObject) {
						String zqcode = ((JSONObject) optString).optString("ZQCODE");
						int zqsetcode = ((JSONObject) optString).optInt("ZQSETCODE");
						// Both code and market must match, and the first match wins: entries
						// [{A,0},{A,1}] searched with code A and market 1 give index 1.
						if (TextUtils.equals(zqcode, ZQCODE) && zqsetcode == ZQSETCODE) {
							index = i;
							break;
						}
					}
				}
			}

			// A null array makes JSONObject.put remove the StockList key instead of storing it.
			tdxFlutterRunParam.put("StockList", array);
			tdxFlutterRunParam.put("index", index);
			tdxFlutterRunParam.put("action", LABELPOS);
			cOpenParam.put("tdxFlutterRunParam", tdxFlutterRunParam);
			cParam.put("OpenID", "Flutter_gg_horiz");
			cParam.put("OpenParam", cOpenParam);
			cParam.put("NativeLandscape","1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This call runs even after a JSONException, in which case cParam may be partly filled or
		// empty.
		tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenNativeModule", cParam.toString(), null);
	}

	public static void OpenQdLevel2(String strZqInfo,UIViewBase.tdxViewOemListener l)
	{
		// When configuration enables the tab route, it takes precedence over both the OEM handling
		// and the default handling.
		if( OpenQdpkInTab(strZqInfo) )
			return;
		//OEM用户处理
		if(tdxAppFuncs.getInstance().IsOemMode() && l != null)
		{
			tdxCallBackMsg pMsg = new tdxCallBackMsg("QDLEVLE2VIEW");
			pMsg.SetParam(strZqInfo == null ? "":strZqInfo);
			l.onOemNotify(pMsg.GetMsgObj());
		}
		else
		{
			Bundle pBundle = new Bundle();
			pBundle.putString("zqinfo", strZqInfo == null ? "" : strZqInfo);
			tdxAppFuncs.getInstance().OpenMainView(792133632, 2, pBundle);
		}
	}

	//tabui页盘口
	public static boolean OpenQdpkInTab(String zqInfo)
	{
		// QDPKINTAB defaults to 0 when unset, so the tab route stays off unless it is configured
		// to a nonzero value.
		if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("QDPKINTAB", 0) == 0)
			return false;

		Bundle pBundle = new Bundle();
		pBundle.putString("zqinfo", zqInfo == null ? "" : zqInfo);
		tdxProcessHq.getInstance().OpenUIItemByID("HQ_L2_PKXX", pBundle);
		return true;
	}

	//客户端协议: 打开自定义列表xml，对应flutter中的页面
	public static void CreateFlutterViewQQ(Context pContext, Bundle pBundle) {
		if ((pBundle == null) || (pContext == null))
			return;
		// Missing keys fall back to the string "0" for the market and to an empty code and name.
		String setcode = pBundle.getString("domain", "0");
		String zqcode = pBundle.getString("zqdm", "");
		String zqname = pBundle.getString("name", "");
		String QQList = pBundle.getString("QQList", "");
		JSONArray array = MadeFlutterArray(QQList);
		JSONObject tdxFlutterRunParam = new JSONObject();
		try {
			tdxFlutterRunParam.put("route", "TableViewOptionsPage");
			tdxFlutterRunParam.put("code", zqcode);
			tdxFlutterRunParam.put("set_code", setcode);
			tdxFlutterRunParam.put("name", zqname);
			// An empty QQList makes MadeFlutterArray return null, and an empty string is stored in
			// its place, so the page always receives an array key.
			tdxFlutterRunParam.put("array", array == null ? "" : array);
			// The short-side value from tdxAppFuncs is converted from px to dip with
			// UtilFunc.Px2dip before it is sent.
			tdxFlutterRunParam.put("width", UtilFunc.Px2dip(pContext, tdxAppFuncs.getInstance().GetShortSide()));
		} catch (Exception e) {
		}
		Bundle flutterBundle = new Bundle();
		flutterBundle.putString("tdxFlutterRunParam", tdxFlutterRunParam.toString());
		flutterBundle.putString("tdxFlutterRoute", "TableViewOptionsPage");
		flutterBundle.putInt("haveTopBar", 0);
		// The same bundle is both stored through tdxStaticFuns and passed to OpenMainView on the
		// next line.
		tdxStaticFuns.setFlutterBundle(flutterBundle);
		tdxAppFuncs.getInstance().OpenMainView(839450624, 2, flutterBundle);
	}

	/**
	 * Returns null for an empty input and otherwise a possibly empty array; a parse error stops
	 * the conversion and returns the rows built so far.
	 */
	public static JSONArray MadeFlutterArray(String strQQList) {
		if (TextUtils.isEmpty(strQQList)) return null;
		JSONArray pResultArray = new JSONArray();
		JSONArray pArray = null;
		try {
			pArray = new JSONArray(strQQList);
			int length = pArray.length();
			for (int i = 0; i < length; i++) {
				// Rows that are not arrays are skipped. Each row reads as [market, code, name,
				// longmonth], so [1,"X","N","M"] becomes {ZQSETCODE:1, ZQCODE:"X", ZQNAME:"N",
				// LONGMONTH:"M"}, and missing positions give 0 or "".
				JSONArray pParam = pArray.optJSONArray(i);
				if (pParam == null)
					continue;
				int zqsetcode = pParam.optInt(0);
				String zqcode = pParam.optString(1);
				String zqname = pParam.optString(2);
				String longmonth = pParam.optString(3);
				JSONObject stockInfo = new JSONObject();
				stockInfo.put("ZQSETCODE", zqsetcode);
				stockInfo.put("ZQCODE", zqcode);
				stockInfo.put("ZQNAME", zqname);
				stockInfo.put("LONGMONTH", longmonth);
				pResultArray.put(stockInfo);
			}
		} catch (Exception e) {
		}
		return pResultArray;
	}
}
