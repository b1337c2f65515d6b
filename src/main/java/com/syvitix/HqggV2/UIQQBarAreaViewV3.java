/*
 * Hosts one mobieQQInfoBar that starts hidden and is shown only when SetZqInfo gets a setcode
 * accepted by tdxStaticFuns.IsQQStockDomain. Bar data comes from parent message 1342177472
 * carrying a JSONObject. Callback notifications have their MSGTYPE parsed with no further action,
 * and every notification then goes on to the base class.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hqControl.mobieQQInfoBar;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONObject;

public class UIQQBarAreaViewV3 extends UIHqggChildViewBase {
    private String mszCode = "";                // 代码
    private String mszZqmc = "";                // 证券名称
    private int mSetcode = 0;                    // 证券类型
    private mobieQQInfoBar mQQInfoBar;

    public UIQQBarAreaViewV3(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        mQQInfoBar = new mobieQQInfoBar(context);
        mQQInfoBar.InitControl(11, nNativeViewPtr, ahandler, context, this);
        // Hidden from the start, so nothing shows until SetZqInfo decides the security qualifies.
        mQQInfoBar.setVisibility(View.GONE);
        SetShowView(mQQInfoBar);
        return mQQInfoBar;
    }


    public void invalidateEx(int nIntervarl) {
        if (null != mQQInfoBar) {
            mQQInfoBar.invalidateEx(nIntervarl);
        }
    }

    public int OnCtrlNotify(int nMsgId, tdxParam param) {
        return (mQQInfoBar == null) ? -1 : mQQInfoBar.OnCtrlNotify(nMsgId, param);
    }

    public void RefreshCtrl() {
        if (mQQInfoBar != null) {
            mQQInfoBar.RefreshCtrl();
        }
    }

    @Override
    protected void SetZqInfo(int setcode, String code, String name) {
        mSetcode = setcode;
        mszCode = (code == null) ? "" : code;
        mszZqmc = (name == null) ? "" : name;
        // This branch uses the bar without a null check, so InitView must have run before a
        // qualifying setcode arrives; it also passes the cached values and the tag "QQBAR" to
        // UIAHAreaViewV3.
        if (tdxStaticFuns.IsQQStockDomain(setcode)) {
            mQQInfoBar.setVisibility(View.VISIBLE);
            UIAHAreaViewV3.ProcessShowSpecialBar(mSetcode, mszCode, "QQBAR");
        } else if (mQQInfoBar != null) {
            mQQInfoBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();

    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            case 268496899: {
                ProcessCallBackMsgNow(param);
                break;
            }
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * A null param, unparsable JSON, a missing MSGTYPE (getString throws) and an empty one are
     * each caught and give false.
     */
    private boolean ProcessCallBackMsgNow(tdxParam param) {
        //只解析消息类型字段(MSGTYPE),不做进一步处理
        if (null == param)
            return false;
        try {
            String szJsonParam = param.getParamByNo(1);
            JSONObject theJsonObj = new JSONObject(szJsonParam);
            if (null == theJsonObj)
                return false;

            String szMsgType = theJsonObj.getString("MSGTYPE");
            if (TextUtils.isEmpty(szMsgType))
                return false;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public int OnParentNotify(Message msg) {
        switch (msg.what) {
            // Consumed here with 1 and never passed to the base class.
            case 1342177472: {
                SetQQBarInfo(msg);
                return 1;
            }
            default:
                return super.OnParentNotify(msg);
        }
    }

    private void SetQQBarInfo(Message msg) {
        // The message is ignored unless obj is a JSONObject and InitView has already created the
        // bar.
        if ((null != msg) && (null != msg.obj) && (msg.obj instanceof JSONObject)
                && (null != mQQInfoBar)) {
            mQQInfoBar.SetQQBarInfo((JSONObject) msg.obj);
        }
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
        // Redraws with a 100 interval only when the bar reports that it needs drawing.
        if ((null != mQQInfoBar) && mQQInfoBar.IsNeedDraw()) {
            mQQInfoBar.invalidateEx(100);
        }
    }
}
