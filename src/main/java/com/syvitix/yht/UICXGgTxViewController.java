/*
 * Sends the stock-subscription query on the message center's current session and turns the JSON
 * answer into GgInfo rows for the listener that the view sets. CMSGetStockSubscribes posts the
 * request. The callback then does one of three things: it shows the server's error text, drops an
 * answer that fails to parse, or delivers the whole list. The listener is called only in the last
 * case.
 */
package com.syvitix.yht;

import android.content.Context;

import com.syvitix.AndroidCore.ITdxXxzxIn;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxMsgZx.GgInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 个股提醒界面 (UICxGgTxView) 的请求: 在消息中心会话上查询已设置提醒的证券 (CMSServ.GetStockSubscribes),
 * 结果交给界面设置的 QueryGGTXCallBackListener
 */
public class UICXGgTxViewController {
    /**
     * May be null; a result that arrives with no listener set is dropped.
     */
    private ITdxXxzxIn.QueryGGTXCallBackListener mQueryGGTXListener = null;

    public UICXGgTxViewController(Context context) {
    }

    public void setQueryGGTXCallBackListener(ITdxXxzxIn.QueryGGTXCallBackListener listener) {
        mQueryGGTXListener = listener;
    }

    /**
     * 个股提醒查询。应答 ResultSets[0].Content 每行为 代码,市场,名称,提醒标志; 出错时提示, 列表不变
     */
    public void CMSGetStockSubscribes() {
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(
                tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName(), "CMSServ.GetStockSubscribes",
                "[{}]", UICxGgTxView.SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES, new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String szResult) {
                        ArrayList<GgInfo> theList = new ArrayList<>();
                        try {
                            JSONObject theAns = new JSONObject(szResult);
                            // A nonzero ErrorCode shows ErrorInfo as a toast and returns before
                            // the listener is called, so the view keeps its old list.
                            if (theAns.optInt("ErrorCode") != 0) {
                                tdxAppFuncs.getInstance().ToastTs(theAns.optString("ErrorInfo"));
                                return;
                            }
                            JSONArray theSets = theAns.optJSONArray("ResultSets");
                            // Only the first result set is read; a missing or empty ResultSets
                            // gives an empty list, which is still delivered.
                            JSONArray theRows = theSets == null || theSets.length() == 0 ? null
                                    : theSets.getJSONObject(0).optJSONArray("Content");
                            for (int i = 0; theRows != null && i < theRows.length(); i++) {
                                // getJSONArray throws when a row is not an array, and that drops
                                // the whole answer, not just that row.
                                JSONArray theRow = theRows.getJSONArray(i);
                                GgInfo theInfo = new GgInfo();
                                theInfo.mCode = theRow.optString(0);
                                // optInt gives 0 for a missing or non-numeric value and optString
                                // gives an empty string, so short rows become partly blank
                                // entries.
                                theInfo.mSetCode = theRow.optInt(1);
                                theInfo.mName = theRow.optString(2);
                                theInfo.mFlag = theRow.optInt(3);
                                theList.add(theInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (mQueryGGTXListener != null)
                            mQueryGGTXListener.setQueryResultData(theList);
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                        // On a transport failure only the toast is shown; the listener is not
                        // called.
                        tdxAppFuncs.getInstance().ToastTs(szErrMsg);
                    }
                });
    }
}
