package com.syvitix.tdxthirdpush.huaweiPush.handler;

import com.syvitix.tdxthirdpush.huaweiPush.common.handler.ICallbackCode;

/**
 * 开关透传消息
 */
public interface EnableReceiveNormalMsgHandler extends ICallbackCode
{
}
