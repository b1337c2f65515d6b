/*
 * Static helpers that each ask the given V2JyBaseView for data by building a tdxCallBackMsg from a
 * command name plus parameters, passing its message string to GetJsonInfo, and converting the
 * returned string into a result. Results come back as a tdxV2QsTradeInfo, a tdxV2SelQsInfo, a
 * filtered list of UIJyXzyybView.YybInfo, an int, or the raw string. Host-type arguments go
 * through V2JyLoginViewCtroller.ConverHosttypeMask before they are sent. The order of SetParam
 * calls differs by command, so it must be kept as written. No state is kept between calls.
 */
package com.syvitix.jyViewV2;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.jyView.UIJyXzyybView;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxV2JyUtil {
    /**
     * 按qsid获得交易品种信息
     * @param theView 交易基础UI
     * @param nQsid qsid
     * @return 交易基础信息  tdxV2QsTradeInfo
     */
    public static tdxV2QsTradeInfo GetTradeInfoByQsID(V2JyBaseView theView, int nQsid){
        // A null view yields null before any message is built, so callers must check the result;
        // GetZhByMapFindYybid returns -1 instead.
        if(theView == null) return null;
        tdxCallBackMsg theMsg = new tdxCallBackMsg( "gettradeinfobyqsid");
        theMsg.SetParam(nQsid);
        String szJsonRet= theView.GetJsonInfo(theMsg.GetMsgString());
        tdxV2QsTradeInfo theQsTRadeInfo = new tdxV2QsTradeInfo(szJsonRet);
        return theQsTRadeInfo;
    }

    /**
     * 通过index获得指定券商交易品种
     * @param theView  交易基础UI
     * @param nHostType 交易品种
     * @param nIndex 索引
     * @return 交易基础信息  tdxV2QsTradeInfo
     */
    public static tdxV2QsTradeInfo GetTradeInfoByIndex(V2JyBaseView theView,int nHostType,int nIndex){
        if(theView == null) return null;
        tdxCallBackMsg  theMsg = new tdxCallBackMsg("gettradeinfobyindex");
        // The host type is sent as its converted mask and then the index, in that order.
        theMsg.SetParam(V2JyLoginViewCtroller.ConverHosttypeMask(nHostType));
        theMsg.SetParam(nIndex);
        String szJsonRet= theView.GetJsonInfo(theMsg.GetMsgString());

        tdxV2QsTradeInfo theQsTRadeInfo = new tdxV2QsTradeInfo(szJsonRet);

        return theQsTRadeInfo;
    }

    /**
     * 按 qsid获得当前券商交易品种支持的登录模式
     * @param theView  交易基础UI
     * @param nQsid
     * @param nHostType
     * @return String  支持的登录模式
     */
    public static String GetLoginModeByQsID(V2JyBaseView theView,int nQsid,int nHostType){
        if(theView == null) return null;
        tdxCallBackMsg theMsg = new tdxCallBackMsg("getloginmodebyqsid");
        // Unlike the other host-type commands, this one sends qsid first and the mask second; the
        // response string is returned without parsing.
        theMsg.SetParam(nQsid);
        theMsg.SetParam(V2JyLoginViewCtroller.ConverHosttypeMask(nHostType));
        return theView.GetJsonInfo(theMsg.GetMsgString());
    }

    /**
     * 通过索引获得券商信息
     * @param theView  交易基础UI
     * @param nHostType  交易品种
     * @param nIndex
     * @return tdxV2SelQsInfo
     */
    public static tdxV2SelQsInfo GetTdxV2QsInfoByIndex(V2JyBaseView theView, int nHostType, int nIndex){
        if(theView == null) return null;
        tdxCallBackMsg theMsg = new tdxCallBackMsg("gettdxqsinfobyindex");
        theMsg.SetParam(V2JyLoginViewCtroller.ConverHosttypeMask(nHostType));
        theMsg.SetParam(nIndex);
        String szJsonRet= theView.GetJsonInfo(theMsg.GetMsgString());
        return new tdxV2SelQsInfo(szJsonRet);
    }


    /**
     * 按照交易品种获得对应的营业部
     * @param theView  交易基础UI
     * @param nQsid
     * @param nHostType 交易品种
     * @param theYybHostTYpe 对应品种的独立品种
     * @return ArrayList<YybInfo>
     */
    public static ArrayList<UIJyXzyybView.YybInfo> GetTdxYybInfoByHostType(V2JyBaseView theView,int nQsid,int nHostType,int theYybHostTYpe){
        if(theView == null) return null;
        ArrayList<UIJyXzyybView.YybInfo> theYybInfoList = null;
        tdxCallBackMsg theMsg = new tdxCallBackMsg("getyybinfobyhostType");
        // Only the host-type mask and qsid are sent; theYybHostTYpe is never sent and is used only
        // to filter the response locally.
        theMsg.SetParam(V2JyLoginViewCtroller.ConverHosttypeMask(nHostType));
        theMsg.SetParam(nQsid);
        String szJsonRet= theView.GetJsonInfo(theMsg.GetMsgString());

        // An empty or null response returns null rather than an empty list; if the array cannot be
        // parsed, the empty list created here is returned.
        if(!TextUtils.isEmpty(szJsonRet)){
            theYybInfoList = new ArrayList<>();
            try {
                JSONArray theYybInfoArray  = new JSONArray(szJsonRet);

                for (int i = 0; i < theYybInfoArray.length() ; i++) {
                    JSONObject theYybJson = theYybInfoArray.optJSONObject(i);
                    if(theYybJson == null) continue;
                    //过滤品种
                    int yybhosttype = theYybJson.optInt("yybhosttype",-1);
                    // Entries without yybhosttype are always kept. Entries that have it are kept
                    // only when it equals theYybHostTYpe, and a value of 0 also needs nHostType 0.
                    // Example: with theYybHostTYpe 0 and nHostType 2, an entry with yybhosttype 0
                    // is dropped and one without the key is kept.
                    if(yybhosttype != -1){
                        if(yybhosttype != theYybHostTYpe) continue;
                        if(yybhosttype == 0 && nHostType != 0)   continue;
                    }
                    // optInt without a default gives 0, so a kept entry that lacks yybhosttype is
                    // stored with host type 0, not -1.
                    UIJyXzyybView.YybInfo theYybInfo = new UIJyXzyybView.YybInfo(theYybJson.optInt("yybid"),theYybJson.optString("yybmc"),theYybJson.optInt("yybhosttype"));
                    theYybInfoList.add(theYybInfo);
                }
                // When the filter removes every entry, the first array element is used instead, so
                // a non-empty array never produces an empty list.
                if (theYybInfoList.size() == 0 && theYybInfoArray.length() > 0) {
                    JSONObject theYybJson = theYybInfoArray.optJSONObject(0);
                    UIJyXzyybView.YybInfo theYybInfo = new UIJyXzyybView.YybInfo(theYybJson.optInt("yybid"), theYybJson.optString("yybmc"), theYybJson.optInt("yybhosttype"));
                    theYybInfoList.add(theYybInfo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return theYybInfoList;
    }




    /**
     * 按qsid所属证券行获得指定的 tdxV2SelQsInfo
     * @param theView  交易基础UI
     * @param nHostType 交易品种
     * @param nQsId
     * @return tdxV2SelQsInfo
     */
    public static tdxV2SelQsInfo GetTdxV2QsInfoByQsId(V2JyBaseView theView, int nHostType, int nQsId){
        if(theView == null) return null;
        tdxCallBackMsg theMsg = new tdxCallBackMsg( "gettdxqsinfobyqsid");
        theMsg.SetParam(V2JyLoginViewCtroller.ConverHosttypeMask(nHostType));
        theMsg.SetParam(nQsId);
        String szJsonRet= theView.GetJsonInfo(theMsg.GetMsgString());
        return new tdxV2SelQsInfo(szJsonRet);
    }


    /**
     * 获得本地zjzh对应的mapKey
     * @param theView  交易基础UI
     * @param szJsonParam
     * @return mapKey
     */
    public static String GetFullZjzh(V2JyBaseView theView, String szJsonParam){
        if(theView == null) return null;
        // The caller's string is passed through as it is, so the caller must supply a complete
        // message string.
        return theView.GetJsonInfo(szJsonParam);
    }

    /**
     * 按账号获得对应的营业部编号
     * @param theView  交易基础UI
     * @param strYhm
     * @param nQsID
     * @return 没有则为-1
     */
    public static int GetZhByMapFindYybid(V2JyBaseView theView,String strYhm, int nQsID){
        if(theView == null) return -1;
        tdxCallBackMsg theMsg = new tdxCallBackMsg( "zhbymapfindyybid");
        theMsg.SetParam(strYhm);
        theMsg.SetParam(nQsID);
        String szYybid= theView.GetJsonInfo(theMsg.GetMsgString());
        // Any response that is not a plain integer, including null, leaves the result at -1
        // because every exception is ignored.
        int nYybid = -1;
        try {
            nYybid = Integer.parseInt(szYybid);
        }catch (Exception ignored){

        }

        return nYybid;
    }

}
