/*
 * Turns stock-order screen actions into trade requests and quote lookups, and hands the answers
 * back to the order view. Query and order methods build a JSON parameter object and pass it to
 * SendJyReq with a reply tag. OnJyAns keeps only the reply tagged scinfo_178, which GetScinfo2
 * later scans. Order requests share WtParam, which adds the current shareholder code and merges
 * the view's extra JSON. Quote lookups go through SendCombHq on the quote session and call back
 * the view's OnQueryHqGpdmResult. mCurBjfsList holds the quote methods the chooser offers, and the
 * SetList methods replace it for each market.
 */
package com.syvitix.JyViewV4;

import android.content.Context;
import android.view.View;

import com.syvitix.JyViewV3.V2JyWtBaseView2;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tdxmobile.ProtocolMp;

/**
 * 股票委托界面的控制器: 证券查询 (178, 102), 可买可卖 (110, 1114), 证券与资金信息 (1124, 1386),
 * 委托 (202, 1384), 新股列表, 盘口的行情查询, 以及报价方式的选择 (控件2)
 */
public class V4JyWtViewCtroller extends V2JyViewCtroller {
    /**
     * View id of the quote-method control; only clicks from a view with this id can open the
     * chooser.
     */
    private static final int ID_COMMBJFS = 2;

    /**
     * 信用业务: 是否融资融券 (否则为担保品) 及其名称
     */
    public static class tdxRzrq {
        public boolean mstrRzrqNo;
        public String mstrRzrqName;

        tdxRzrq(boolean bRzrq, String szName) {
            mstrRzrqNo = bRzrq;
            mstrRzrqName = szName;
        }
    }

    /**
     * The same view passed to the base class, cast once here; the constructor throws
     * ClassCastException for any view that is not a V2JyWtBaseView2.
     */
    private final V2JyWtBaseView2 mWtView;
    /**
     * Last 178 answer, null until one arrives; each new 178 answer replaces the previous one.
     */
    private JIXCommon mScinfo178 = null;
    /**
     * Starts with only the default method, so the chooser stays closed until a SetList method
     * supplies at least two.
     */
    private List<tdxBjfsMan.tdxBjfs> mCurBjfsList = new ArrayList<>();

    public V4JyWtViewCtroller(Context context, V2JyBaseView view) {
        super(context, view);
        mWtView = (V2JyWtBaseView2) view;
        mCurBjfsList.add(tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs());
    }

    public void ReqQueryIPO(String szCode, String szParam) {
        SendJyReq("query_ipo", new JSONObject(), "query_ipo", false);
    }

    public void ReqGghq178(String szCode) {
        SendJyReq("178", Param("140", szCode), "scinfo_178", false);
    }

    public void ReqGghq102(String szCode, String szSetCode) {
        SendJyReq("102", Param("140", szCode, "100", szSetCode), "sccx_102", false);
    }

    public void ReqJskms110(String szCode, String szKyzj, String szWtjg, int nMmbz) {
        ReqJskms110(szCode, szKyzj, szWtjg, nMmbz, 0, 1);
    }

    public void ReqJskms110(String szCode, String szKyzj, String szWtjg, int nMmbz, int nBjfs, int nFlag) {
        SendJyReq("110", Param("140", szCode, "145", szWtjg, "130", nMmbz, "166", nBjfs), "jskms_110", false);
    }

    /**
     * 国债回购的可交易数量 (110)
     */
    public void ReqGzhgJskms110(String szCode, String szKyzj, String szWtjg, int nMmbz, int nBjfs, int nType) {
        // Negative quote methods are clamped to 0 (e.g. -1 becomes 0) before the plain 110 request
        // is sent.
        ReqJskms110(szCode, szKyzj, szWtjg, nMmbz, Math.max(nBjfs, 0), 1);
    }

    public void ReqGzhgJskms110(String szCode, String szKyzj, String szWtjg, int nMmbz, int nBjfs, int nType, int nFlag) {
        ReqGzhgJskms110(szCode, szKyzj, szWtjg, nMmbz, nBjfs, nType);
    }

    /**
     * 查询功能 nFuncID (如 1114 股份), 应答标记为 szSendMark
     */
    public void ReqJsCx(int nFuncID, String szSendMark, String szParam) {
        SendJyReq(String.valueOf(nFuncID), new JSONObject(), szSendMark, false);
    }

    public void ReqJsCx(int nFuncID, String szSendMark, String szParam, int nFlag) {
        ReqJsCx(nFuncID, szSendMark, szParam);
    }

    public void ReqZqxx1124(String szCode, int nTsfx, int nType, int nMmbz, String szParam, int nFlag) {
        SendJyReq("1124", Param("140", szCode, "130", nMmbz), "zqxx_1124", false);
    }

    public void ReqZqxx1386(String szCode, int nBjfs, int nMmbz, String szWtjg, String szWtsl, int nFlag, String szParam) {
        SendJyReq("1386", Param("140", szCode, "166", nBjfs, "130", nMmbz, "145", szWtjg), "cdrxxcx_1386", false);
    }

    public void ReqGpwt202(String szCode, String szWtjg, String szWtsl, int nMmbz, int nBjfs, String szJydw,
                           String szJsonParam, int nFlag, String szZkq) {
        // Only the three order requests (202, extended 202 and 1384) pass true; every query in
        // this class passes false.
        SendJyReq("202", WtParam(szCode, szWtjg, szWtsl, nMmbz, nBjfs, szJsonParam), "gpwt_202", true);
    }

    /**
     * 带交易单位 (1 手, 2 张) 的委托
     */
    public void ReqGpwt202_extend(String szCode, String szWtjg, String szWtsl, int nMmbz, int nBjfs, int nJydw,
                                  String szJsonParam, int nFlag, String szZkq) {
        JSONObject theParam = WtParam(szCode, szWtjg, szWtsl, nMmbz, nBjfs, szJsonParam);
        try {
            // Put after WtParam, so this value replaces any jydw key from the view's extra JSON; a
            // JSONException here is only printed, and the order is still sent.
            theParam.put("jydw", String.valueOf(nJydw));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendJyReq("202", theParam, "gpwt_202", true);
    }

    public void ReqGpwt1384(String szCode, String szWtjg, String szWtsl, int nMmbz, int nBjfs, String szJsonParam, int nFlag) {
        SendJyReq("1384", WtParam(szCode, szWtjg, szWtsl, nMmbz, nBjfs, szJsonParam), "cdrywcz_1384", true);
    }

    // 委托参数: 代码, 价格, 数量, 买卖标志, 报价方式, 当前股东, 及界面给的附加项
    private JSONObject WtParam(String szCode, String szWtjg, String szWtsl, int nMmbz, int nBjfs, String szJsonParam) {
        tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        // Falls back to an empty shareholder code when there is no current user or the user has no
        // shareholder info.
        String szGddm = theUserInfo != null && theUserInfo.mGdInfo != null ? theUserInfo.mGdInfo.mstrGddm : "";
        JSONObject theParam = Param("140", szCode, "145", szWtjg, "144", szWtsl, "130", nMmbz, "166", nBjfs, "123", szGddm);
        try {
            // Null or empty extra JSON merges nothing; malformed JSON throws before the loop, so
            // the request keeps only the base fields.
            JSONObject theExt = szJsonParam == null || szJsonParam.isEmpty() ? new JSONObject() : new JSONObject(szJsonParam);
            for (java.util.Iterator<String> it = theExt.keys(); it.hasNext(); ) {
                String szKey = it.next();
                // put replaces existing keys, so an extra key equal to a base field ID overrides
                // the value built above.
                theParam.put(szKey, theExt.get(szKey));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theParam;
    }

    @Override
    protected void OnJyAns(String szTag, JIXCommon theJIXComm) {
        // Only the 178 answer is cached; replies with any other tag are ignored here.
        if ("scinfo_178".equals(szTag))
            mScinfo178 = theJIXComm;
    }

    /**
     * 最近一次178应答中市场为 nScflag 的代码的市场信息 (tdxScinfo2 的JSON), 没有时为空串
     */
    public String GetScinfo2(String szZqmc, String szZqdm, int nScflag) {
        // Rows are 1-based, so MoveToLine runs from 1 through GetTotalReturn inclusive; with no
        // cached answer the loop never runs and the result is the empty string.
        for (int i = 1; mScinfo178 != null && i <= mScinfo178.GetTotalReturn(); i++) {
            mScinfo178.MoveToLine(i);
            // A row matches only when both the code and the market agree, and the first matching
            // row wins.
            if (!mScinfo178.GetItemValueFromID(140).equals(szZqdm) || mScinfo178.GetItemLongValueFromID(100) != nScflag)
                continue;
            String szStep = mScinfo178.GetItemValueFromID(226);
            int nGzbz = mScinfo178.GetItemLongValueFromID(958);
            // Decimal places are the digits after the point in the step text: "0.001" gives 5 - 1
            // - 1 = 3, and text without a point gives 2. A gzbz of 0 or more gives unit 张, a
            // negative one gives 股.
            return Param("sc", nScflag, "zhlb", mScinfo178.GetItemLongValueFromID(125), "gzbz", nGzbz,
                    "xs", szStep.contains(".") ? szStep.length() - szStep.indexOf('.') - 1 : 2,
                    "xsdw", mScinfo178.GetItemLongValueFromID(187), "bz", mScinfo178.GetItemLongValueFromID(132),
                    "jldw", nGzbz >= 0 ? "张" : "股").toString();
        }
        return "";
    }

    /**
     * nFunNo 0 为融资买入, 1 为担保品买入
     */
    public tdxRzrq GetCurBuyTdxRzrq(int nFunNo) {
        // 0 selects financing, and any other number, not only 1, selects collateral; each call
        // returns a new object.
        return nFunNo == 0 ? new tdxRzrq(true, "融资买入") : new tdxRzrq(false, "担保品买入");
    }

    public tdxRzrq GetCurSellTdxRzrq(int nFunNo) {
        // Same rule for selling: 0 is securities lending, any other number is collateral.
        return nFunNo == 0 ? new tdxRzrq(true, "融券卖出") : new tdxRzrq(false, "担保品卖出");
    }

    /**
     * 缺省的折扣券: 帐户没有折扣券
     */
    public tdxV2JyUserInfo.XyZkqInfo GetDefaultZkq() {
        // Callers receive null here, so they must handle the no-coupon case themselves.
        return null;
    }

    public void SetListCurABBjfs(int nSetCode) {
        // Takes the manager's list for this market as returned; with fewer than two entries the
        // chooser stays closed.
        mCurBjfsList = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetAbBjfsList(nSetCode);
    }

    /**
     * 科创板: 按证券信息的委托方式
     */
    public void SetListCurKcbBjfs() {
        // Copied into a new ArrayList, so adding the default below leaves the manager's list
        // unchanged; the resulting list is never empty.
        mCurBjfsList = new ArrayList<>(tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetJyAbBjfsList());
        if (mCurBjfsList.isEmpty())
            mCurBjfsList.add(tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs());
    }

    public void SetListCurJyBjfs() {
        // Uses the same rule as SetListCurKcbBjfs.
        SetListCurKcbBjfs();
    }

    @Override
    public void onViewClick(View view) {
        // With fewer than two methods there is nothing to choose, so the tap is ignored; the
        // method picked in the chooser goes straight to the view's SetTdxBjfs.
        if (view.getId() != ID_COMMBJFS || mCurBjfsList.size() < 2)
            return;
        ShowBjfsChooser(mCurBjfsList, mWtView::SetTdxBjfs);
    }

    /**
     * 代码在沪深两市的证券: 结果为 ["[市场,代码,名称]",..] 交给 OnQueryHqGpdmResult("HQREQ_MPFINDSYMBOL")
     */
    public void QueryHqGpdm(String szCode) {
        // The same code is sent twice, with markets 0 and 1, and an empty column list, so one
        // request covers both markets.
        SendCombHq(Arrays.asList(szCode, szCode), Arrays.asList(0, 1), new ArrayList<>(), theRows -> {
            JSONArray theResult = new JSONArray();
            // Each row becomes the text of a small array [market, code, name], with the market
            // parsed from column 1; for example, code "000001", market "0" and name N give
            // [0,"000001","N"]. A non-numeric market throws, and the catch in SendCombHq then
            // drops the whole answer.
            for (ProtocolMp.pb_list theRow : theRows)
                theResult.put(new JSONArray().put(Integer.parseInt(theRow.getItem(1))).put(theRow.getItem(0))
                        .put(theRow.getItem(2)).toString());
            mWtView.OnQueryHqGpdmResult("HQREQ_MPFINDSYMBOL", theResult.toString());
        });
    }

    /**
     * 昨收, 现价, 涨跌幅, 涨停价, 跌停价: {"ColID":[..], "StkInfo":[[代码,市场,名称,昨收,现价,涨跌幅,涨停,跌停,小数位]]}
     * 交给 OnQueryHqGpdmResult("tdxGetCombHq")
     */
    public void getHqZdf(String szCode, int nSetCode) {
        final List<String> szCols = Arrays.asList("CLOSE", "NOW", "ZDF", "ZTJG", "DTJG");
        SendCombHq(Arrays.asList(szCode), Arrays.asList(nSetCode), szCols, theRows -> {
            // Only the first row is used; an empty answer makes no call to the view at all.
            if (theRows.isEmpty())
                return;
            JSONObject theResult = new JSONObject();
            try {
                theResult.put("ColID", new JSONArray(szCols));
                theResult.put("StkInfo", new JSONArray().put(new JSONArray(theRows.get(0).getItemList())));
            } catch (JSONException e) {
                // A JSON error skips the view callback without any report.
                return;
            }
            mWtView.OnQueryHqGpdmResult("tdxGetCombHq", theResult.toString());
        });
    }

    /**
     * Row handler for SendCombHq; it may throw, because the caller catches every exception.
     */
    private interface CombHqListener {
        void OnRows(List<ProtocolMp.pb_list> theRows) throws JSONException;
    }

    private void SendCombHq(List<String> szCodes, List<Integer> nSetCodes, List<String> szCols, final CombHqListener listener) {
        // Codes and markets are added in the same order, so callers must keep both lists aligned
        // index by index; the head fixes target 0 and the GBK charset.
        ProtocolMp.pb_combhq_req theReq = ProtocolMp.pb_combhq_req.newBuilder()
                .setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(0).setCharSet("GBK").build())
                .addAllCode(szCodes).addAllSetcode(nSetCodes).addAllWantCol(szCols).build();
        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBCombHQ", theReq, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object theRecObj, byte[] theResult) {
                try {
                    // Parsing and the listener both run inside this try, so a bad reply or a
                    // throwing listener is only printed, and no view callback happens.
                    listener.OnRows(ProtocolMp.pb_combhq_ans.parseFrom(theResult).getListItemList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Transport errors are not passed on, and the listener is not called.
            @Override
            public void exception(int nErrCode, String szErrMsg) {
            }
        });
    }
}
