/*
 * Hosts a native quote control inside a Flutter page. setBundleData reads the security. InitView
 * creates the FlutterCtrlMsg handler and shows a centred title built from the name, code and chart
 * kind. SendCallBackMsg routes messages coming from Flutter: exit requests close the view, and
 * everything else goes to FlutterCtrlMsg. SendParentNotify turns two child notifications into OEM
 * notifications for the Flutter page.
 */
package com.syvitix.hq.flutterView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flutter页面中的原生行情控件界面 (AndroidHqView 按 action 建立): 386334720 K线, 386400256 分时 (LAB_ZST),
 * 386465792 多日分时 (LAB_ZST_DR)。Flutter发来的控件消息 (含 MSGTYPE) 交给 FlutterCtrlMsg 处理,
 * 处理结果经OEM通知回到Flutter页面
 */
public class UIFlutterHqCtrlView extends UIViewBase {
    /**
     * Compared with the base class's mViewType in GetChartName.
     */
    public static final int VIEWTYPE_FXT = 386334720;
    public static final int VIEWTYPE_ZST = 386400256;
    public static final int VIEWTYPE_ZST_DR = 386465792;

    private FlutterCtrlMsg mCtrlMsg = null;
    private String mszCode = "";
    private String mszName = "";
    private int mnSetcode = 0;

    public UIFlutterHqCtrlView(Context context) {
        super(context);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle != null) {
            // Absent keys keep the previous values.
            mszCode = bundle.getString("ZQCODE", mszCode);
            mszName = bundle.getString("ZQNAME", mszName);
            mnSetcode = bundle.getInt("ZQSETCODE", mnSetcode);
        }
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // SendCallBackMsg returns 0 for everything except the exit message until this has run.
        mCtrlMsg = new FlutterCtrlMsg(context, this);
        TextView theTitle = new TextView(context);
        theTitle.setGravity(Gravity.CENTER);
        theTitle.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
        theTitle.setText(mszName + " " + mszCode + " " + GetChartName());
        SetShowView(theTitle);
        return theTitle;
    }

    // 图的名称: K线 / 分时 / 多日分时
    private String GetChartName() {
        if (mViewType == VIEWTYPE_ZST)
            return "分时";
        if (mViewType == VIEWTYPE_ZST_DR)
            return "多日分时";
        // Any view type other than the two intraday constants is named as a K-line chart.
        return "K线";
    }

    /**
     * MT_HQ_ExitView 退出界面; 其他带 MSGTYPE 的消息作为控件消息 (268496899) 处理。返回1表示已处理
     */
    @Override
    public int SendCallBackMsg(JSONObject jsonMsg) {
        if (jsonMsg == null)
            return 0;
        if ("MT_HQ_ExitView".equals(jsonMsg.optString("MSGTYPE"))) {
            ExitView();
            return 1;
        }
        if (mCtrlMsg == null)
            return 0;
        tdxParam theParam = new tdxParam();
        // The whole message travels as its JSON text in slot 1 of the parameter.
        theParam.setTdxParam(1, tdxParam.PARAM_STRING, jsonMsg.toString());
        // The method reports 1 whatever FlutterCtrlMsg then does with the message.
        mCtrlMsg.SendTdxCtrlMsg(268496899, theParam);
        return 1;
    }

    /**
     * 本界面的父界面是Flutter页面: 显隐信息披露 (1342177463) 和叠加证券已选 (1342177462) 经OEM通知交给它
     */
    @Override
    public void SendParentNotify(Message msg) {
        if (msg == null)
            return;
        JSONObject theMsg = new JSONObject();
        try {
            if (msg.what == 1342177463) {
                theMsg.put("MSGTYPE", "MT_HideShowXxpk").put("HIDE", msg.arg1);
            } else if (msg.what == 1342177462) {
                // The code is read from the message data's "TYPE" key, or "" when the key is
                // absent.
                theMsg.put("MSGTYPE", "MT_CheckDjZq").put("ZQCODE", msg.getData().getString("TYPE", ""));
            } else {
                // Other notification codes produce no notification.
                return;
            }
        } catch (JSONException e) {
            // When building the JSON fails, the notification is dropped.
            return;
        }
        SendOemNotify(theMsg);
    }
}
