package com.syvitix.tdxthirdpush.huaweiPush.common.handler;

/**
 * 检查更新
 */
public interface CheckUpdateHandler extends ICallbackCode
{
}
