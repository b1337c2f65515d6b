/*
 * Handles the click broadcast of a local message notification. When the intent carries raw push
 * data and a push handler can be created, the click goes to that handler as a push click.
 * Otherwise the message id opens the detail activity, and an intent with neither is ignored.
 */
package com.syvitix.tdxMsgZx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxRecPushMsgBase;
import com.syvitix.tdxthirdpusmodule.tdxPushUtil;

/**
 * 本地消息通知 (MsgNotifier) 被点击: 带原始推送内容的按点击推送处理, 否则直接打开消息详情
 */
public class MsgNotifyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns at once, so only the notifier's own click action is handled.
        if (!MsgNotifier.ACTION_SWITCH_CLICK.equals(intent.getAction()))
            return;
        String szRawData = intent.getStringExtra("tdxmsg_rawdata");
        tdxRecPushMsgBase thePushMsg = tdxPushUtil.getInstance().CreateRecPushMsgObject(context);
        if (!TextUtils.isEmpty(szRawData) && thePushMsg != null) {
            thePushMsg.onNotificationMessageClicked(context, szRawData);
            return;
        }
        String szMsgId = intent.getStringExtra("tdxmsg_msgID");
        if (TextUtils.isEmpty(szMsgId))
            return;
        Intent theIntent = new Intent(context, MsgActivity.class);
        // A receiver's context is not an activity, so Android requires the new-task flag to start
        // an activity from it.
        theIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        theIntent.putExtra("tdxmsg_msgID", szMsgId);
        context.startActivity(theIntent);
    }
}
