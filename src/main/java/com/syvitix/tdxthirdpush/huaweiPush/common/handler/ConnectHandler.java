/*
 * A callback that reports a connection outcome as one integer result.
 */
package com.syvitix.tdxthirdpush.huaweiPush.common.handler;

/**
 * 连接处理对象
 */
public interface ConnectHandler
{
    void onConnect(int result);
}
