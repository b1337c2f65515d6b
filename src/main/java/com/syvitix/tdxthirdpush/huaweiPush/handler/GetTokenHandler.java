package com.syvitix.tdxthirdpush.huaweiPush.handler;

import com.syvitix.tdxthirdpush.huaweiPush.common.handler.ICallbackCode;

/**
 * token Handler
 */
public interface GetTokenHandler extends ICallbackCode
{
}
