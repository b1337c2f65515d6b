/*
 * Hosts one mobileHqGg control and passes data and messages between it and the parent view.
 * InitView picks the control's variant from the PZXX/SHOWMODE setting and the run tag read in
 * setBundleData, so setBundleData must come before InitView to take effect. SetZqInfo caches the
 * security and hands it to the control. onNotify forwards a set of control notifications upward as
 * Messages, and OnParentNotify handles refresh, height changes and the "more" popup. Most public
 * methods delegate to the control and do nothing, or return -1 or 0, before InitView has created
 * it.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogViewV2.V2HqggMorePop;
import com.syvitix.hqControl.mobileHqGg;

import org.json.JSONObject;

public class UIPzxxAreaViewV3 extends UIHqggChildViewBase {
    private String mszCode = "";                // 代码
    private String mszZqmc = "";                // 证券名称
    private int mSetcode = 0;                    // 证券类型
    /**
     * Read once in the constructor: 0 selects mobileHqGg's plain constructor and any other value
     * selects the "CMobilePzxxV2" variant.
     */
    private int mHqggPzxxMode = 1; // 1以V2显示模式展现 0以原有模式显示

    /**
     * Created on the first "SHOW" request in SetPopGgMore, then reused for every later request.
     */
    private V2HqggMorePop mHqggMorePop;
    private mobileHqGg mHqPzxx;
    //是否走的是指数证券
    private boolean mbPzxxZszq = false;

    public UIPzxxAreaViewV3(Context context) {
        super(context);
        // Falls back to 1 when the setting is absent, so the V2 variant is the default.
        mHqggPzxxMode = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("PZXX", "SHOWMODE", 1);
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        // The run-tag flag wins over the show mode: when it is set, "CMobilePzxxZsEx" is used
        // whatever the configured mode.
        if (!mbPzxxZszq) {
            if (mHqggPzxxMode == 0) {
                mHqPzxx = new mobileHqGg(context);
            } else {
                mHqPzxx = new mobileHqGg(context, "CMobilePzxxV2");
            }
        } else {
            mHqPzxx = new mobileHqGg(context, "CMobilePzxxZsEx");
        }
        // Passing this as the notify target is what routes the control's notifications back into
        // onNotify below.
        mHqPzxx.InitControl(11, nNativeViewPtr, ahandler, context, this);
        mHqPzxx.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        // Registering the control as the shown view also gives SetPopGgMore its anchor through
        // GetShowView.
        SetShowView(mHqPzxx);

        return mHqPzxx;
    }


    public void invalidateEx(int nIntervarl) {
        if (null != mHqPzxx) {
            mHqPzxx.invalidateEx(nIntervarl);
        }
    }

    public int OnCtrlNotify(int nMsgId, tdxParam param) {
        return (mHqPzxx == null) ? -1 : mHqPzxx.OnCtrlNotify(nMsgId, param);
    }

    public void RefreshCtrl() {
        if (mHqPzxx != null) {
            mHqPzxx.RefreshCtrl();
        }
    }

    public void CanShowMoreFlag() {
        if (mHqPzxx != null) {
            mHqPzxx.CanShowMoreFlag();
        }
    }

    @Override
    protected void SetZqInfo(int setcode, String code, String name) {
        // Nulls are stored as "" so the code can later be placed in a tdxParam slot without a null
        // check; before InitView the values are only cached.
        mSetcode = setcode;
        mszCode = (code == null) ? "" : code;
        mszZqmc = (name == null) ? "" : name;
        if (mHqPzxx != null) {
            mHqPzxx.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
        }
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();

    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        // Every ID in this group is wrapped unchanged, the param in obj, and sent to the parent;
        // after the switch all IDs still reach super.onNotify.
        switch (nMsgID) {
            case 268488771:
            case 268488772:
            case 268488773:
            case 268488784:
            case 268488788:
            case mobileHqGg.UMSG_MOREPOP:
            case 268488797: {
                Message theMsg = new Message();
                theMsg.what = nMsgID;
                theMsg.obj = param;
                SendParentNotify(theMsg);
                break;
            }
            case 268496899: {
                // The control is looked up by the native pointer it sent; if CallBackMsgToParent
                // declines the message, the same ID and param go back to that control.
                baseContrlView theContrl = mControlMap.get(nCtrlPtr);
                Message msgToParent = CallBackMsgToParent(param, nCtrlPtr, theContrl);
                if (null != msgToParent) {
                    SendParentNotify(msgToParent);
                } else {
                    if (null != theContrl) {
                        theContrl.SendTdxCtrlMsg(268496899, param);
                    }
                }
                break;
            }
            case 268496902: {
                TestDataSpeed(param, nCtrlPtr);
                break;
            }
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public int OnParentNotify(Message msg) {
        switch (msg.what) {
            // Only the string "CombHQUpdate" triggers a local refresh: the timer is reset and slot
            // 0 gets the setcode as text (setcode 1 gives "1") and slot 1 the cached code; the
            // message then still reaches the base class.
            case mobileHqGg.JAMSG_HQUPDATE: //处理后仍交由父类处理
            {
                Object theStrObj = msg.obj;
                if ((null != theStrObj) && (theStrObj instanceof String)) {
                    if (TextUtils.equals((String) theStrObj, "CombHQUpdate")) {
                        if (null != mHqPzxx) {
                            mHqPzxx.ResetRefreshTimer();
                            tdxParam param = new tdxParam();
                            param.setTdxParam(0, 0, mSetcode + "");
                            param.setTdxParam(1, 3, mszCode);
                            mHqPzxx.OnCtrlNotify(mobileHqGg.JAMSG_HQUPDATE, param);
                        }
                    }
                }
            }
            return super.OnParentNotify(msg);
            // Height changes are handled here only and return 1 without involving the base class.
            case 268488771:
                ProcessResetHeight(msg);
                break;
            case mobileHqGg.UMSG_MOREPOP: {
                SetPopGgMore(msg);
                return 1;
            }
            default:
                return super.OnParentNotify(msg);
        }
        return 1;
    }

    /**
     * Slot 0 of the param holds the show flag and slot 1 the popup data. "SHOW" creates the popup
     * if needed, whose close listener calls CanShowMoreFlag on the control, then fills and shows
     * it; any other flag only refreshes the data and listener of a popup that already exists.
     */
    private void SetPopGgMore(Message msg) { //设置
        if (null != msg && null != msg.obj) {
            tdxParam param = null;
            if (msg.obj instanceof tdxParam) {
                param = (tdxParam) msg.obj;
            }
            String szShowFlag = "";
            String szData = param.getParamByNo(1);

            // If reading the flag throws, it stays "" and the request takes the non-show branch.
            try {
                szShowFlag = param.getParamByNo(0);
            } catch (Exception e) {
            }
            if (null != szShowFlag && szShowFlag.contentEquals("SHOW")) {
                if (null == mHqggMorePop) {
                    mHqggMorePop = new V2HqggMorePop(mContext);
                    mHqggMorePop.SetOnClosePopListener(new V2HqggMorePop.OnClosePopListener() {
                        @Override
                        public void ClosePop() {
                            if (null != mHqPzxx) {
                                mHqPzxx.CanShowMoreFlag();
                            }
                        }
                    });
                }
                mHqggMorePop.InitInfo(szData);
                mHqggMorePop.ShowPopWindow(GetShowView(), 0);
            } else {
                if (null != mHqggMorePop) {
                    mHqggMorePop.SetData(szData);
                    mHqggMorePop.SetViewOemListener(mOemListener);
                }
            }
        }
    }

    /**
     * Slot 1 must be JSON with a MSGTYPE; getString throws when the key is missing, which is
     * caught and yields null. Only QQBARSTKINFO, AnswerRawPzxxInfo and HKQZBARSTKINFO produce a
     * message, whose obj wraps the original param under "tdxParam"; every other outcome returns
     * null.
     */
    private Message CallBackMsgToParent(tdxParam param, int nCtrlPtr, baseContrlView theContrl) {
        if (null == param)
            return null;

        try {
            String szJsonParam = param.getParamByNo(1);
            JSONObject theJsonObj = new JSONObject(szJsonParam);
            if (null == theJsonObj)
                return null;

            String szMsgType = theJsonObj.getString("MSGTYPE");
            if (TextUtils.isEmpty(szMsgType))
                return null;

            JSONObject objParam = new JSONObject();

            objParam.put("tdxParam", param);

            Message message = new Message();
            message.what = 268496899;
            message.obj = objParam;

            if (szMsgType.equals("QQBARSTKINFO")) {
                return message;
            } else if (szMsgType.equals("AnswerRawPzxxInfo")) {//只处理原始数据问答
                return message;
            } else if (szMsgType.equals("HKQZBARSTKINFO")) {
                return message;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Slot 1 is parsed as JSON and read with opt getters, so missing keys give "", 0 or NaN
     * instead of throwing; parse failures are swallowed.
     */
    private void TestDataSpeed(tdxParam param, int nCtrlPtr) {
        if (null == param)
            return;
        try {
            String szJsonParam = param.getParamByNo(1);
            JSONObject theJsonObj = new JSONObject(szJsonParam);
            if (null == theJsonObj)
                return;

            String szCode = theJsonObj.optString("Code");
            String szName = theJsonObj.optString("Name");
            int nSetcode = theJsonObj.optInt("Setcode");
            double fNow = theJsonObj.optDouble("Now");
            double fAmount = theJsonObj.optDouble("Amount");
            int nVol = theJsonObj.optInt("Vol");
        } catch (Exception e) {
            return;
        }
    }

    /**
     * MIN_VALUE marks that the control's original height has not been captured yet.
     */
    private int mSetHeight = Integer.MIN_VALUE;

    /**
     * The first call saves the original height, and each call subtracts slot 0 from that saved
     * value, so offsets never stack: from 600, "120" gives 480 and a later "50" gives 550. A
     * non-numeric slot 0 makes parseInt throw here.
     */
    private void ProcessResetHeight(Message msg) {
        tdxParam param = GetMsgTdxParam(msg);
        if ((null != mHqPzxx) && (null != param)) {
            if (mSetHeight == Integer.MIN_VALUE) {
                mSetHeight = mHqPzxx.GetAddView().getLayoutParams().height;
            }
            int nHeight = Integer.parseInt(param.getParamByNo(0));
            mHqPzxx.GetAddView().getLayoutParams().height = mSetHeight - nHeight;
            mHqPzxx.GetAddView().requestLayout();
        }
    }

    /**
     * Returns the current layout height, including any reduction from ProcessResetHeight.
     */
    public int GetViewHeight() {
        if (mHqPzxx != null) {
            return mHqPzxx.GetAddView().getLayoutParams().height;
        }
        return 0;
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
        // Redraws with a 100 interval only when the control reports that it needs drawing.
        if ((null != mHqPzxx) && mHqPzxx.IsNeedDraw()) {
            mHqPzxx.invalidateEx(100);
        }
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        // Reset on each call, so a bundle without the tag clears an earlier index mode; only an
        // exact "GGPZXX_ZSZQ" sets it, and only the next InitView reads it.
        mbPzxxZszq = false;
        if (null != data) {
            String szRunTag = data.getString("tdxItemRunTag","");
            if (!TextUtils.isEmpty(szRunTag)&&"GGPZXX_ZSZQ".contentEquals(szRunTag)){
                mbPzxxZszq = true;
            }
        }
    }
}
