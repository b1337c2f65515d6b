package com.syvitix.tdxTx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the native communication engine and the broker's quote and trade servers, which
 * cannot be had here. It answers the TQL requests the app sends, computed from its own data; a
 * function it does not know gets an error answer ("Code" -1).
 */
public class tdxTxServerStub {
    private final JSONObject mData;

    /**
     * Reads its data (accounts, instruments) from tdxserver.json on the class path.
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

    public String Request(String szSession, String szFunc, String szJsonArr) throws JSONException {
        JSONArray theReq = new JSONArray(szJsonArr == null || szJsonArr.isEmpty() ? "[]" : szJsonArr);
        JSONObject theParam = theReq.length() > 0 ? theReq.getJSONObject(0) : new JSONObject();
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
            default:
                theAns.put("Code", -1);
                theAns.put("ErrMsg", "unknown function " + szFunc);
                return theAns.toString();
        }
    }
}
