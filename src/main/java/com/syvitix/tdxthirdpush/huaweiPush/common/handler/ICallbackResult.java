/*
 * A generic callback that delivers an integer result code with a typed result object.
 */
package com.syvitix.tdxthirdpush.huaweiPush.common.handler;

/**
 * 接口结果回调
 */
public interface ICallbackResult<R>
{
    void onResult(int rst,R obj);
}
