/*
 * A callback that receives an integer connect result and the HuaweiApiClient concerned.
 */
package com.syvitix.tdxthirdpush.huaweiPush.common;

import com.huawei.hms.api.HuaweiApiClient;

/**
 * client connect callback
 */
public interface IClientConnectCallback
{
    void onConnect(int rst,HuaweiApiClient client);
}
