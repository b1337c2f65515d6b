/*
 * Receives control messages from an embedded view, parses their JSON payload keyed by MSGTYPE, and
 * sends each type to a handler that opens a settings dialog, passes a value to native code, or
 * pushes data back through FlutterCtrlBridge. Calls enter through SendTdxCtrlMsg, then onNotify,
 * then CallBackMsg. Most payloads carry a second JSON object stored as text under PARAM0, which
 * each handler parses again. Dialog close and selection listeners send the user's choice back
 * through bridge calls on mOwnerView, parent notifications or web operations. Besides the context
 * and owner view, the only mutable state is a flag that stops a second indicator dialog from
 * opening while one is shown.
 */
package com.syvitix.hq.flutterView;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.DialogViewV2.V2SetFxtZbDialog;
import com.syvitix.ViewV2.UICallQxbdViewV2;
import com.syvitix.ViewV2.UISetDrFstDayViewV2;
import com.syvitix.ViewV2.UISetFxtFqViewV2;
import com.syvitix.ViewV2.UISetPzDjViewV2;
import com.syvitix.ViewV3.UISetZszqZbViewV3;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxJYCC.ITdxGetJYBSInfoInterface;
import com.syvitix.tdxcfg.tdxHqggJyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterCtrlMsg{

    /**
     * Set when SetGgfxZb opens its indicator dialog and cleared only in that dialog's close
     * listener; if the close listener never runs, this instance opens no further indicator dialog.
     */
    private boolean mbLockSetZbDialog = false;//防止重复弹对话框
    private Context mContext;
    private UIViewBase mOwnerView;

    /**
     * Both arguments are stored as given: mContext builds every dialog, and mOwnerView receives
     * bridge calls and parent notifications, with several paths checking it for null first.
     */
    public FlutterCtrlMsg(Context c, UIViewBase view)
    {
        mContext = c;
        mOwnerView = view;
    }

    public void invalidate()
    {

    }

    /******************************分析家接口******************************/
    /****************检查竞价证券****************/
    public void tdxCheckDjZq(String tzqCode)
    {
        // Also called from the auction dialog's close listener with the code that dialog returns.
        FlutterCtrlBridge.hqggCheckDjZq(mOwnerView, tzqCode);
    }

    /****************设置指标****************/
    public void tdxSetZbAcCode(String tstype, int tassit, String tac0)
    {
        // Both indicator dialogs' selection listeners route through here, so a pick in either one
        // reaches the bridge by this call.
        FlutterCtrlBridge.hqggSetCtrlZb(mOwnerView, tstype, tassit, tac0);
        resetZbPopFst(tstype);
    }

    private void resetZbPopFst(String tstype) {
        if (TextUtils.equals(tstype, "FST")) {
        }
    }


    /****************推送设置成本线数据****************/
    public void tdxSetJyCccbx(String proxy, String from, int tzqsetcode, String tzqcode)
    {
        // The parameter order differs from the bridge call: here the data string comes first and
        // the source type second, and they are passed to the bridge in the reverse order.
        FlutterCtrlBridge.hqggSetJyCccbx(mOwnerView, from, proxy, tzqsetcode, tzqcode);
    }


    public void tdxSetJyxdInfo(String data)
    {

    }
    /****************推送交易标识数据****************/
    public void tdxSetJyBSTData(String proxy, String from, int tzqsetcode, String tzqcode)
    {
        // Same argument swap as tdxSetJyCccbx: data first here, source type first in the bridge
        // call.
        FlutterCtrlBridge.hqggSetJyBSTData(mOwnerView, from, proxy, tzqsetcode, tzqcode);
    }


    public void tdxSetDrFstDay()
    {

    }
    /******************************分析家接口******************************/


    /************************控制器 => 消息源*****************************/
    public int SendTdxCtrlMsg(int tMsg, tdxParam tdxParam)
    {
        // A null parameter is replaced with an empty tdxParam, so onNotify never receives null
        // from this entry point.
        if (tdxParam == null)
            tdxParam = new com.syvitix.AndroidCore.tdxParam();
        // The reserved argument is passed as 0; onNotify returns 0 in every case, so callers get
        // no status from it.
        return onNotify(tMsg, tdxParam, 0);
    }

    public void tdxReCalcZb(int tAssit)
    {

    }
    public void tdxSetCheckZb()
    {

    }
    public int onNotify(int tMsg, tdxParam tdxParam, long reseverl)
    {
        // Only one message code is handled; any other code is ignored and still returns 0.
        switch (tMsg)
        {
            case 268496899://控件发送的消息
                CallBackMsg(tdxParam);
                break;
        }
        return 0;
    }

    /**********消息处理**********/
    private void CallBackMsg(tdxParam tdxParam)
    {
        if (tdxParam == null)
            return;

        // The JSON text is read from parameter slot 1; if it is not valid JSON the constructor
        // throws JSONException, which the catch below handles.
        String msgstr = tdxParam.getParamByNo(1);

        try {
            JSONObject json = new JSONObject(msgstr);
            // getString throws JSONException when MSGTYPE is missing, and that exception is
            // printed and swallowed below; the isEmpty check then covers a present but empty
            // value.
            String msgType = json.getString("MSGTYPE");
            if (TextUtils.isEmpty(msgType))
                return;

            // Matching is exact and case-sensitive, and an unknown type does nothing. FXTSETZB and
            // ZSTSETZB share one handler, which takes the chart type from PARAM0's TYPE, not from
            // MSGTYPE.
            if (msgType.equals("SETDJZQXX")) {//竞价设置
                SetDjZqInfo(json);
            }
            else if (msgType.equals("SETFXTFQ"))//复权设置
            {
                SetFxtFq(json);
            } else {
                if (msgType.equals("TAPUSERSETCUT")) {
                    ProcessUserSetCut(json);
                } else if (msgType.equals("XZDRFSTDAY")) {
                    SetXzDrFstDay(json);
                } else if (msgType.equals("FXTQXBD")) {
                    CallQxbd(json);
                } else if (msgType.equals("FXTSETZB")) {//分析图设置指标
                    SetGgfxZb(json);
                } else if (msgType.equals("ZSTSETZB")) {//走势图设置指标
                    SetGgfxZb(json);
                } else if (msgType.equals("HIDEXXPK")) {//通知显隐信息披露
                    HideShowXxpk(json);
                } else if (msgType.equals("HQGGTAPBSINFO")) {
                    ProcessTapBSInfo(json);
                } else if (msgType.equals("HQGGJYBSDATA")) {//获取交易标识数据
                    SetJyBSData(json);
                } else if (TextUtils.equals(msgType, "MT_NotifyHqggRecreate")) {//recreate通知
                    PackFunc.NotifyHqggRecreate(true);
                } else if (TextUtils.equals(msgType, "MT_SetHisZstInfo")) {//设置历史走势日期
                    setHisZstInfo(json);
                } else if (TextUtils.equals(msgType, "MT_HqggQuickSetting")) {//快速设置
                    hqggQuickSetting(json);
                }
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //快速设置
    private void hqggQuickSetting(JSONObject json) {
        if (json == null)
            return;
        // Only the two auction run tags lead anywhere. For example, runTag USERSET.HQGG.FXT.DJ
        // with ZQSETCODE 1 builds PARAM0 as {"TYPE":"FXT","CODE":<ZQCODE>,"SETCODE":1}; any other
        // tag does nothing.
        String runTag = json.optString("runTag", "");
        try {
            boolean isDrFst = TextUtils.equals(runTag, "USERSET.HQGG.FST.DJ");
            boolean isDrFxt = TextUtils.equals(runTag, "USERSET.HQGG.FXT.DJ");
            if (isDrFst || isDrFxt) {
                JSONObject params = new JSONObject();
                params.put("TYPE", isDrFxt ? "FXT" : "FST");
                String code = json.optString("ZQCODE");
                // optInt yields 0 when ZQSETCODE is absent, and optString yields an empty string
                // for a missing ZQCODE, so the dialog still opens with those defaults.
                int setcode = json.optInt("ZQSETCODE");
                params.put("CODE", code);
                params.put("SETCODE", setcode);
                // PARAM0 is stored as text, not as a nested object, because SetDjZqInfo reads
                // PARAM0 with optString and parses it again. This changes the caller's JSON object
                // in place.
                json.put("PARAM0", params.toString());
                SetDjZqInfo(json);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    //设置历史走势日期
    private void setHisZstInfo(JSONObject json) {
        JSONObject zstInfo = UtilFunc.getTdxCallBackMsgParam0(json);
        if (zstInfo != null) {
            // A missing Date yields 0, which is still passed to native code.
            int date = zstInfo.optInt("Date", 0);
            NativeFunc.AS_SetHisZstInfo(date);
        }
    }

    //显隐信息披露
    private void HideShowXxpk(JSONObject json) {
        if (json == null)
            return;
        try{
            String params = json.optString("PARAM0");
            JSONObject RetData = new JSONObject(params);

            // HIDE defaults to 0 and travels in arg1 of the parent notification; if PARAM0 does
            // not parse, the exception is ignored and no notification is sent.
            int hide = RetData.optInt("HIDE", 0);
            Message msg = new Message();
            msg.what = 1342177463;
            msg.arg1 = hide;
            if (mOwnerView != null) {
                mOwnerView.SendParentNotify(msg);
            }
        } catch (Exception e) {
        }
    }

    private void ProcessTapBSInfo(JSONObject json) {
        if (json == null)
            return;
        if (!tdxAppFuncs.getInstance().IsOemMode()) {

        }
    }

    //设置成本线及分时 k线交易标识
    private void SetJyBSData(JSONObject json) {
        if (json == null)
            return;
        String type = "";
        int date = 0;
        int setcode = 0;
        String code = "";
        String listDate = "";
        int level = 0;
        int hasCccbx = 0;
        int hasJybst = 0;
        // Every field has a default, so a partly filled PARAM0 still gives usable values; if
        // PARAM0 does not parse, all defaults remain and the empty type makes the method return
        // below.
        try{
            String params = json.optString("PARAM0");
            JSONObject RetData = new JSONObject(params);
            type = RetData.optString("FROM", "");
            date = RetData.optInt("DATE", 0);
            setcode = RetData.optInt("ZQSETCODE", 0);
            code = RetData.optString("ZQCODE", "");
            listDate = RetData.optString("DATELIST");
            level = RetData.optInt("LEVEL", 0);
            hasCccbx = RetData.optInt("CCCBX", 0);
            hasJybst = RetData.optInt("JYBST", 0);//是否需要请求交易标识数据
        } catch (Exception e) {
        }
        if(TextUtils.isEmpty(type))
            return;

        if (!tdxAppFuncs.getInstance().IsOemMode()) {
            String data = "";
            // The type picks the source: FXT gives chart markers, ZST with a date of 0 or less
            // gives today's intraday markers, ZST with a positive date gives that day's markers
            // plus its order info, and DRZST uses the DATELIST text. Any other type leaves data
            // empty.
            if(type.contentEquals("FXT")){//分析图交易标识
                data = tdxProcessHq.getInstance().GetHqggJyData().GetFxtJyBSTData(code, setcode);
            }
            else if(type.contentEquals("ZST") && date <= 0){//当日分时标识
                data = tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(code, setcode, 0);
            } else if (type.contentEquals("ZST") && date > 0) {
                data = tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(code, setcode, date);
                String xdInfo = tdxHqggJyInfo.getInstance(mContext).getFstJyxdInfo(code, setcode, date);
                tdxSetJyxdInfo(xdInfo);
            } else if (TextUtils.equals("DRZST", type)) {
                data = tdxProcessHq.getInstance().GetHqggJyData().GetDrFstJyBSTData(code, setcode, listDate);
            }

            //成本线
            String cccbxstring = tdxProcessHq.getInstance().GetHqggJyData().GetCccbxInfo(code, setcode);
            // In this branch the cost line is pushed before the marker data on every call,
            // whatever the CCCBX and JYBST flags say, and empty marker data is still pushed for an
            // unmatched type.
            tdxSetJyCccbx(cccbxstring, type, setcode, code);
            tdxSetJyBSTData(data, type, setcode, code);
        } else {
            // The listener-based branch handles only FXT and ZST, so DRZST and other types end
            // here.
            if(!type.contentEquals("FXT") && !type.contentEquals("ZST"))
                return;
            ITdxGetJYBSInfoInterface jyBSInfoINterface = tdxProcessHq.getInstance().GetJYBSInfoINterface();
            if (jyBSInfoINterface != null) {
                try {
                    JSONObject tReqData = new JSONObject();
                    tReqData.put("code", code);
                    tReqData.put("setcode", setcode);
                    tReqData.put("level", level);
                    // One request object serves the cost line request and the marker request
                    // alike; both run only when their flag is above 0.
                    tReqData.put("date", date);

                    //获取成本线数据
                    if (hasCccbx > 0) {
                        jyBSInfoINterface.GetCccbxByStkInfo(tReqData, new ITdxGetJYBSInfoInterface.tdxGetCccbxListener() {
                            @Override
                            public void onGetCccbxData(JSONObject cccbxData) {
                                // Results from these callbacks are pushed with setcode 0 and an
                                // empty code, and the cost line is always tagged FXT, even for a
                                // ZST request.
                                tdxSetJyCccbx(cccbxData.toString(), "FXT", 0, "");
                            }
                        });
                    }

                    //分时和分析图交易标识获取
                    if (hasJybst > 0) {
                        if(type.contentEquals("FXT")){
                            jyBSInfoINterface.GetFxtBSDataByStkInfo(tReqData, new ITdxGetJYBSInfoInterface.tdxGetFxtBSDataListener() {
                                @Override
                                public void onGetFxtBSData(JSONObject fxtBSData) {
                                    tdxSetJyBSTData(fxtBSData.toString(), "FXT", 0, "");
                                }
                            });
                        }else if(type.contentEquals("ZST")){
                            jyBSInfoINterface.GetZstBSDataByStkInfo(tReqData, new ITdxGetJYBSInfoInterface.tdxGetZstBSDataListener() {
                                @Override
                                public void onGetZstBSData(JSONObject zstBSData) {
                                    tdxSetJyBSTData(zstBSData.toString(), "ZST", 0, "");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    //打开快捷设置
    private void ProcessUserSetCut(JSONObject json) {
        if (json == null)
            return;
        if (!tdxAppFuncs.getInstance().IsOemMode()) {
            Bundle tBundle = new Bundle();
            // Opens the screen with the ID SET_StockTool and an empty bundle; in OEM mode the
            // message is ignored.
            tdxProcessHq.getInstance().OpenUIItemByID("SET_StockTool", tBundle);
        }
    }

    private void CallQxbd(JSONObject json) {
        if (json == null)
            return;
        // The dialog receives the whole message JSON, not the PARAM0 object that other handlers
        // parse.
        UICallQxbdViewV2 qxbdView = new UICallQxbdViewV2(mContext, json);
        qxbdView.ShowDialog();
    }

    //竞价设置 PARAM0: TYPE CODE SETCODE
    public void SetDjZqInfo(JSONObject json) {
        if (json == null)
            return;
        try{
            String proxy = json.optString("PARAM0");
            JSONObject param = new JSONObject(proxy);
            String type = param.optString("TYPE", "");

            // The parsed PARAM0 object, with TYPE, CODE and SETCODE, configures the dialog; the
            // close listener is attached after ShowDialog.
            UISetPzDjViewV2 pzdj = new UISetPzDjViewV2(mContext, param, false);
            pzdj.ShowDialog(mContext);
            pzdj.SetOnDialogCloseListener(new UISetPzDjViewV2.OnDialogCloseListener() {
                @Override
                public void OnDialogClose(String zqcode) {
                    // The chosen code is sent both to the bridge and, through a parent
                    // notification, to the owner view's parent.
                    tdxCheckDjZq(zqcode);
                    SendParentNotifyCheckDjZq(zqcode);
                }
            });
        } catch (Exception e) {
        }
    }

    private void SendParentNotifyCheckDjZq(String zqcode) {
        Message msg = new Message();
        msg.what = 1342177462;
        // The message carries this instance in obj and the chosen code under the bundle key TYPE.
        msg.obj = this;
        Bundle bunParam = new Bundle();
        msg.setData(bunParam);
        bunParam.putString("TYPE", zqcode);

        if (mOwnerView != null)
            mOwnerView.SendParentNotify(msg);
    }


    //复权
    private void SetFxtFq(JSONObject json)
    {
        if(json == null)
            return;
        try{
            String params = json.optString("PARAM0");
            JSONObject RetData = new JSONObject(params);
            // A missing FqMark gives 0 as the dialog's starting state.
            int FqMark = RetData.optInt("FqMark", 0);
            UISetFxtFqViewV2 fqset = new UISetFxtFqViewV2(mContext, FqMark, false);
            fqset.ShowDialog(mContext);
            //设置关闭事件
            fqset.SetOnDialogCloseListener(new UISetFxtFqViewV2.OnDialogCloseListener() {
                @Override
                public void OnDialogClose(int fqstate) {
                    // The chosen state is sent to the web manager as text under the operation name
                    // setklinefqstate.
                    tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setklinefqstate", "" + fqstate);
                }
            });
        } catch (Exception e) {
        }
    }

    private void SetZszqGgfxZb(JSONObject json) {
        if (json == null)
            return;
        try {
            String param = json.optString("PARAM0");
            JSONObject jsonObject = new JSONObject(param);
            // ASSIT defaults to 2. AC0 to AC5 are copied to keys "0" to "5", with missing ones as
            // empty strings; for example, only AC0 = "X" gives {"0":"X","1":"",...,"5":""}.
            int assit = jsonObject.optInt("ASSIT", 2);
            String type = jsonObject.optString("TYPE", "");
            JSONObject othParams = new JSONObject();
            for(int i = 0; i < 6; ++i)
            {
                String othAt = "AC"+i;
                String ac = jsonObject.optString(othAt, "");
                othParams.put(""+i, ac);
            }
            UISetZszqZbViewV3 setzb = new UISetZszqZbViewV3(mContext, type, assit, othParams, false);
            // The OEM listener comes from the owner view, or is null when there is no owner view.
            setzb.SetOemListener(mOwnerView == null ? null : mOwnerView.GetOemListner());
            setzb.ShowDialog(mContext);
            setzb.SetOnXzZbClickListener(new UISetZszqZbViewV3.OnXzZbClickListener() {
                @Override
                public void OnXzZbClick(String tstype, int tassit, String tac0) {
                    tdxSetZbAcCode(tstype, tassit, tac0);
                }
            });
        } catch (Exception e) {
        }
    }

    private void SetGgfxZb(JSONObject json)
    {
        // The OEM check runs before the null check; SetZszqGgfxZb does its own null check.
        if (tdxAppFuncs.getInstance().IsOemMode()) {
            SetZszqGgfxZb(json);
            return;
        }
        if (json == null)
            return;
        try {
            String param = json.optString("PARAM0");
            JSONObject jsonObject = new JSONObject(param);
            int assit = jsonObject.optInt("ASSIT", 2);
            String type = jsonObject.optString("TYPE", "");
            JSONObject othParams = new JSONObject();
            // Besides the AC keys, each ZBTYPEi integer, defaulting to 0, is stored as zbType0 to
            // zbType5, so the dialog gets twelve entries.
            for(int i = 0; i < 6; ++i)
            {
                //AC指标参数
                String othAt = "AC"+i;
                String ac = jsonObject.optString(othAt, "");
                othParams.put(""+i, ac);

                //指标类型
                String zbtype = "ZBTYPE"+i;
                int _type = jsonObject.optInt(zbtype, 0);
                othParams.put("zbType"+i, _type);
            }

            // While the lock is set, the message is parsed but no dialog opens, so repeated
            // requests cannot stack dialogs.
            if (!mbLockSetZbDialog)
            {
                mbLockSetZbDialog = true;
                V2SetFxtZbDialog SetZb = new V2SetFxtZbDialog(mContext, false);
                SetZb.SetZbAssit(type, assit, othParams);
                SetZb.SetVerticalHeight(GetZbDlgHeight());
                SetZb.ShowDialog();
                SetZb.SetOnXzZbClickListener(new V2SetFxtZbDialog.OnXzZbClickListener() {
                    @Override
                    public void OnXzZbClick(String tstype, int tassit, String tac0) {
                        tdxSetZbAcCode(tstype, tassit, tac0);
                    }
                });

                SetZb.SetOnRefreshZbListener(new V2SetFxtZbDialog.OnRefreshZbListener() {
                    @Override
                    public void OnRefreshZb(String ZbType, int ZbAssit)
                    {
                        tdxReCalcZb(ZbAssit);
                    }
                });

                SetZb.SetOnDialogCloseListener(new V2SetFxtZbDialog.OnDialogCloseListener()
                {
                    @Override
                    public void OnDialogClose(String tszbtype)
                    {
                        // The lock is cleared before the web notification, so a later request can
                        // open a new dialog.
                        mbLockSetZbDialog = false;
                        tdxSetCheckZb();
                        tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "HqCtrlCheckZB", tszbtype);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private int GetZbDlgHeight()
    {
        // The height is 71.5% of the app height, truncated toward zero; for example, 2000 gives
        // 1430.
        return (int)(tdxAppFuncs.getInstance().GetHeight() * 0.715);
    }

    // 当日分时起始日期设置
    private void SetXzDrFstDay(JSONObject json) {
        if (json == null)
            return;
        try{
            String proxy = json.optString("PARAM0");
            // PARAM0 must still parse as JSON; if it does not, the exception is swallowed and no
            // dialog opens.
            JSONObject param = new JSONObject(proxy);
            String dayType = param.optString("TYPE", "");

            // The dialog is built from the context alone and takes no values from the message.
            UISetDrFstDayViewV2 sddd = new UISetDrFstDayViewV2(mContext, false);
            sddd.ShowDialog(mContext);
            sddd.SetOnDialogCloseListener(new UISetDrFstDayViewV2.OnDialogCloseListener() {
                @Override
                public void OnDialogClose() {
                    tdxSetDrFstDay();
                }
            });
        } catch (Exception e) {
        }
    }


}
