/*
 * A connect callback that only writes a debug log: the stored prefix followed by the result code.
 * The client is ignored.
 */
package com.syvitix.tdxthirdpush.huaweiPush.common;

import com.huawei.hms.api.HuaweiApiClient;

/**
 * client connect callback base class
 */
public class EmptyConnectCallback implements IClientConnectCallback
{
	private String msgPre;
	
	public EmptyConnectCallback(String msgPre)
	{
		this.msgPre = msgPre;
	}
	
	
    @Override
    public void onConnect(int rst,HuaweiApiClient client) 
    {
        HMSAgentLog.d(msgPre + rst);
    }
}
