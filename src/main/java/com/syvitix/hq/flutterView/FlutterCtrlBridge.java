/*
 * Sends chart settings and trading data to a Flutter quote control. Each public method builds a
 * JSON message through MsgBuilder, starting with MSGTYPE and followed by its fields, and hands it
 * to Send. Send passes it to the owner's SendOemNotify, or drops it when the owner is null.
 */
package com.syvitix.hq.flutterView;

import com.syvitix.AndroidCore.UIViewBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把设置结果和交易数据交给Flutter行情控件: 经控件所在界面的OEM通知 (SendOemNotify) 发出,
 * 消息为 {MSGTYPE, ...}; 没有所在界面时不发
 */
public class FlutterCtrlBridge {

    //叠加证券已选定, 控件重新检查叠加证券
    public static void hqggCheckDjZq(UIViewBase owner, String zqcode) {
        // A null code is sent as an empty string.
        Send(owner, Msg("MT_HqggCheckDjZq").put("ZQCODE", zqcode == null ? "" : zqcode));
    }

    //设置指标: type 为图类型 (FXT/FST/DRZST), assit 为窗口号, ac 为指标代码
    public static void hqggSetCtrlZb(UIViewBase owner, String type, int assit, String ac) {
        Send(owner, Msg("MT_HqggSetCtrlZb").put("TYPE", type).put("ASSIT", assit).put("ZBCODE", ac));
    }

    //成本线数据
    public static void hqggSetJyCccbx(UIViewBase owner, String from, String data, int setcode, String code) {
        // DATA is passed through as the caller's string, unparsed.
        Send(owner, Msg("MT_HqggSetJyCccbx").put("FROM", from).put("ZQSETCODE", setcode).put("ZQCODE", code).put("DATA", data));
    }

    //交易标识数据
    public static void hqggSetJyBSTData(UIViewBase owner, String from, String data, int setcode, String code) {
        Send(owner, Msg("MT_HqggSetJyBSTData").put("FROM", from).put("ZQSETCODE", setcode).put("ZQCODE", code).put("DATA", data));
    }

    private static MsgBuilder Msg(String szMsgType) {
        return new MsgBuilder().put("MSGTYPE", szMsgType);
    }

    private static void Send(UIViewBase owner, MsgBuilder msg) {
        if (owner != null)
            owner.SendOemNotify(msg.mJson);
    }

    // put 不抛出 JSONException (键都不为 null)
    private static class MsgBuilder {
        final JSONObject mJson = new JSONObject();

        MsgBuilder put(String szKey, Object value) {
            try {
                // Nulls become "" so that every key is present, because org.json's put with a null
                // value removes the key.
                mJson.put(szKey, value == null ? "" : value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
    }
}
