package com.syvitix.tdxthirdpush.huaweiPush.handler;

import com.syvitix.tdxthirdpush.huaweiPush.common.handler.ICallbackCode;

/**
 * 获取用户的协议状态
 */
public interface QueryAgreementHandler extends ICallbackCode
{
}
