package com.syvitix.tdxTx;

import android.os.Handler;
import android.os.Looper;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

import org.json.JSONArray;

import java.util.WeakHashMap;

/**
 * Stand-in for the native control engine that answers the quote controls' requests
 * (baseContrlView.OnCtrlNotify). It answers the order-book request (1, and 3 to refresh) with
 * the five-level book of tdxTxServerStub's data as message 2 {0: prior close, 1: [{Sellp,Sellv,
 * Buyp,Buyv}]}; a code the data lacks gets an empty book. The market anomaly bar
 * (UMobileDpydBarV3) gets the data's latest market anomaly instead.
 */
public class tdxCtrlEngineStub implements baseContrlView.tdxCtrlEngine {
    private static final int JAMSG_GETXXPK = 1;
    private static final int JAMSG_SETXXPK = 2;
    private static final int JAMSG_REFRESH = 3;

    private final tdxTxServerStub mServer;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final WeakHashMap<baseContrlView, tdxParam> mLastReq = new WeakHashMap<>();

    public tdxCtrlEngineStub(tdxTxServerStub server) {
        mServer = server;
    }

    @Override
    public void OnCtrlNotify(baseContrlView theCtrl, int nMsgID, tdxParam param) {
        // 大盘异动条: 请求 (1) 以数据中最新的大盘异动应答 (2) {NoData, Time, Name, SDes}
        if ("UMobileDpydBarV3".equals(theCtrl.GetNativeCtrlClass())) {
            if (nMsgID != 1)
                return;
            tdxParam theDpyd = new tdxParam();
            try {
                theDpyd.setTdxParam(1, 3, mServer.LastDpyd().toString());
            } catch (Exception e) {
                return;
            }
            mMainHandler.post(() -> theCtrl.onNotify(2, theDpyd, 0));
            return;
        }
        if (nMsgID == JAMSG_GETXXPK)
            mLastReq.put(theCtrl, param);
        else if (nMsgID == JAMSG_REFRESH)
            param = mLastReq.get(theCtrl);
        else
            return;
        if (param == null)
            return;
        int nSetcode = Integer.parseInt(param.getParamByNo(0));
        String szCode = param.getParamByNo(1);
        tdxParam theAns = new tdxParam();
        try {
            JSONArray theBook = mServer.OrderBook(nSetcode, szCode);
            theAns.setTdxParam(0, 3, String.valueOf(mServer.PrevClose(nSetcode, szCode)));
            theAns.setTdxParam(1, 3, (theBook == null ? new JSONArray() : theBook).toString());
        } catch (Exception e) {
            return;
        }
        mMainHandler.post(() -> theCtrl.onNotify(JAMSG_SETXXPK, theAns, 0));
    }
}
