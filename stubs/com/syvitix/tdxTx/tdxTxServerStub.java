package com.syvitix.tdxTx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import tdxmobile.ProtocolMp;

/**
 * Stand-in for the native communication engine and the broker's quote and trade servers, which
 * cannot be had here. It answers the TQL requests the app sends (JSON, and protobuf bytes of
 * tdxmobile.ProtocolMp), computed from its own data: accounts, server clusters, a few instruments
 * (quote, ticks, five-level book), market zones and a dragon-tiger list. A function it does not
 * know gets an error answer ("Code" -1 for JSON, an exception for protobuf).
 * For trade it keeps each logged-in session's account (cash, credit, holdings, orders, short
 * liabilities, bank accounts) in memory and answers the TradeServ queries and orders from it,
 * checking them as a broker would.
 */
public class tdxTxServerStub {
    private final JSONObject mData;
    private final HashMap<String, JSONObject> mLogins = new HashMap<>();   // 会话名 -> 已登录账户
    private final HashMap<String, JSONObject> mPushTokens = new HashMap<>();   // 会话名 -> 推送类型和 token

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
            case "HQServ.hq_dayk":
                return DayKAns(theParam.optJSONArray("Params"));
            case "CMSServ.ClientPMContent":
            case "CMSServ.SetReadFlag":
            case "CMSServ.ClientPMList":
            case "CMSServ.GetColumns":
            case "CMSServ.Subscribe":
            case "CMSServ.Unsubscribe":
            case "CMSServ.RegPushToken":
                return CmsMsgAns(szSession, szFunc.substring("CMSServ.".length()), theParam);
            case "HQServ.PBCombHQ":
                return CombHqJsonAns(theParam);
            case "CaAnalysis.queryAnalysisPermission":
                return AnalysisPermissionAns(theParam);
            case "CMSServ.GetAppVersion":
                return AppVersionAns(theParam);
            case "TradeServ.1122":
                return DrwtAns(mLogins.get(szSession));
            case "CWServ.ph_gz_xgrl":
                return GzXgrlAns(theParam.optJSONArray("Params"));
            case "CWServ.ph_bk_qsbk":
                return QsbkAns(theParam.optJSONArray("Params"));
            case "HQServ.hq_fsdb":
                return FsdbAns(theParam.optJSONArray("Params"));
            case "HQServ.hq_nlp":
                return NlpAns(theParam);
            case "CMSServ.GetStockSubscribes":
                return StockSubscribesAns();
            case "HQServ.zljk_zdjs":
                return ZljkZdjsAns(theParam);
            case "HQServ.zljk_jkjl":
                return ZljkJkjlAns(theParam);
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
                        mLogins.put(szSession, theAccount);
                        theAns.put("Code", 0);
                        theAns.put("khh", theAccount.getString("khh"));
                        theAns.put("name", theAccount.optString("name"));
                        theAns.put("Holders", theAccount.optJSONArray("Holders"));
                        return theAns.toString();
                    }
                }
                theAns.put("Code", -1);
                theAns.put("ErrMsg", "账号或密码错误");
                return theAns.toString();
            }
            case "CWServ.ph_zt_lhbkp_sy":
                return LhbAns(theParam.optJSONArray("Params"));
            case "TradeServ.178":
            case "TradeServ.102":
            case "TradeServ.110":
            case "TradeServ.1114":
            case "TradeServ.1124":
            case "TradeServ.1386":
            case "TradeServ.202":
            case "TradeServ.1384":
            case "TradeServ.query_ipo":
            case "TradeServ.1452":
            case "TradeServ.1450":
            case "TradeServ.3234":
            case "TradeServ.3458":
            case "TradeServ.908":
            case "TradeServ.900":
                return TradeAns(mLogins.get(szSession), szFunc.substring("TradeServ.".length()), theParam);
            default:
                theAns.put("Code", -1);
                theAns.put("ErrMsg", "unknown function " + szFunc);
                return theAns.toString();
        }
    }

    // 交易应答出错: ErrMsg 为中文提示
    private static class TradeErr extends Exception {
        TradeErr(String szMsg) {
            super(szMsg);
        }
    }

    // 交易功能: 未登录或请求不合规时 Code -1, 否则 Rows 每行以字段号为键, 值为字符串
    private String TradeAns(JSONObject theAcc, String szNo, JSONObject theParam) throws JSONException {
        JSONArray theRows = new JSONArray();
        try {
            if (theAcc == null)
                throw new TradeErr("请先登录");
            switch (szNo) {
                case "178": {
                    String szCode = theParam.optString("140");
                    JSONObject theHk = HkStk(theParam);
                    if (theHk != null) {
                        // 港股: 每个可交易的帐号类别 (40 沪港通, 41 深港通) 一行
                        JSONArray theGgt = theHk.getJSONArray("Ggt");
                        for (int i = 0; i < theGgt.length(); i++)
                            theRows.put(Row("100", theHk.optInt("Setcode"), "140", szCode, "141", theHk.optString("Name"),
                                    "125", theGgt.optInt(i), "132", "2", "187", theHk.optLong("Lot"), "958", "-1",
                                    "960", "0", "166", "0", "194", "增强限价盘", "226", "0.001", "227", "0.001",
                                    "963", theHk.optLong("Lot"), "962", theHk.optLong("Lot"), "964", "1",
                                    "961", "1000000", "1227", ""));
                        break;
                    }
                    for (JSONObject theStk : TradeStkList(theParam)) {
                        String szLot = theStk.optInt("Zqlb") == 40 ? "200" : "100";
                        theRows.put(Row("100", theStk.optInt("Setcode"), "140", szCode, "141", theStk.optString("Name"),
                                "125", theStk.optInt("Setcode"), "132", "0", "1228", "0", "958", "-1",
                                "960", theStk.optInt("Zqlb"), "166", "0", "194", "限价委托", "187", "100",
                                "226", "0.01", "227", "0.01", "963", szLot, "964", "1", "961", "1000000",
                                "962", szLot, "1227", ""));
                    }
                    break;
                }
                case "102": {
                    JSONObject theHk = HkStk(theParam);
                    if (theHk != null) {
                        theRows.put(Row("100", theHk.optInt("Setcode"), "140", theHk.optString("Code"),
                                "141", theHk.optString("Name"), "125", theHk.getJSONArray("Ggt").optInt(0),
                                "949", Fmt3(theHk.optDouble("Now")), "946", Fmt3(theHk.optDouble("Close")),
                                "930", Fmt3(BookPrice(theHk, true)), "910", Fmt3(BookPrice(theHk, false))));
                        break;
                    }
                    JSONObject theStk = TradeStk(theParam);
                    theRows.put(Row("100", theStk.optInt("Setcode"), "140", theStk.optString("Code"),
                            "141", theStk.optString("Name"), "125", theStk.optInt("Setcode"),
                            "949", ColStr(theStk, "NOW"), "946", ColStr(theStk, "CLOSE"),
                            "930", Fmt2(BookPrice(theStk, true)), "910", Fmt2(BookPrice(theStk, false)),
                            "1112", ColStr(theStk, "ZTJG"), "1113", ColStr(theStk, "DTJG")));
                    break;
                }
                case "110": {
                    JSONObject theStk = TradeStk(theParam);
                    int nKind = MmKind(theParam.optString("130"));
                    double fPrice = ParseNum(theParam.optString("145"));
                    if (fPrice <= 0)
                        fPrice = BookPrice(theStk, nKind < 2 || nKind == 4);
                    theRows.put(Row("201", MaxQty(theAcc, theStk, nKind, fPrice), "301", Fmt2(theAcc.optDouble("Cash"))));
                    break;
                }
                case "1114": {
                    JSONArray theHolds = theAcc.optJSONArray("Holdings");
                    for (int i = 0; theHolds != null && i < theHolds.length(); i++) {
                        JSONObject theHold = theHolds.getJSONObject(i);
                        JSONObject theStk = FindStk(theHold.optInt("setcode"), theHold.optString("code"));
                        theRows.put(Row("140", theHold.optString("code"), "141", theStk == null ? "" : theStk.optString("Name"),
                                "100", theHold.optInt("setcode"), "123", Gddm(theAcc, theHold.optInt("zhlb", theHold.optInt("setcode"))),
                                "200", theHold.optLong("qty"), "201", theHold.optLong("sellable"),
                                "202", Fmt2(theHold.optDouble("cost")), "949", theStk == null ? "0.00" : ColStr(theStk, "NOW")));
                    }
                    break;
                }
                case "1124": {
                    JSONObject theStk = TradeStk(theParam);
                    theRows.put(Row("301", Fmt2(theAcc.optDouble("Cash")), "1223", "0", "149", "", "251", "", "252", "", "1092", "",
                            "370", LiabLeft(theAcc, theStk, "")));
                    break;
                }
                case "1386": {
                    JSONObject theStk = TradeStk(theParam);
                    theRows.put(Row("301", Fmt2(theAcc.optDouble("Cash")),
                            "211", MaxQty(theAcc, theStk, 0, BookPrice(theStk, true)), "1092", ""));
                    break;
                }
                case "202":
                case "1384":
                    theRows.put(Row("146", Order(theAcc, theParam), "149", ""));
                    break;
                case "1452": {
                    JSONObject theStk = HkTradeStk(theParam);
                    boolean bBuy = HkBuy(theParam);
                    double fPrice = ParseNum(theParam.optString("145"));
                    if (fPrice <= 0)
                        fPrice = BookPrice(theStk, bBuy);
                    long nLot = theStk.optLong("Lot");
                    double fHkd = theAcc.optDouble("Cash") / theAcc.optDouble("HkRate");
                    long nQty;
                    if (bBuy) {
                        nQty = fPrice > 0 ? (long) Math.floor(fHkd / fPrice / nLot) * nLot : 0;
                    } else {
                        JSONObject theHold = FindHolding(theAcc, theStk, (int) ParseNum(theParam.optString("125")));
                        nQty = theHold == null ? 0 : theHold.optLong("sellable");
                    }
                    double fLtgb = theStk.optDouble("Ltgb", 0);
                    theRows.put(Row("145", Fmt3(fPrice), "1227", HkStepTable(), "187", nLot, "141", theStk.optString("Name"),
                            "301", Fmt2(fHkd), "201", nQty,
                            "278", Fmt2(fLtgb > 0 ? theStk.optDouble("Vol", 0) / fLtgb * 100 : 0) + "%"));
                    break;
                }
                case "1450":
                    theRows.put(Row("146", HkOrder(theAcc, theParam), "149", ""));
                    break;
                case "3234":
                case "3458": {
                    // 融券负债: 3234 普通合约, 3458 专项合约, 只列未还清的
                    String szKind = szNo.equals("3234") ? "普通" : "专项";
                    JSONArray theLiabs = theAcc.optJSONArray("Liabilities");
                    for (int i = 0; theLiabs != null && i < theLiabs.length(); i++) {
                        JSONObject theLiab = theLiabs.getJSONObject(i);
                        if (!theLiab.optString("kind").equals(szKind) || theLiab.optLong("left") <= 0)
                            continue;
                        JSONObject theStk = FindStk(theLiab.optInt("setcode"), theLiab.optString("code"));
                        theRows.put(Row("140", theLiab.optString("code"), "141", theStk == null ? "" : theStk.optString("Name"),
                                "100", theLiab.optInt("setcode"), "146", theLiab.optString("no"), "759", theLiab.optString("no"),
                                "5551", theLiab.optLong("open"), "5538", theLiab.optLong("left"),
                                "10006", theLiab.optLong("left"), "5541", "未了结"));
                    }
                    break;
                }
                case "908": {
                    JSONArray theBanks = theAcc.optJSONArray("Banks");
                    for (int i = 0; theBanks != null && i < theBanks.length(); i++) {
                        JSONObject theBank = theBanks.getJSONObject(i);
                        theRows.put(Row("1300", theBank.optString("code"), "1301", theBank.optString("name"),
                                "1302", theBank.optString("account"), "132", theBank.optString("currency"),
                                "301", Fmt2(theAcc.optDouble(CashKey(theBank.optString("currency"))))));
                    }
                    break;
                }
                case "900":
                    theRows.put(Row("146", Transfer(theAcc, theParam), "149", ""));
                    break;
                case "query_ipo": {
                    JSONArray theIpos = theAcc.optJSONArray("Ipos");
                    for (int i = 0; theIpos != null && i < theIpos.length(); i++) {
                        JSONObject theIpo = theIpos.getJSONObject(i);
                        theRows.put(Row("140", theIpo.optString("code"), "141", theIpo.optString("name"),
                                "5922", theIpo.optString("sgdm"), "418", Fmt2(theIpo.optDouble("price")),
                                "5771", theIpo.optLong("limit"), "962", theIpo.optLong("min"), "961", theIpo.optLong("max"),
                                "125", theIpo.optInt("setcode")));
                    }
                    break;
                }
            }
        } catch (TradeErr e) {
            return new JSONObject().put("Code", -1).put("ErrMsg", e.getMessage()).toString();
        }
        return new JSONObject().put("Code", 0).put("Rows", theRows).toString();
    }

    // 委托 (202/1384): 检查数量,价格,资金/额度/股份/负债, 通过后记账并返回新委托号
    private String Order(JSONObject theAcc, JSONObject theParam) throws JSONException, TradeErr {
        JSONObject theStk = TradeStk(theParam);
        String szCode = theStk.optString("Code");
        int nKind = MmKind(theParam.optString("130"));
        boolean bBuy = nKind < 2 || nKind == 4;
        long nQty = (long) ParseNum(theParam.optString("144"));
        if (nQty <= 0)
            throw new TradeErr("委托数量无效");
        // Every buy here must be a multiple of 100 shares, including codes starting with 688. On
        // the STAR market a limit buy needs at least 200 shares and may then rise by single
        // shares, so a buy of 250 that an exchange accepts fails here.
        if (bBuy && nQty % 100 != 0)
            throw new TradeErr("买入数量必须为100的整数倍");
        double fPrice;
        String szBjfs = theParam.optString("166").trim();
        if (szBjfs.isEmpty() || szBjfs.equals("0")) {
            fPrice = ParseNum(theParam.optString("145"));
            // Only the limit band is checked, not the price step. A price such as 10.005 passes
            // here, although A-share prices move in steps of 0.01.
            if (fPrice < ColNum(theStk, "DTJG") - 0.0001 || fPrice > ColNum(theStk, "ZTJG") + 0.0001)
                throw new TradeErr("委托价格超出涨跌停范围");
        } else {
            // The whole quantity is priced at the first level, however large it is. A real market
            // order fills against several levels of the book when the first one is too small.
            fPrice = BookPrice(theStk, bBuy);   // 市价: 买按卖一, 卖按买一
        }
        double fAmount = Round2(nQty * fPrice);
        JSONObject theHold = FindHolding(theAcc, theStk);
        JSONObject theLend = theAcc.optJSONObject("Lendable");
        // Each accepted order is booked at once, as if it were fully filled at fPrice: cash or
        // credit, holdings, lendable shares and liabilities all change now. A real order only
        // freezes funds or shares until it trades and can stay unfilled.
        switch (nKind) {
            case 0:
            case 4: {
                if (fAmount > theAcc.optDouble("Cash"))
                    throw new TradeErr("可用资金不足");
                String szContract = theParam.optString("759").trim();
                if (nKind == 4 && nQty > LiabLeft(theAcc, theStk, szContract))
                    throw new TradeErr("还券数量超过负债数量");
                theAcc.put("Cash", Round2(theAcc.optDouble("Cash") - fAmount));
                // 买券还券: 还给所给合约, 没给时按数据顺序还该证券的合约
                long nRest = nKind == 4 ? nQty : 0;
                for (JSONObject theLiab : Liabs(theAcc, theStk, szContract)) {
                    long nPay = Math.min(nRest, theLiab.optLong("left"));
                    theLiab.put("left", theLiab.optLong("left") - nPay);
                    nRest -= nPay;
                }
                break;
            }
            case 1:
                if (fAmount > theAcc.optDouble("CreditLine"))
                    throw new TradeErr("融资额度不足");
                theAcc.put("CreditLine", Round2(theAcc.optDouble("CreditLine") - fAmount));
                break;
            case 2:
                if (theHold == null || nQty > theHold.optLong("sellable"))
                    throw new TradeErr("可卖股份不足");
                // An ordinary sell lowers the holding but adds nothing to Cash. Real sale proceeds
                // become available for new buys on the same day.
                theHold.put("qty", theHold.optLong("qty") - nQty);
                theHold.put("sellable", theHold.optLong("sellable") - nQty);
                break;
            default:
                if (theLend == null || nQty > theLend.optLong(szCode))
                    throw new TradeErr("可融券数量不足");
                theLend.put(szCode, theLend.optLong(szCode) - nQty);
                // Short-sale proceeds go straight into the free Cash balance. In real margin
                // trading they are held for buying back and repaying the loan, not released as
                // free cash.
                theAcc.put("Cash", Round2(theAcc.optDouble("Cash") + fAmount));
                break;
        }
        if (nKind < 2)
            AddHolding(theAcc, theStk, theHold, -1, nQty, fPrice);
        return NewOrder(theAcc, theStk, theParam.optString("130"), Fmt2(fPrice), nQty);
    }

    // 港股通委托 (1450): 整手, 价位, 买: 数量×价格×汇率 不超过人民币可用, 卖: 该类别持仓的可卖
    private String HkOrder(JSONObject theAcc, JSONObject theParam) throws JSONException, TradeErr {
        JSONObject theStk = HkTradeStk(theParam);
        boolean bBuy = HkBuy(theParam);
        int nZhlb = (int) ParseNum(theParam.optString("125"));
        long nLot = theStk.optLong("Lot");
        long nQty = (long) ParseNum(theParam.optString("144"));
        // Sells must also be whole lots here. Through Hong Kong Stock Connect an odd lot cannot be
        // bought but can be sold, so an odd-lot sell is refused here even though a real order
        // would be accepted.
        if (nQty <= 0 || nQty % nLot != 0)
            throw new TradeErr("委托数量必须为每手" + nLot + "股的整数倍");
        double fPrice = ParseNum(theParam.optString("145"));
        if (fPrice <= 0 || !OnHkStep(fPrice))
            throw new TradeErr("委托价格不符合价位");
        JSONObject theHold = FindHolding(theAcc, theStk, nZhlb);
        if (bBuy) {
            double fAmount = Round2(nQty * fPrice * theAcc.optDouble("HkRate"));
            if (fAmount > theAcc.optDouble("Cash"))
                throw new TradeErr("可用资金不足");
            theAcc.put("Cash", Round2(theAcc.optDouble("Cash") - fAmount));
            // Hong Kong shares bought here are not made sellable on the same day, the same as an
            // A-share buy. Southbound Stock Connect allows a stock bought today to be sold the
            // same day.
            AddHolding(theAcc, theStk, theHold, nZhlb, nQty, fPrice);
        } else {
            if (theHold == null || nQty > theHold.optLong("sellable"))
                throw new TradeErr("可卖股份不足");
            theHold.put("qty", theHold.optLong("qty") - nQty);
            theHold.put("sellable", theHold.optLong("sellable") - nQty);
        }
        return NewOrder(theAcc, theStk, theParam.optString("130"), Fmt3(fPrice), nQty);
    }

    // 买入记入持仓, 当日不可卖 (T+1): 只加数量, 成本按加权平均; nZhlb >= 0 为港股通持仓的帐号类别
    private static void AddHolding(JSONObject theAcc, JSONObject theStk, JSONObject theHold, int nZhlb,
                                   long nQty, double fPrice) throws JSONException {
        if (theHold == null) {
            theHold = new JSONObject().put("code", theStk.optString("Code")).put("setcode", theStk.optInt("Setcode"))
                    .put("qty", 0).put("sellable", 0).put("cost", fPrice);
            if (nZhlb >= 0)
                theHold.put("zhlb", nZhlb);
            if (theAcc.optJSONArray("Holdings") == null)
                theAcc.put("Holdings", new JSONArray());
            theAcc.getJSONArray("Holdings").put(theHold);
        }
        long nOld = theHold.optLong("qty");
        theHold.put("cost", Round2((theHold.optDouble("cost") * nOld + nQty * fPrice) / (nOld + nQty)));
        theHold.put("qty", nOld + nQty);
    }

    // 新委托号 (上一个加一), 委托记入 Orders
    private static String NewOrder(JSONObject theAcc, JSONObject theStk, String szMmbz, String szPrice, long nQty)
            throws JSONException {
        long nOrderNo = theAcc.optLong("OrderNo") + 1;
        theAcc.put("OrderNo", nOrderNo);
        String szOrderNo = String.valueOf(nOrderNo);
        if (theAcc.optJSONArray("Orders") == null)
            theAcc.put("Orders", new JSONArray());
        theAcc.getJSONArray("Orders").put(Row("146", szOrderNo, "140", theStk.optString("Code"), "141", theStk.optString("Name"),
                "130", szMmbz, "145", szPrice, "144", nQty));
        return szOrderNo;
    }

    // 银证转帐 (900): 1310 "0" 存款 银行->证券, "1" 取款 证券->银行, 按币种记账, 返回新流水号
    private static String Transfer(JSONObject theAcc, JSONObject theParam) throws JSONException, TradeErr {
        String szBz = theParam.optString("132").trim();
        JSONObject theBank = null;
        JSONArray theBanks = theAcc.optJSONArray("Banks");
        for (int i = 0; theBanks != null && i < theBanks.length(); i++) {
            JSONObject theItem = theBanks.getJSONObject(i);
            if (theItem.optString("code").equals(theParam.optString("1300").trim()) && theItem.optString("currency").equals(szBz))
                theBank = theItem;
        }
        if (theBank == null)
            throw new TradeErr("银行帐户不存在");
        double fAmount = Round2(ParseNum(theParam.optString("1311")));
        if (fAmount <= 0)
            throw new TradeErr("转帐金额无效");
        String szKey = CashKey(szBz);
        if (!"1".equals(theParam.optString("1310").trim())) {
            if (fAmount > theBank.optDouble("balance"))
                throw new TradeErr("银行余额不足");
            fAmount = -fAmount;   // 存款: 银行减, 证券帐户加
        } else if (fAmount > theAcc.optDouble(szKey)) {
            throw new TradeErr("可取资金不足");
        }
        theBank.put("balance", Round2(theBank.optDouble("balance") + fAmount));
        theAcc.put(szKey, Round2(theAcc.optDouble(szKey) - fAmount));
        long nNo = theAcc.optLong("TransferNo") + 1;
        theAcc.put("TransferNo", nNo);
        return String.valueOf(nNo);
    }

    // 可买/可卖数量: 现金买,融资买按100股取整; 卖为可卖股份; 融券卖为可融券数量; 买券还券另不超过该证券的负债
    private static long MaxQty(JSONObject theAcc, JSONObject theStk, int nKind, double fPrice) {
        switch (nKind) {
            case 0:
            case 1:
            case 4: {
                double fMoney = theAcc.optDouble(nKind == 1 ? "CreditLine" : "Cash");
                long nQty = fPrice > 0 ? (long) Math.floor(fMoney / fPrice / 100) * 100 : 0;
                return nKind == 4 ? Math.min(nQty, LiabLeft(theAcc, theStk, "")) : nQty;
            }
            case 2: {
                JSONObject theHold = FindHolding(theAcc, theStk);
                return theHold == null ? 0 : theHold.optLong("sellable");
            }
            default: {
                JSONObject theLend = theAcc.optJSONObject("Lendable");
                return theLend == null ? 0 : theLend.optLong(theStk.optString("Code"));
            }
        }
    }

    // 买卖标志: 0 买入, 1 融资买入, 2 卖出, 3 融券卖出, 4 买券还券 (现金买入)
    private static int MmKind(String szMmbz) throws TradeErr {
        switch (szMmbz.trim()) {
            case "0": case "67": case "15": case "102": return 0;
            case "69": case "23": return 1;
            case "1": case "68": case "16": case "103": return 2;
            case "70": case "24": return 3;
            case "71": return 4;
            default: throw new TradeErr("买卖标志" + szMmbz + "无效");
        }
    }

    // 可交易证券 (有 Zqlb): 按 140 代码, 给了 100 时也按市场; 没有则报不存在
    private List<JSONObject> TradeStkList(JSONObject theParam) throws TradeErr {
        String szCode = theParam.optString("140");
        String szSetcode = theParam.optString("100").trim();
        List<JSONObject> theStkList = new ArrayList<>();
        JSONArray theList = mData.optJSONArray("Instruments");
        for (int i = 0; theList != null && i < theList.length(); i++) {
            JSONObject theStk = theList.optJSONObject(i);
            if (theStk != null && theStk.has("Zqlb") && theStk.optString("Code").equals(szCode)
                    && (szSetcode.isEmpty() || String.valueOf(theStk.optInt("Setcode")).equals(szSetcode)))
                theStkList.add(theStk);
        }
        if (theStkList.isEmpty())
            throw new TradeErr("证券代码" + szCode + "不存在");
        return theStkList;
    }

    private JSONObject TradeStk(JSONObject theParam) throws TradeErr {
        return TradeStkList(theParam).get(0);
    }

    // 港股通证券 (有 Ggt): 按 140 代码, 给了 100 时也按市场; 没有时为 null
    private JSONObject HkStk(JSONObject theParam) {
        String szSetcode = theParam.optString("100").trim();
        JSONArray theList = mData.optJSONArray("Instruments");
        for (int i = 0; theList != null && i < theList.length(); i++) {
            JSONObject theStk = theList.optJSONObject(i);
            if (theStk != null && theStk.has("Ggt") && theStk.optString("Code").equals(theParam.optString("140"))
                    && (szSetcode.isEmpty() || String.valueOf(theStk.optInt("Setcode")).equals(szSetcode)))
                return theStk;
        }
        return null;
    }

    // 港股通交易的证券: 须存在, 且帐号类别 125 是它可交易的类别之一
    private JSONObject HkTradeStk(JSONObject theParam) throws TradeErr {
        JSONObject theStk = HkStk(theParam);
        if (theStk == null)
            throw new TradeErr("证券代码" + theParam.optString("140") + "不存在");
        JSONArray theGgt = theStk.optJSONArray("Ggt");
        for (int i = 0; i < theGgt.length(); i++)
            if (String.valueOf(theGgt.optInt(i)).equals(theParam.optString("125").trim()))
                return theStk;
        throw new TradeErr("该证券不支持此港股通业务");
    }

    // 港股通买卖标志 130: "0" 买入, "1" 卖出
    private static boolean HkBuy(JSONObject theParam) throws TradeErr {
        String szMmbz = theParam.optString("130").trim();
        if (!szMmbz.equals("0") && !szMmbz.equals("1"))
            throw new TradeErr("买卖标志" + szMmbz + "无效");
        return szMmbz.equals("0");
    }

    // 港股价位表: 起始价, 结束价, 价位
    private static final String[][] HK_STEPS = {
            {"0.01", "0.25", "0.001"}, {"0.25", "0.5", "0.005"}, {"0.5", "10", "0.01"}, {"10", "20", "0.02"},
            {"20", "100", "0.05"}, {"100", "200", "0.1"}, {"200", "500", "0.2"}, {"500", "1000", "0.5"},
            {"1000", "2000", "1"}, {"2000", "5000", "2"}, {"5000", "9995", "5"}};

    // 1227 价位表文本: @起始价,结束价,价位@...
    private static String HkStepTable() {
        StringBuilder theText = new StringBuilder();
        for (String[] szStep : HK_STEPS)
            theText.append('@').append(String.join(",", szStep));
        return theText.toString();
    }

    // 价格在所在价段 [起始价,结束价) 的价位整数倍上; 不在任何价段为否
    private static boolean OnHkStep(double fPrice) {
        BigDecimal thePrice = BigDecimal.valueOf(fPrice);
        for (String[] szStep : HK_STEPS) {
            if (thePrice.compareTo(new BigDecimal(szStep[0])) >= 0 && thePrice.compareTo(new BigDecimal(szStep[1])) < 0)
                return thePrice.remainder(new BigDecimal(szStep[2])).signum() == 0;
        }
        return false;
    }

    // 融券负债中该证券的合约, 按数据顺序; szNo 非空时只取该合约号
    private static List<JSONObject> Liabs(JSONObject theAcc, JSONObject theStk, String szNo) {
        List<JSONObject> theList = new ArrayList<>();
        JSONArray theLiabs = theAcc.optJSONArray("Liabilities");
        for (int i = 0; theLiabs != null && i < theLiabs.length(); i++) {
            JSONObject theLiab = theLiabs.optJSONObject(i);
            if (theLiab != null && theLiab.optString("code").equals(theStk.optString("Code"))
                    && theLiab.optInt("setcode") == theStk.optInt("Setcode")
                    && (szNo.isEmpty() || theLiab.optString("no").equals(szNo)))
                theList.add(theLiab);
        }
        return theList;
    }

    // 未还数量合计
    private static long LiabLeft(JSONObject theAcc, JSONObject theStk, String szNo) {
        long nLeft = 0;
        for (JSONObject theLiab : Liabs(theAcc, theStk, szNo))
            nLeft += theLiab.optLong("left");
        return nLeft;
    }

    // 币种对应的可用资金: "0" 人民币 Cash, "2" 港币 CashHkd
    private static String CashKey(String szBz) {
        return "2".equals(szBz) ? "CashHkd" : "Cash";
    }

    private static JSONObject FindHolding(JSONObject theAcc, JSONObject theStk) {
        return FindHolding(theAcc, theStk, -1);
    }

    // 持仓: 代码与市场相同; nZhlb >= 0 时 (港股通) 帐号类别也相同
    private static JSONObject FindHolding(JSONObject theAcc, JSONObject theStk, int nZhlb) {
        JSONArray theHolds = theAcc.optJSONArray("Holdings");
        for (int i = 0; theHolds != null && i < theHolds.length(); i++) {
            JSONObject theHold = theHolds.optJSONObject(i);
            if (theHold != null && theHold.optString("code").equals(theStk.optString("Code"))
                    && theHold.optInt("setcode") == theStk.optInt("Setcode")
                    && (nZhlb < 0 || theHold.optInt("zhlb", -1) == nZhlb))
                return theHold;
        }
        return null;
    }

    // 市场对应的股东代码: 账户类别 zhlb 与市场 setcode 相同 (1 沪, 0 深)
    private static String Gddm(JSONObject theAcc, int nSetcode) {
        JSONArray theHolders = theAcc.optJSONArray("Holders");
        for (int i = 0; theHolders != null && i < theHolders.length(); i++) {
            JSONObject theHolder = theHolders.optJSONObject(i);
            if (theHolder != null && theHolder.optInt("zhlb", -1) == nSetcode)
                return theHolder.optString("gddm");
        }
        return "";
    }

    // 卖一 (bAsk) 或买一价, 盘口为空时用现价
    private static double BookPrice(JSONObject theStk, boolean bAsk) {
        JSONArray theLevels = theStk.optJSONArray(bAsk ? "Sell" : "Buy");
        JSONArray theFirst = theLevels == null ? null : theLevels.optJSONArray(0);
        return theFirst != null ? theFirst.optDouble(0) : theStk.optDouble("Now", 0);
    }

    // 应答行: 键值成对, 值一律转成字符串
    private static JSONObject Row(Object... theKv) throws JSONException {
        JSONObject theRow = new JSONObject();
        for (int i = 0; i + 1 < theKv.length; i += 2)
            theRow.put(String.valueOf(theKv[i]), String.valueOf(theKv[i + 1]));
        return theRow;
    }

    private static double ParseNum(String szValue) {
        try {
            return Double.parseDouble(szValue.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double Round2(double fValue) {
        return BigDecimal.valueOf(fValue).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    // 涨跌停价: 昨收 ×(1±10%), 创业板(300)与科创板(688) ×(1±20%), 四舍五入到分
    private static double LimitPrice(JSONObject theStk, boolean bUp) {
        String szCode = theStk.optString("Code");
        // The band depends only on the code prefix, so any code not starting with 300 or 688 gets
        // 10%. This includes risk-warning (ST) shares, limited to 5% on the exchanges, and Beijing
        // Stock Exchange shares, limited to 30%. New ChiNext and STAR listings, which have no
        // limit in their first trading days, are banded here as well.
        String szPct = szCode.startsWith("300") || szCode.startsWith("688") ? "0.20" : "0.10";
        BigDecimal theRate = bUp ? BigDecimal.ONE.add(new BigDecimal(szPct)) : BigDecimal.ONE.subtract(new BigDecimal(szPct));
        return BigDecimal.valueOf(theStk.optDouble("Close", 0)).multiply(theRate).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A closed session is logged out.
     */
    public void CloseSession(String szSession) {
        mLogins.remove(szSession);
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

    // 主力监控的市场 (Zljk.Markets, 如 "1:880005" -> 板块号): 该板块的证券 "市场:代码"; 不是市场为 null
    private java.util.HashSet<String> ZljkMarketKeys(String szKey) {
        JSONObject theZljk = mData.optJSONObject("Zljk");
        JSONObject theMarkets = theZljk == null ? null : theZljk.optJSONObject("Markets");
        if (theMarkets == null || !theMarkets.has(szKey))
            return null;
        java.util.HashSet<String> theKeys = new java.util.HashSet<>();
        JSONArray theZones = mData.optJSONArray("Zones");
        for (int i = 0; theZones != null && i < theZones.length(); i++) {
            JSONObject theZone = theZones.optJSONObject(i);
            if (theZone == null || theZone.optInt("Domain", -1) != theMarkets.optInt(szKey))
                continue;
            JSONArray theCodes = theZone.optJSONArray("Codes");
            for (int j = 0; theCodes != null && j < theCodes.length(); j++)
                theKeys.add(theCodes.optString(j));
        }
        return theKeys;
    }

    // 涨跌家数: 市场板块中现价高于/等于/低于昨收的家数 N 上涨, M 平盘, A 下跌; 不是市场的代码只有 ErrorCode
    private String ZljkZdjsAns(JSONObject theParam) throws JSONException {
        JSONObject theAns = new JSONObject();
        theAns.put("ErrorCode", 0);
        java.util.HashSet<String> theKeys = ZljkMarketKeys(theParam.optInt("setcode") + ":" + theParam.optString("code"));
        if (theKeys == null)
            return theAns.toString();
        int nUp = 0, nFlat = 0, nDown = 0;
        for (String szKey : theKeys) {
            String[] szPart = szKey.split(":");
            JSONObject theStk = szPart.length == 2 ? FindStk(Integer.parseInt(szPart[0]), szPart[1]) : null;
            if (theStk == null)
                continue;
            double fNow = theStk.optDouble("Now", 0), fClose = theStk.optDouble("Close", 0);
            if (fNow > fClose)
                nUp++;
            else if (fNow < fClose)
                nDown++;
            else
                nFlat++;
        }
        theAns.put("N", nUp);
        theAns.put("M", nFlat);
        theAns.put("A", nDown);
        return theAns.toString();
    }

    // 主力监控记录: 市场 (其板块的证券) 或一只证券的记录, 类型在 types (逗号分隔) 中, range 非空时只取该板块
    // (Zljk.Ranges) 的证券; 时间从新到旧, 每行 Time,Code,Setcode,Name,Type,Des。未知代码无记录
    private String ZljkJkjlAns(JSONObject theParam) throws JSONException {
        String szKey = theParam.optInt("setcode") + ":" + theParam.optString("code");
        java.util.HashSet<String> theScope = ZljkMarketKeys(szKey);
        if (theScope == null) {
            theScope = new java.util.HashSet<>();
            if (FindStk(theParam.optInt("setcode"), theParam.optString("code")) != null)
                theScope.add(szKey);
        }
        java.util.HashSet<String> theTypes = new java.util.HashSet<>(java.util.Arrays.asList(theParam.optString("types").split(",")));
        JSONObject theZljk = mData.optJSONObject("Zljk");
        java.util.HashSet<String> theRange = null;
        String szRange = theParam.optString("range");
        if (!szRange.isEmpty()) {
            theRange = new java.util.HashSet<>();
            JSONObject theRanges = theZljk == null ? null : theZljk.optJSONObject("Ranges");
            JSONArray theCodes = theRanges == null ? null : theRanges.optJSONArray(szRange);
            for (int i = 0; theCodes != null && i < theCodes.length(); i++)
                theRange.add(theCodes.optString(i));
        }

        List<JSONObject> theRows = new ArrayList<>();
        JSONArray theRecords = theZljk == null ? null : theZljk.optJSONArray("Records");
        for (int i = 0; theRecords != null && i < theRecords.length(); i++) {
            JSONObject theRec = theRecords.getJSONObject(i);
            String szRecKey = theRec.optString("Key");
            if (!theScope.contains(szRecKey) || !theTypes.contains(String.valueOf(theRec.optInt("Type")))
                    || (theRange != null && !theRange.contains(szRecKey)))
                continue;
            String[] szPart = szRecKey.split(":");
            JSONObject theStk = FindStk(Integer.parseInt(szPart[0]), szPart[1]);
            if (theStk == null)
                continue;
            JSONObject theRow = new JSONObject();
            theRow.put("Time", theRec.optString("Time"));
            theRow.put("Code", theStk.optString("Code"));
            theRow.put("Setcode", theStk.optInt("Setcode"));
            theRow.put("Name", theStk.optString("Name"));
            theRow.put("Type", theRec.optInt("Type"));
            theRow.put("Des", theRec.optString("Des"));
            theRows.add(theRow);
        }
        theRows.sort(Comparator.comparing((JSONObject o) -> o.optString("Time")).reversed());
        JSONObject theAns = new JSONObject();
        theAns.put("ErrorCode", 0);
        theAns.put("Records", new JSONArray(theRows));
        return theAns.toString();
    }

    // 短线列表 (hq_nlp): ReqId 与 Type 选 NlpLists 中的一个列表, 其板块 (Domain) 的证券按 SortCol 排序 (Desc 为降序);
    // Page 小于0 时全部, 否则第 Page 页 (每页 PageSize 行)。每行 代码,名称,市场,涨跌幅,开盘涨幅,换手率(%),成交额(元),
    // 流通市值(元), 都是字符串。没有的列表 (含空请求) 的 Content 为空
    private String NlpAns(JSONObject theParam) throws JSONException {
        JSONArray theContent = new JSONArray();
        JSONArray theLists = mData.optJSONArray("NlpLists");
        for (int i = 0; theLists != null && i < theLists.length(); i++) {
            JSONObject theList = theLists.getJSONObject(i);
            if (theParam.optString("ReqId").isEmpty() || !theList.optString("ReqId").equals(theParam.optString("ReqId"))
                    || !theList.optString("Type").equals(theParam.optString("Type")))
                continue;
            List<JSONObject> theStks = new ArrayList<>();
            JSONArray theZones = mData.optJSONArray("Zones");
            for (int j = 0; theZones != null && j < theZones.length(); j++) {
                JSONObject theZone = theZones.getJSONObject(j);
                JSONArray theCodes = theZone.optInt("Domain", -1) == theList.optInt("Domain") ? theZone.optJSONArray("Codes") : null;
                for (int k = 0; theCodes != null && k < theCodes.length(); k++) {
                    String[] szKey = theCodes.optString(k).split(":");
                    JSONObject theStk = szKey.length == 2 ? FindStk(Integer.parseInt(szKey[0]), szKey[1]) : null;
                    if (theStk != null)
                        theStks.add(theStk);
                }
            }
            String szSortCol = theList.optString("SortCol");
            Comparator<JSONObject> theCmp = Comparator.comparingDouble(o -> NlpNum(o, szSortCol));
            theStks.sort(theList.optBoolean("Desc") ? theCmp.reversed() : theCmp);
            int nPage = (int) ParseNum(theParam.optString("Page", "-1"));
            int nSize = (int) ParseNum(theParam.optString("PageSize", "0"));
            int nFrom = nPage < 0 || nSize <= 0 ? 0 : Math.min(theStks.size(), nPage * nSize);
            int nTo = nPage < 0 || nSize <= 0 ? theStks.size() : Math.min(theStks.size(), nFrom + nSize);
            for (int j = nFrom; j < nTo; j++) {
                JSONObject theStk = theStks.get(j);
                theContent.put(new JSONArray().put(theStk.optString("Code")).put(theStk.optString("Name"))
                        .put(String.valueOf(theStk.optInt("Setcode"))).put(Fmt2(NlpNum(theStk, "ZDF")))
                        .put(Fmt2(NlpNum(theStk, "KPZF"))).put(Fmt2(NlpNum(theStk, "HSL")))
                        .put(String.format(Locale.ROOT, "%.0f", NlpNum(theStk, "AMOUNT")))
                        .put(String.format(Locale.ROOT, "%.0f", NlpNum(theStk, "LTSZ"))));
            }
            break;
        }
        JSONObject theAns = new JSONObject();
        theAns.put("ErrorCode", 0);
        theAns.put("ResultSets", new JSONArray().put(new JSONObject().put("Content", theContent)));
        return theAns.toString();
    }

    // 短线列表的列: KPZF 开盘涨幅 (%), LTSZ 流通市值 (元, 流通股本万股 x 现价); 其它同 ColNum
    private static double NlpNum(JSONObject theStk, String szCol) {
        double fClose = theStk.optDouble("Close", 0);
        if ("KPZF".equals(szCol))
            return fClose > 0 ? (theStk.optDouble("Open", 0) - fClose) * 100 / fClose : 0;
        if ("LTSZ".equals(szCol))
            return theStk.optDouble("Ltgb", 0) * 10000 * theStk.optDouble("Now", 0);
        return ColNum(theStk, szCol);
    }

    // 个股提醒查询: StockAlerts 中证券仍在数据中的记录, 每行 代码,市场,名称,提醒标志
    private String StockSubscribesAns() throws JSONException {
        JSONArray theContent = new JSONArray();
        JSONArray theAlerts = mData.optJSONArray("StockAlerts");
        for (int i = 0; theAlerts != null && i < theAlerts.length(); i++) {
            JSONObject theAlert = theAlerts.getJSONObject(i);
            String[] szKey = theAlert.optString("Key").split(":");
            JSONObject theStk = szKey.length == 2 ? FindStk(Integer.parseInt(szKey[0]), szKey[1]) : null;
            if (theStk == null)
                continue;
            theContent.put(new JSONArray().put(theStk.optString("Code")).put(theStk.optInt("Setcode"))
                    .put(theStk.optString("Name")).put(theAlert.optInt("Flag")));
        }
        JSONObject theAns = new JSONObject();
        theAns.put("ErrorCode", 0);
        theAns.put("ResultSets", new JSONArray().put(new JSONObject().put("Content", theContent)));
        return theAns.toString();
    }

    // 结果集应答: ErrorCode 0, ResultSets[0].Content 为各行
    private static String ContentAns(JSONArray theContent) throws JSONException {
        return new JSONObject().put("ErrorCode", 0)
                .put("ResultSets", new JSONArray().put(new JSONObject().put("Content", theContent))).toString();
    }

    // 股转新股日历 (GzXgrl, Date 为当天): Params[0] "00401" 为当天汇总一行 0 日期,1/2 申购名称/代码,3/4 中签名称/代码,
    // 5/6 上市名称/代码 (顿号分隔),7 申购数,8 日历总数,9 中签数,10 上市数; "00402" 为日历各行 名称,代码,申购日,中签日,上市日,发行价
    // (申购日从新到旧); 其它为空
    private String GzXgrlAns(JSONArray theParams) throws JSONException {
        JSONObject theXgrl = mData.optJSONObject("GzXgrl");
        String szDate = theXgrl == null ? "" : theXgrl.optString("Date");
        JSONArray theList = theXgrl == null ? null : theXgrl.optJSONArray("List");
        List<JSONObject> theRows = new ArrayList<>();
        for (int i = 0; theList != null && i < theList.length(); i++)
            theRows.add(theList.getJSONObject(i));
        String szKind = theParams == null ? "" : theParams.optString(0);
        JSONArray theContent = new JSONArray();
        if ("00401".equals(szKind)) {
            String[] szKeys = {"Sgrq", "Zqrq", "Ssrq"};
            JSONArray theSum = new JSONArray().put(szDate);
            int[] nCount = new int[3];
            for (int k = 0; k < 3; k++) {
                List<String> theNames = new ArrayList<>(), theCodes = new ArrayList<>();
                for (JSONObject theRow : theRows) {
                    if (theRow.optString(szKeys[k]).equals(szDate)) {
                        theNames.add(theRow.optString("Name"));
                        theCodes.add(theRow.optString("Code"));
                    }
                }
                theSum.put(String.join("、", theNames)).put(String.join("、", theCodes));
                nCount[k] = theNames.size();
            }
            theSum.put(nCount[0]).put(theRows.size()).put(nCount[1]).put(nCount[2]);
            theContent.put(theSum);
        } else if ("00402".equals(szKind)) {
            theRows.sort(Comparator.comparing((JSONObject o) -> o.optString("Sgrq")).reversed());
            for (JSONObject theRow : theRows)
                theContent.put(new JSONArray().put(theRow.optString("Name")).put(theRow.optString("Code"))
                        .put(theRow.optString("Sgrq")).put(theRow.optString("Zqrq")).put(theRow.optString("Ssrq"))
                        .put(Fmt2(theRow.optDouble("Price"))));
        }
        return ContentAns(theContent);
    }

    // 强势板块: Params[0] 板块类别 (Sectors 的 Type), Params[1] 行数; 按涨幅从高到低, 每行 0 名称,1 代码,2 市场,3 涨跌幅,
    // 4 领涨股名称,5 领涨股代码,6 领涨股市场,7 领涨股涨跌幅,8 专题ID; 领涨股为成份股中涨幅最高的。未知类别没有行
    private String QsbkAns(JSONArray theParams) throws JSONException {
        String szType = theParams == null ? "" : theParams.optString(0);
        int nNum = theParams == null ? 0 : (int) ParseNum(theParams.optString(1));
        List<JSONObject> theList = new ArrayList<>();
        JSONArray theSectors = mData.optJSONArray("Sectors");
        for (int i = 0; theSectors != null && i < theSectors.length(); i++)
            if (theSectors.getJSONObject(i).optString("Type").equals(szType))
                theList.add(theSectors.getJSONObject(i));
        theList.sort(Comparator.comparingDouble((JSONObject o) -> ColNum(o, "ZDF")).reversed());
        JSONArray theContent = new JSONArray();
        for (int i = 0; i < theList.size() && (nNum <= 0 || i < nNum); i++) {
            JSONObject theBk = theList.get(i);
            JSONObject theLead = null;
            JSONArray theStocks = theBk.optJSONArray("Stocks");
            for (int j = 0; theStocks != null && j < theStocks.length(); j++) {
                String[] szKey = theStocks.optString(j).split(":");
                JSONObject theStk = szKey.length == 2 ? FindStk(Integer.parseInt(szKey[0]), szKey[1]) : null;
                if (theStk != null && (theLead == null || ColNum(theStk, "ZDF") > ColNum(theLead, "ZDF")))
                    theLead = theStk;
            }
            theContent.put(new JSONArray().put(theBk.optString("Name")).put(theBk.optString("Code"))
                    .put(String.valueOf(theBk.optInt("Setcode"))).put(Fmt2(ColNum(theBk, "ZDF")))
                    .put(theLead == null ? "" : theLead.optString("Name")).put(theLead == null ? "" : theLead.optString("Code"))
                    .put(theLead == null ? "" : String.valueOf(theLead.optInt("Setcode")))
                    .put(Fmt2(theLead == null ? 0 : ColNum(theLead, "ZDF"))).put(theBk.optString("ZtId")));
        }
        return ContentAns(theContent);
    }

    // 分时对比: Params[0] 市场, Params[1] 代码; Minutes 中该证券今日 (Today) 与上一交易日 (Last) 每半小时的价格
    // (9:30 至 15:00 共9个), 按分钟线性插值为240行 时间(HHMM),今日价,上日价。数据中没有的证券没有行
    private String FsdbAns(JSONArray theParams) throws JSONException {
        String szKey = theParams == null ? "" : theParams.optString(0) + ":" + theParams.optString(1);
        JSONObject theMinutes = mData.optJSONObject("Minutes");
        JSONObject theFs = theMinutes == null ? null : theMinutes.optJSONObject(szKey);
        JSONArray theContent = new JSONArray();
        JSONArray theToday = theFs == null ? null : theFs.optJSONArray("Today");
        JSONArray theLast = theFs == null ? null : theFs.optJSONArray("Last");
        if (theToday != null && theLast != null && theToday.length() == 9 && theLast.length() == 9) {
            for (int i = 1; i <= 240; i++) {
                int nMinute = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + i - 120;
                int nSeg = Math.min(7, (i - 1) / 30);
                double fRate = (i - nSeg * 30) / 30.0;
                theContent.put(new JSONArray().put(String.valueOf(nMinute / 60 * 100 + nMinute % 60))
                        .put(Fmt2(theToday.getDouble(nSeg) + (theToday.getDouble(nSeg + 1) - theToday.getDouble(nSeg)) * fRate))
                        .put(Fmt2(theLast.getDouble(nSeg) + (theLast.getDouble(nSeg + 1) - theLast.getDouble(nSeg)) * fRate)));
            }
        }
        return ContentAns(theContent);
    }

    /**
     * The latest market anomaly (Dpyd, the largest Time HHMM) for the anomaly bar control:
     * {NoData 0, Time, Name, SDes}, or {NoData 1} when the data has none.
     */
    public JSONObject LastDpyd() throws JSONException {
        JSONArray theList = mData.optJSONArray("Dpyd");
        JSONObject theLast = null;
        for (int i = 0; theList != null && i < theList.length(); i++)
            if (theLast == null || theList.getJSONObject(i).optInt("Time") > theLast.optInt("Time"))
                theLast = theList.getJSONObject(i);
        if (theLast == null)
            return new JSONObject().put("NoData", 1);
        return new JSONObject().put("NoData", 0).put("Time", theLast.optInt("Time"))
                .put("Name", theLast.optString("Name")).put("SDes", theLast.optString("SDes"));
    }

    // 当日委托查询 (1122): 帐户今天的委托, 每行 146 委托号, 140 代码, 141 名称, 130 买卖标志, 145 价格, 144 数量
    private String DrwtAns(JSONObject theAcc) throws JSONException {
        if (theAcc == null)
            return new JSONObject().put("Code", -1).put("ErrMsg", "请先登录").toString();
        JSONArray theOrders = theAcc.optJSONArray("Orders");
        return new JSONObject().put("Code", 0).put("Rows", theOrders == null ? new JSONArray() : theOrders).toString();
    }

    // 资产分析权限: flag 为数据 AnalysisPermissions 中该客户的值; 未知客户无行
    private String AnalysisPermissionAns(JSONObject theParam) throws JSONException {
        JSONObject theSet = new JSONObject().put("ColName", new JSONArray().put("flag"));
        JSONArray theContent = new JSONArray();
        JSONObject thePerms = mData.optJSONObject("AnalysisPermissions");
        String szCustID = theParam.optString("CustID");
        if (thePerms != null && thePerms.has(szCustID))
            theContent.put(new JSONArray().put(thePerms.optString(szCustID)));
        theSet.put("Content", theContent);
        return new JSONObject().put("ErrorCode", 0).put("ResultSets", new JSONArray().put(theSet)).toString();
    }

    // 最新版本 (数据 AppVersion): NeedUpdate 为 1 当它比请求的 Version 新
    private String AppVersionAns(JSONObject theParam) throws JSONException {
        JSONObject theVer = mData.optJSONObject("AppVersion");
        if (theVer == null)
            return new JSONObject().put("ErrorCode", 0).put("NeedUpdate", 0).toString();
        String[] szNew = theVer.optString("Version").split("\\.");
        String[] szCur = theParam.optString("Version").split("\\.");
        int nCmp = 0;
        for (int i = 0; nCmp == 0 && i < Math.max(szNew.length, szCur.length); i++)
            nCmp = Integer.compare(i < szNew.length ? (int) ParseNum(szNew[i]) : 0, i < szCur.length ? (int) ParseNum(szCur[i]) : 0);
        return new JSONObject(theVer.toString()).put("ErrorCode", 0).put("NeedUpdate", nCmp > 0 ? 1 : 0).toString();
    }

    // 组合行情的 JSON 形式 (HTTP TQLEX, 桌面小部件用): Setcode 与 Code 按位置配对; 每个已知代码一行
    // Item = 代码,市场,名称,所请求的列,小数位数, 列按行情站的列序 (昨收在现价前); SBTSize 为行数
    private String CombHqJsonAns(JSONObject theParam) throws JSONException {
        JSONArray theSetcodes = theParam.optJSONArray("Setcode");
        JSONArray theCodes = theParam.optJSONArray("Code");
        JSONArray theWant = theParam.optJSONArray("WantCol");
        List<String> theCols = new ArrayList<>();
        for (int i = 0; theWant != null && i < theWant.length(); i++)
            theCols.add(theWant.optString(i));
        theCols.sort(Comparator.comparingInt(tdxTxServerStub::HqColSeq));
        ProtocolMp.pb_combhq_req.Builder theReq = ProtocolMp.pb_combhq_req.newBuilder().addAllWantCol(theCols);
        for (int i = 0; theCodes != null && i < theCodes.length(); i++) {
            theReq.addCode(theCodes.optString(i));
            theReq.addSetcode(theSetcodes == null ? -1 : theSetcodes.optInt(i, -1));
        }
        JSONArray theItems = new JSONArray();
        for (ProtocolMp.pb_list theRow : CombHqAns(theReq.build()).getListItemList())
            theItems.put(new JSONObject().put("Item", new JSONArray(theRow.getItemList())));
        return new JSONObject().put("SBTSize", theItems.length()).put("ListItem", theItems).toString();
    }

    // 行情站的列序: 昨收、开、高、低、现价、量、额, 其它列排在后面 (保持所请求的先后)
    private static int HqColSeq(String szCol) {
        int nSeq = java.util.Arrays.asList("CLOSE", "OPEN", "MAX", "MIN", "NOW", "VOL", "AMOUNT").indexOf(szCol);
        return nSeq < 0 ? Integer.MAX_VALUE : nSeq;
    }

    // 消息中心 (Messages, MsgColumns): 内容, 已读标志, 栏目消息列表, 栏目及订阅, 推送 token; 应答 Code/ErrMsg/Rows
    private String CmsMsgAns(String szSession, String szNo, JSONObject theParam) throws JSONException {
        JSONArray theMsgs = mData.optJSONArray("Messages");
        JSONArray theCols = mData.optJSONArray("MsgColumns");
        JSONArray theRows = new JSONArray();
        JSONObject theAns = new JSONObject();
        switch (szNo) {
            case "ClientPMContent":
            case "SetReadFlag": {
                JSONObject theMsg = null;
                for (int i = 0; theMsgs != null && i < theMsgs.length(); i++)
                    if (theMsgs.getJSONObject(i).optString("msg_id").equals(theParam.optString("msg_id")))
                        theMsg = theMsgs.getJSONObject(i);
                if (theMsg == null)
                    return theAns.put("Code", -1).put("ErrMsg", "消息不存在或已过期").toString();
                if (szNo.equals("SetReadFlag"))
                    theMsg.put("status", theParam.optString("flag", "1"));
                theRows.put(new JSONObject(theMsg.toString()));
                break;
            }
            case "ClientPMList": {
                // 栏目号为空时为全部已订阅栏目, 新的在前
                String szColId = theParam.optString("col_id");
                ArrayList<JSONObject> theList = new ArrayList<>();
                for (int i = 0; theMsgs != null && i < theMsgs.length(); i++) {
                    JSONObject theMsg = theMsgs.getJSONObject(i);
                    JSONObject theCol = CmsColumn(theCols, theMsg.optString("col_id"));
                    if (szColId.isEmpty() ? theCol != null && theCol.optInt("subscribe") == 1
                            : szColId.equals(theMsg.optString("col_id")))
                        theList.add(theMsg);
                }
                theList.sort((a, b) -> b.optString("timestamp").compareTo(a.optString("timestamp")));
                for (JSONObject theMsg : theList)
                    theRows.put(Row("msg_id", theMsg.optString("msg_id"), "col_id", theMsg.optString("col_id"),
                            "title", theMsg.optString("title"), "abstract", theMsg.optString("abstract"),
                            "source", theMsg.optString("source"), "timestamp", theMsg.optString("timestamp"),
                            "status", theMsg.optString("status", "0")));
                break;
            }
            case "GetColumns": {
                // 已订阅的按顺序在前, 未订阅的随后
                ArrayList<JSONObject> theList = new ArrayList<>();
                for (int i = 0; theCols != null && i < theCols.length(); i++)
                    theList.add(theCols.getJSONObject(i));
                theList.sort((a, b) -> a.optInt("subscribe") != b.optInt("subscribe")
                        ? b.optInt("subscribe") - a.optInt("subscribe") : a.optInt("seq") - b.optInt("seq"));
                for (JSONObject theCol : theList)
                    theRows.put(Row("col_id", theCol.optString("col_id"), "col_name", theCol.optString("col_name"),
                            "subscribe", theCol.optString("subscribe"), "seq", theCol.optString("seq")));
                break;
            }
            case "Subscribe":
            case "Unsubscribe": {
                JSONArray theReq = theParam.optJSONArray("Params");
                if (theReq == null)
                    theReq = new JSONArray().put(theParam);
                for (int i = 0; i < theReq.length(); i++) {
                    JSONObject theCol = CmsColumn(theCols, theReq.getJSONObject(i).optString("col_id"));
                    if (theCol == null)
                        return theAns.put("Code", -1).put("ErrMsg", "栏目不存在").toString();
                    theCol.put("subscribe", szNo.equals("Subscribe") ? 1 : 0);
                    theCol.put("seq", theReq.getJSONObject(i).optInt("seq", theCol.optInt("seq")));
                }
                break;
            }
            case "RegPushToken":
                mPushTokens.put(szSession, theParam);
                theRows.put(Row("push_type", theParam.optString("push_type"), "token", theParam.optString("token")));
                break;
        }
        return theAns.put("Code", 0).put("ErrMsg", "").put("Rows", theRows).toString();
    }

    private static JSONObject CmsColumn(JSONArray theCols, String szColId) throws JSONException {
        for (int i = 0; theCols != null && i < theCols.length(); i++)
            if (theCols.getJSONObject(i).optString("col_id").equals(szColId))
                return theCols.getJSONObject(i);
        return null;
    }

    // 日K线 (DayK "市场:代码", 从旧到新): Params [市场, 代码], 每行 日期,开,高,低,收,量,额,换手率% (量/流通股本, 同 HSL);
    // 没有数据的证券为空
    private String DayKAns(JSONArray theParams) throws JSONException {
        int nSetcode = theParams == null ? 0 : theParams.optInt(0);
        String szCode = theParams == null ? "" : theParams.optString(1);
        JSONObject theDayK = mData.optJSONObject("DayK");
        JSONArray theBars = theDayK == null ? null : theDayK.optJSONArray(nSetcode + ":" + szCode);
        JSONObject theStk = FindStk(nSetcode, szCode);
        double fLtgb = theStk == null ? 0 : theStk.optDouble("Ltgb", 0);
        JSONArray theContent = new JSONArray();
        for (int i = 0; theBars != null && i < theBars.length(); i++) {
            JSONArray theBar = theBars.getJSONArray(i);
            JSONArray theRow = new JSONArray();
            for (int j = 0; j < theBar.length(); j++)
                theRow.put(theBar.get(j));
            theRow.put(Fmt2(fLtgb > 0 ? theBar.optDouble(5) / fLtgb : 0));
            theContent.put(theRow);
        }
        return ContentAns(theContent);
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
            case "ZTJG": return LimitPrice(theStk, true);
            case "DTJG": return LimitPrice(theStk, false);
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

    private static String Fmt3(double fValue) {
        return String.format(Locale.ROOT, "%.3f", fValue);
    }
}
