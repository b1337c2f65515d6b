package com.syvitix.tdxthirdpush.huaweiPush.handler;

import com.syvitix.tdxthirdpush.huaweiPush.common.handler.ICallbackCode;

/**
 * 开关通知栏消息
 */
public interface EnableReceiveNotifyMsgHandler extends ICallbackCode
{
}
