/*
 * A base callback that carries only an integer result code, extended by the handler interfaces.
 */
package com.syvitix.tdxthirdpush.huaweiPush.common.handler;

/**
 * 接口结果回调
 */
public interface ICallbackCode
{
    void onResult(int rst);
}
