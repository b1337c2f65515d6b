package com.syvitix.tdxthirdpush.huaweiPush.handler;

import com.syvitix.tdxthirdpush.huaweiPush.common.handler.ICallbackCode;

/**
 * 获取连接状态
 */
public interface GetPushStateHandler extends ICallbackCode
{
}
