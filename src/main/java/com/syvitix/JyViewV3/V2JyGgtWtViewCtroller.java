/*
 * Builds Hong Kong Connect request parameters and sends them through the inherited SendJyReq. Each
 * request carries its own tag so its answer can be told apart. Every request starts from HkParam.
 * The 1450 order then adds a quantity and merges extra JSON keys over those parameters, and it is
 * the only request sent with the last flag true. A click on control 2 opens the inherited chooser
 * over the Connect order modes and hands the chosen mode to the view's SetTdxBjfs.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.view.View;

import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyViewCtroller;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 港股通委托界面的控制器: 港股行情 (102), 委托信息 (1452), 可买 (1452, 按价格), 委托 (1450),
 * 以及港股通报价方式的选择 (控件2); 帐号类别 40 沪港通, 41 深港通
 */
public class V2JyGgtWtViewCtroller extends V2JyViewCtroller {
    private static final int ID_COMMBJFS = 2;

    private final V2JyWtBaseView2 mWtView;

    public V2JyGgtWtViewCtroller(Context context, V2JyBaseView view) {
        super(context, view);
        mbWtErrAsAns = true;
        // The cast needs the view to be a V2JyWtBaseView2 or a subclass; any other view throws
        // ClassCastException at construction.
        mWtView = (V2JyWtBaseView2) view;
    }

    /**
     * Every value is stored as a string, and a null price becomes an empty string, so key 145 is
     * always present. A JSONException is only printed, and the object filled so far is still
     * returned.
     */
    private static JSONObject HkParam(String szCode, int nMmbz, int nBjfs, String szPrice, int nZhlb) {
        JSONObject theParam = new JSONObject();
        try {
            theParam.put("140", szCode);
            theParam.put("130", String.valueOf(nMmbz));
            theParam.put("166", String.valueOf(nBjfs));
            theParam.put("145", szPrice == null ? "" : szPrice);
            theParam.put("125", String.valueOf(nZhlb));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theParam;
    }

    public void ReqGghq102(String szCode) {
        // Direction 0, mode 0, an empty price and account type -1 are placeholders, the same ones
        // ReqGghq178 uses.
        SendJyReq("102", HkParam(szCode, 0, 0, "", -1), "sccx_102", false);
    }

    /**
     * 港股通代码查询: 每个可交易的帐号类别 (40 沪港通, 41 深港通) 一行
     */
    public void ReqGghq178(String szCode) {
        SendJyReq("178", HkParam(szCode, 0, 0, "", -1), "scinfo_178", false);
    }

    public void ReqGgtInfo1452(String szCode, int nMmbz, int nBjfs, String szPrice, int nZhlb) {
        SendJyReq("1452", HkParam(szCode, nMmbz, nBjfs, szPrice, nZhlb), "ggt_info", false);
    }

    /**
     * 按价格查可买数量
     */
    public void ReqKmInfo(String szCode, int nMmbz, int nBjfs, String szPrice, int nZhlb) {
        // This uses the same function number and parameters as ReqGgtInfo1452; only the tag
        // differs, so its answer can be told apart from the info answer.
        SendJyReq("1452", HkParam(szCode, nMmbz, nBjfs, szPrice, nZhlb), "ggtmk_info", false);
    }

    public void ReqGgtWtjy1450(String szCode, int nMmbz, String szPrice, String szQty, int nBjfs, int nZhlb, String szJson) {
        JSONObject theParam = HkParam(szCode, nMmbz, nBjfs, szPrice, nZhlb);
        try {
            theParam.put("144", szQty);
            // A null or empty szJson parses as an empty object, so nothing is merged. Keys from
            // szJson are put after the base keys, so a duplicate key such as 144 replaces the
            // argument value. If szJson is not valid JSON, merging stops inside the try and the
            // order is still sent with the keys put so far.
            JSONObject theExt = new JSONObject(szJson == null || szJson.isEmpty() ? "{}" : szJson);
            for (java.util.Iterator<String> it = theExt.keys(); it.hasNext(); ) {
                String szKey = it.next();
                theParam.put(szKey, theExt.get(szKey));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendJyReq("1450", theParam, "ggt_wtjy", true);
    }

    @Override
    public void onViewClick(View view) {
        // Clicks on any other control are ignored.
        if (view.getId() != ID_COMMBJFS)
            return;
        ShowBjfsChooser(tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetGgtWtfs(), mWtView::SetTdxBjfs);
    }
}
