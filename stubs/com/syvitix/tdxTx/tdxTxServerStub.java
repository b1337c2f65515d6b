package com.syvitix.tdxTx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import tdxmobile.ProtocolMp;

/**
 * Stand-in for the native communication engine and the broker's quote and trade servers, which
 * cannot be had here. It answers the TQL requests the app sends (JSON, and protobuf bytes of
 * tdxmobile.ProtocolMp), computed from its own data: accounts, server clusters, a few instruments
 * (quote, ticks, five-level book), market zones and a dragon-tiger list. A function it does not
 * know gets an error answer ("Code" -1 for JSON, an exception for protobuf).
 */
public class tdxTxServerStub {
    private final JSONObject mData;

    /**
     * Reads its data (accounts, clusters, instruments, zones, dragon-tiger list) from
     * tdxserver.json on the class path.
     */
    public tdxTxServerStub() {
        JSONObject theData;
        try (java.io.InputStream in = tdxTxServerStub.class.getResourceAsStream("/tdxserver.json")) {
            theData = new JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (Exception e) {
            theData = new JSONObject();
        }
        mData = theData;
    }

    /**
     * JSON request: szJson is either a parameter array [{...}] or an object {"Params":[...]}.
     */
    public String Request(String szSession, String szFunc, String szJson) throws JSONException {
        String szReq = szJson == null ? "" : szJson.trim();
        JSONObject theParam;
        if (szReq.startsWith("{")) {
            theParam = new JSONObject(szReq);
        } else {
            JSONArray theReq = new JSONArray(szReq.isEmpty() ? "[]" : szReq);
            theParam = theReq.length() > 0 ? theReq.getJSONObject(0) : new JSONObject();
        }
        JSONObject theAns = new JSONObject();
        switch (szFunc) {
            case "IPService:GetRegionInfo": {
                // No region database here: every address is reported outside the mainland, the
                // answer a region check must refuse.
                JSONObject theData = new JSONObject();
                theData.put("ip", theParam.optString("ip"));
                theData.put("country_id", "XX");
                theAns.put("Code", 0);
                theAns.put("data", theData);
                return theAns.toString();
            }
            case "TradeServ.Login": {
                JSONArray theAccounts = mData.optJSONArray("Accounts");
                for (int i = 0; theAccounts != null && i < theAccounts.length(); i++) {
                    JSONObject theAccount = theAccounts.getJSONObject(i);
                    if (theAccount.getString("khh").equals(theParam.optString("khh"))
                            && theAccount.getString("pwd").equals(theParam.optString("pwd"))) {
                        theAns.put("Code", 0);
                        theAns.put("khh", theAccount.getString("khh"));
                        return theAns.toString();
                    }
                }
                theAns.put("Code", -1);
                theAns.put("ErrMsg", "账号或密码错误");
                return theAns.toString();
            }
            case "CWServ.ph_zt_lhbkp_sy":
                return LhbAns(theParam.optJSONArray("Params"));
            default:
                theAns.put("Code", -1);
                theAns.put("ErrMsg", "unknown function " + szFunc);
                return theAns.toString();
        }
    }

    /**
     * Protobuf request: szFunc names the message pair; the answer is the serialized answer
     * message. Throws on an unknown function or unreadable request.
     */
    public byte[] RequestPb(String szSession, String szFunc, byte[] theReq) throws Exception {
        switch (szFunc) {
            case "HQServ.PBCombHQ":
                return CombHqAns(ProtocolMp.pb_combhq_req.parseFrom(theReq)).toByteArray();
            case "HQServ.PBMultiHQ":
                return MultiHqAns(ProtocolMp.pb_multihq_req.parseFrom(theReq)).toByteArray();
            case "HQServ.PBZBCJ":
                return Tick2Ans(ProtocolMp.pb_tick2_req.parseFrom(theReq)).toByteArray();
            default:
                throw new IllegalArgumentException("unknown function " + szFunc);
        }
    }

    /**
     * Connecting a session to a server cluster: the cluster's hosts as JSON, or null when the
     * data has no cluster of that id and host type.
     */
    public String GetLoaderInfo(int nClusterID, int nTradeHost) {
        JSONArray theClusters = mData.optJSONArray("Clusters");
        for (int i = 0; theClusters != null && i < theClusters.length(); i++) {
            JSONObject theCluster = theClusters.optJSONObject(i);
            if (theCluster != null && theCluster.optInt("ClusterID") == nClusterID
                    && theCluster.optInt("TradeHost") == nTradeHost)
                return theCluster.toString();
        }
        return null;
    }

    // 组合行情: 每个已知代码一行 代码,市场,名称,所请求的各列,小数位数; 未知代码不出行
    private ProtocolMp.pb_combhq_ans CombHqAns(ProtocolMp.pb_combhq_req theReq) {
        ProtocolMp.pb_combhq_ans.Builder theAns = ProtocolMp.pb_combhq_ans.newBuilder();
        for (int i = 0; i < theReq.getCodeCount(); i++) {
            int nSetcode = i < theReq.getSetcodeCount() ? theReq.getSetcode(i) : -1;
            JSONObject theStk = FindStk(nSetcode, theReq.getCode(i));
            if (theStk == null)
                continue;
            ProtocolMp.pb_list.Builder theRow = ProtocolMp.pb_list.newBuilder();
            theRow.addItem(theStk.optString("Code"));
            theRow.addItem(String.valueOf(theStk.optInt("Setcode")));
            theRow.addItem(theStk.optString("Name"));
            for (String szCol : theReq.getWantColList())
                theRow.addItem(ColStr(theStk, szCol));
            theRow.addItem(String.valueOf(theStk.optInt("Decimals", 2)));
            theAns.addListItem(theRow);
        }
        return theAns.build();
    }

    // 板块行情列表: 按 set_domain 取板块, 按 col_type 列与 sort_type 方向排序, 从 startxh 起取 want_num 行
    private ProtocolMp.pb_multihq_ans MultiHqAns(ProtocolMp.pb_multihq_req theReq) {
        ProtocolMp.pb_list_head.Builder theHead = ProtocolMp.pb_list_head.newBuilder()
                .addItemHead("Code").addItemHead("Setcode").addItemHead("Name")
                .addAllItemHead(theReq.getWantColList());
        ProtocolMp.pb_multihq_ans.Builder theAns = ProtocolMp.pb_multihq_ans.newBuilder().setListHead(theHead);

        List<JSONObject> theStkList = new ArrayList<>();
        JSONArray theZones = mData.optJSONArray("Zones");
        for (int i = 0; theZones != null && i < theZones.length(); i++) {
            JSONObject theZone = theZones.optJSONObject(i);
            if (theZone == null || theZone.optInt("Domain", -1) != theReq.getSetDomain())
                continue;
            JSONArray theCodes = theZone.optJSONArray("Codes");
            for (int j = 0; theCodes != null && j < theCodes.length(); j++) {
                String[] szKey = theCodes.optString(j).split(":");
                JSONObject theStk = szKey.length == 2 ? FindStk(Integer.parseInt(szKey[0]), szKey[1]) : null;
                if (theStk != null)
                    theStkList.add(theStk);
            }
        }

        String szSortCol = SortColName(theReq.getColType());
        if (szSortCol != null && (theReq.getSortType() == 1 || theReq.getSortType() == 2)) {
            Comparator<JSONObject> theCmp = Comparator.comparingDouble(o -> ColNum(o, szSortCol));
            theStkList.sort(theReq.getSortType() == 1 ? theCmp.reversed() : theCmp);
        }

        int nStart = Math.max(0, theReq.getStartxh());
        int nEnd = theReq.getWantNum() > 0 ? Math.min(theStkList.size(), nStart + theReq.getWantNum()) : theStkList.size();
        for (int i = nStart; i < nEnd; i++) {
            ProtocolMp.pb_list.Builder theRow = ProtocolMp.pb_list.newBuilder();
            for (String szCol : theHead.getItemHeadList())
                theRow.addItem(ColStr(theStkList.get(i), szCol));
            theAns.addListItem(theRow);
        }
        return theAns.build();
    }

    // 逐笔成交: bReverse=1 时 startxh 从最新一笔往前数; 行按时间先后, 每行 时间(秒),价格*10000,现量,累计量,性质,买卖
    private ProtocolMp.pb_tick2_ans Tick2Ans(ProtocolMp.pb_tick2_req theReq) {
        ProtocolMp.pb_tick2_ans.Builder theAns = ProtocolMp.pb_tick2_ans.newBuilder()
                .setCode(theReq.getCode()).setSetcode(theReq.getSetcode());
        JSONObject theStk = FindStk(theReq.getSetcode(), theReq.getCode());
        JSONArray theTicks = theStk == null ? null : theStk.optJSONArray("Ticks");
        if (theTicks == null)
            return theAns.build();

        int nNum = theTicks.length();
        int nSkip = 0;
        try {
            nSkip = Math.max(0, Integer.parseInt(theReq.getStartxh().trim()));
        } catch (NumberFormatException e) {
            nSkip = 0;
        }
        int nWant = theReq.getWantNum() > 0 ? theReq.getWantNum() : nNum;
        int nFrom, nTo;
        if (theReq.getBReverse() == 1) {
            nTo = Math.max(0, nNum - nSkip);
            nFrom = Math.max(0, nTo - nWant);
        } else {
            nFrom = Math.min(nNum, nSkip);
            nTo = Math.min(nNum, nFrom + nWant);
        }

        // 累计量: 全日成交量减去之后各笔的量
        long[] nCumVol = new long[nNum];
        long nVol = theStk.optLong("Vol");
        for (int i = nNum - 1; i >= 0; i--) {
            nCumVol[i] = nVol;
            nVol -= theTicks.optJSONArray(i).optLong(2);
        }
        for (int i = nFrom; i < nTo; i++) {
            JSONArray theTick = theTicks.optJSONArray(i);
            String[] szTime = theTick.optString(0).split(":");
            int nSecs = Integer.parseInt(szTime[0]) * 3600 + Integer.parseInt(szTime[1]) * 60 + Integer.parseInt(szTime[2]);
            theAns.addListItem(ProtocolMp.pb_list.newBuilder()
                    .addItem(String.valueOf(nSecs))
                    .addItem(String.valueOf(Math.round(theTick.optDouble(1) * 10000)))
                    .addItem(String.valueOf(theTick.optLong(2)))
                    .addItem(String.valueOf(nCumVol[i]))
                    .addItem("0")
                    .addItem("S".equals(theTick.optString(3)) ? "1" : "0"));
        }
        theAns.setMaxTic2Seq(nNum);
        return theAns.build();
    }

    // 龙虎榜: Params[0] "00301" 取最新日期; 否则为榜单域, Params[1] 为日期, 行按净买额降序
    private String LhbAns(JSONArray theParams) throws JSONException {
        JSONObject theLhb = mData.optJSONObject("Lhb");
        String szKind = theParams == null ? "" : theParams.optString(0);
        String szDate = theParams == null ? "" : theParams.optString(1);
        JSONObject theAns = new JSONObject();
        JSONArray theContent = new JSONArray();
        if (theLhb != null && "00301".equals(szKind)) {
            theContent.put(theLhb.optString("Date"));
        } else {
            JSONObject theLists = theLhb == null ? null : theLhb.optJSONObject("Lists");
            JSONArray theList = theLists == null ? null : theLists.optJSONArray(szKind);
            if (theList == null) {
                theAns.put("ErrorCode", -1);
                theAns.put("ErrorInfo", "unknown list " + szKind);
                return theAns.toString();
            }
            if (szDate.equals(theLhb.optString("Date"))) {
                List<JSONObject> theRows = new ArrayList<>();
                for (int i = 0; i < theList.length(); i++)
                    theRows.add(theList.getJSONObject(i));
                theRows.sort(Comparator.comparingDouble(
                        (JSONObject o) -> o.optDouble("Buy") - o.optDouble("Sell")).reversed());
                for (JSONObject theRow : theRows) {
                    String[] szKey = theRow.optString("Key").split(":");
                    JSONObject theStk = FindStk(Integer.parseInt(szKey[0]), szKey[1]);
                    if (theStk == null)
                        continue;
                    // 0 名称,1 现价,2 昨收,3 成交额,4 涨跌幅,5 净买额,6 买入额,7 卖出额,8 代码,9 市场
                    JSONArray theItem = new JSONArray();
                    theItem.put(theStk.optString("Name"));
                    theItem.put(ColStr(theStk, "NOW"));
                    theItem.put(ColStr(theStk, "CLOSE"));
                    theItem.put(ColStr(theStk, "AMOUNT"));
                    theItem.put(Fmt2(ColNum(theStk, "ZDF")));
                    theItem.put(Fmt2(theRow.optDouble("Buy") - theRow.optDouble("Sell")));
                    theItem.put(Fmt2(theRow.optDouble("Buy")));
                    theItem.put(Fmt2(theRow.optDouble("Sell")));
                    theItem.put(theStk.optString("Code"));
                    theItem.put(String.valueOf(theStk.optInt("Setcode")));
                    theContent.put(theItem);
                }
            }
        }
        JSONObject theSet = new JSONObject();
        theSet.put("Content", theContent);
        theAns.put("ErrorCode", 0);
        theAns.put("ResultSets", new JSONArray().put(theSet));
        return theAns.toString();
    }

    /**
     * Five-level book of an instrument for the order-book control: [{Sellp,Sellv,Buyp,Buyv}],
     * or null for a code the data lacks.
     */
    public JSONArray OrderBook(int nSetcode, String szCode) throws JSONException {
        JSONObject theStk = FindStk(nSetcode, szCode);
        if (theStk == null || theStk.optJSONArray("Buy") == null)
            return null;
        JSONArray theBuy = theStk.getJSONArray("Buy");
        JSONArray theSell = theStk.getJSONArray("Sell");
        JSONArray theBook = new JSONArray();
        for (int i = 0; i < Math.max(theBuy.length(), theSell.length()); i++) {
            JSONObject theLevel = new JSONObject();
            if (i < theSell.length()) {
                theLevel.put("Sellp", Fmt2(theSell.getJSONArray(i).getDouble(0)));
                theLevel.put("Sellv", String.valueOf(theSell.getJSONArray(i).getLong(1)));
            }
            if (i < theBuy.length()) {
                theLevel.put("Buyp", Fmt2(theBuy.getJSONArray(i).getDouble(0)));
                theLevel.put("Buyv", String.valueOf(theBuy.getJSONArray(i).getLong(1)));
            }
            theBook.put(theLevel);
        }
        return theBook;
    }

    public double PrevClose(int nSetcode, String szCode) {
        JSONObject theStk = FindStk(nSetcode, szCode);
        return theStk == null ? 0 : theStk.optDouble("Close", 0);
    }

    private JSONObject FindStk(int nSetcode, String szCode) {
        JSONArray theList = mData.optJSONArray("Instruments");
        for (int i = 0; theList != null && i < theList.length(); i++) {
            JSONObject theStk = theList.optJSONObject(i);
            if (theStk != null && theStk.optInt("Setcode") == nSetcode && theStk.optString("Code").equals(szCode))
                return theStk;
        }
        return null;
    }

    // 排序列: 客户端列号对应的字段, 1 为涨跌幅; 其它列号不排序
    private static String SortColName(int nColId) {
        switch (nColId) {
            case 2: return "CLOSE";
            case 4: return "MAX";
            case 5: return "MIN";
            case 6: return "NOW";
            case 9: return "VOL";
            case 10: return "AMOUNT";
            case 1: return "ZDF";
            case 22: return "ZSZ";
            case 35: return "LB";
            case 36: return "HSL";
            case 37: return "ACTIVECAPITAL";
            case 52: return "ZGB";
            default: return null;
        }
    }

    // 列数值: 股本单位万股, 总市值万元, 换手率与涨跌幅为百分数; 数据中没有的列为0
    private static double ColNum(JSONObject theStk, String szCol) {
        double fClose = theStk.optDouble("Close", 0);
        double fNow = theStk.optDouble("Now", 0);
        double fLtgb = theStk.optDouble("Ltgb", 0);
        double fVol5 = theStk.optDouble("Vol5", 0);
        switch (szCol) {
            case "CLOSE": return fClose;
            case "OPEN": return theStk.optDouble("Open", 0);
            case "MAX": return theStk.optDouble("High", 0);
            case "MIN": return theStk.optDouble("Low", 0);
            case "NOW": return fNow;
            case "VOL": return theStk.optDouble("Vol", 0);
            case "AMOUNT": return theStk.optDouble("Amount", 0);
            case "ZGB": return theStk.optDouble("Zgb", 0);
            case "ACTIVECAPITAL": return fLtgb;
            case "ZSZ": return theStk.optDouble("Zgb", 0) * fNow;
            case "HSL": return fLtgb > 0 ? theStk.optDouble("Vol", 0) / fLtgb : 0;
            case "LB": return fVol5 > 0 ? theStk.optDouble("Vol", 0) / fVol5 : 0;
            case "ZDF": return fClose > 0 && fNow > 0 ? (fNow - fClose) * 100 / fClose : 0;
            case "SPECTYPE": return theStk.optInt("SpecType", 0);
            default: return 0;
        }
    }

    private static String ColStr(JSONObject theStk, String szCol) {
        switch (szCol) {
            case "Code": return theStk.optString("Code");
            case "Setcode": return String.valueOf(theStk.optInt("Setcode"));
            case "Name": return theStk.optString("Name");
            case "VOL":
            case "AMOUNT":
            case "SPECTYPE":
            case "VolInStock":
            case "PreVolInStock":
                return String.format(Locale.ROOT, "%.0f", ColNum(theStk, szCol));
            default:
                return Fmt2(ColNum(theStk, szCol));
        }
    }

    private static String Fmt2(double fValue) {
        return String.format(Locale.ROOT, "%.2f", fValue);
    }
}
