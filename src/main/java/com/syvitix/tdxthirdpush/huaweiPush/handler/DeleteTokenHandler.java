package com.syvitix.tdxthirdpush.huaweiPush.handler;

import com.syvitix.tdxthirdpush.huaweiPush.common.handler.ICallbackCode;

/**
 * 注销Token
 */
public interface DeleteTokenHandler extends ICallbackCode
{
}
