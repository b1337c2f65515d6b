/*
 * Caches the account's holdings and today's orders, fetched over the trade session, and turns them
 * into JSON for cost lines and buy/sell markers on charts. Each public getter goes through
 * CheckBsData, which sends both queries only while the loaded flag is false. Answers arrive later
 * and replace the cached arrays, so getters return the previous data until then. A failed answer
 * clears the flag so the next getter asks again, and LoadBsDataByWeb(false) forces a refresh.
 */
package com.syvitix.AndroidCore;

/**
 * 个股界面的交易数据 (委托买卖点): 委托后标记为需要重新查询
 */
public class tdxHqggJyData {
    /**
     * True once the queries are sent, not once the answers arrive. It is reset to false by any
     * failed or malformed answer.
     */
    private boolean mbBsDataLoaded = false;

    /**
     * bLoaded 为 false 时 (委托后, 交易登录后) 立即重新查询, 应答到达后下次使用即为新数据
     */
    public void LoadBsDataByWeb(boolean bLoaded) {
        mbBsDataLoaded = bLoaded;
        CheckBsData();
    }

    private org.json.JSONArray mHoldings = new org.json.JSONArray();   // 持仓 (1114)
    private org.json.JSONArray mOrders = new org.json.JSONArray();     // 当日委托 (1122)
    /**
     * Set to the device's current date when an orders answer arrives, so every cached order counts
     * as placed on that day. It is 0 until the first answer.
     */
    private int mnOrderDate = 0;                                       // 委托的日期 (查询当天 YYYYMMDD)

    // 需要时在交易会话上重新查询持仓和当日委托; 应答到达后数据才更新, 查询失败时下次使用再查
    private void CheckBsData() {
        // Without a transaction engine nothing is sent and the flag stays false, so the next
        // getter tries again.
        if (mbBsDataLoaded || com.syvitix.tdxTx.tdxTx.mtdxTxEngine == null)
            return;
        // Set before sending so that calls made while answers are pending send no duplicate
        // queries.
        mbBsDataLoaded = true;
        ReqJyData("1114");
        ReqJyData("1122");
    }

    private void ReqJyData(final String szFunc) {
        com.syvitix.tdxTx.tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("jysession", "TradeServ." + szFunc, "[{}]", szFunc,
                new com.syvitix.tdxTxInterface.ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String theResultJsonIX) {
                        try {
                            org.json.JSONObject theAns = new org.json.JSONObject(theResultJsonIX);
                            // A missing Code counts as -1, so only an explicit 0 is accepted.
                            if (theAns.optInt("Code", -1) != 0) {
                                mbBsDataLoaded = false;
                                return;
                            }
                            org.json.JSONArray theRows = theAns.optJSONArray("Rows");
                            if (theRows == null)
                                theRows = new org.json.JSONArray();
                            // Both requests share this callback body, and the function code
                            // captured from the request decides which array is replaced.
                            if (szFunc.equals("1114")) {
                                mHoldings = theRows;
                            } else {
                                mOrders = theRows;
                                mnOrderDate = Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()));
                            }
                        } catch (org.json.JSONException e) {
                            mbBsDataLoaded = false;
                        }
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                        mbBsDataLoaded = false;
                    }
                });
    }

    /**
     * 成本线: 持有该证券时为 {ZQCODE, ZQSETCODE, CBJ 成本价, GPSL 股份数}, 没有持仓为空串
     */
    public String GetCccbxInfo(String szCode, int nSetcode) {
        CheckBsData();
        for (int i = 0; i < mHoldings.length(); i++) {
            org.json.JSONObject theHold = mHoldings.optJSONObject(i);
            if (theHold == null || !theHold.optString("140").equals(szCode) || theHold.optInt("100") != nSetcode)
                continue;
            try {
                return new org.json.JSONObject().put("ZQCODE", szCode).put("ZQSETCODE", nSetcode)
                        .put("CBJ", theHold.optDouble("202", 0)).put("GPSL", theHold.optLong("200")).toString();
            } catch (org.json.JSONException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * 分析图交易标识: 该证券的全部委托
     */
    public String GetFxtJyBSTData(String szCode, int nSetcode) {
        return BsData("FXT", szCode, nSetcode, null);
    }

    /**
     * 分时交易标识: nDate 那天 (0 为当日) 的委托
     */
    public String GetFstJyBSTData(String szCode, int nSetcode, int nDate) {
        CheckBsData();
        java.util.HashSet<Integer> theDates = new java.util.HashSet<>();
        // nDate 0 selects mnOrderDate itself, so the cached orders always pass. Any other date
        // passes only if it equals that stamp.
        theDates.add(nDate > 0 ? nDate : mnOrderDate);
        return BsData("ZST", szCode, nSetcode, theDates);
    }

    /**
     * 多日分时交易标识: szDateList 为逗号分隔的日期
     */
    public String GetDrFstJyBSTData(String szCode, int nSetcode, String szDateList) {
        java.util.HashSet<Integer> theDates = new java.util.HashSet<>();
        for (String szDate : (szDateList == null ? "" : szDateList).split(",")) {
            try {
                // Items are trimmed before parsing. A null or empty list gives no dates, so BsData
                // returns an empty BSLIST.
                theDates.add(Integer.parseInt(szDate.trim()));
            } catch (NumberFormatException e) {
                // 不是日期的项略过
            }
        }
        return BsData("DRZST", szCode, nSetcode, theDates);
    }

    // {ZQCODE, ZQSETCODE, FROM, BSLIST:[{DATE, BS "B"/"S", PRICE, VOL, WTBH}]}; theDates 为 null 时不按日期筛选
    private String BsData(String szFrom, String szCode, int nSetcode, java.util.Set<Integer> theDates) {
        CheckBsData();
        try {
            org.json.JSONArray theList = new org.json.JSONArray();
            // Every cached order carries the single mnOrderDate, so the date filter takes either
            // all matching orders or none of them.
            if (theDates == null || theDates.contains(mnOrderDate)) {
                for (int i = 0; i < mOrders.length(); i++) {
                    org.json.JSONObject theOrder = mOrders.optJSONObject(i);
                    // Orders are matched on code only. nSetcode is echoed in the result but is not
                    // used for filtering.
                    if (theOrder == null || !theOrder.optString("140").equals(szCode))
                        continue;
                    // 买卖标志: 买入类 0/67/15/102/69/23/71, 其余为卖出
                    String szMmbz = theOrder.optString("130").trim();
                    // The value is trimmed first so that padded values still match the buy list.
                    // Anything outside the list, including an empty field, is marked S.
                    boolean bBuy = java.util.Arrays.asList("0", "67", "15", "102", "69", "23", "71").contains(szMmbz);
                    theList.put(new org.json.JSONObject().put("DATE", mnOrderDate).put("BS", bBuy ? "B" : "S")
                            .put("PRICE", theOrder.optDouble("145", 0)).put("VOL", theOrder.optLong("144"))
                            .put("WTBH", theOrder.optString("146")));
                }
            }
            return new org.json.JSONObject().put("ZQCODE", szCode).put("ZQSETCODE", nSetcode).put("FROM", szFrom)
                    .put("BSLIST", theList).toString();
        } catch (org.json.JSONException e) {
            return "";
        }
    }
}
