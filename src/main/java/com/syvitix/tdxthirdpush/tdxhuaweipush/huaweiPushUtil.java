/*
 * Wraps Huawei push calls (token fetch, push state query, the normal-message switch and token
 * deletion) behind a lazily created singleton. Each method first checks that the passed
 * HuaweiApiClient is connected, returning -1 if not and 1 otherwise. A 1 means only that the
 * request was issued, not that it succeeded. getTokenSync, getPushStatus and deleteToken make
 * their calls on a new thread, so the caller returns at once. getTokenAsyn instead attaches the
 * caller's ResultCallback to the pending result.
 */
package com.syvitix.tdxthirdpush.tdxhuaweipush;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.PushException;
import com.huawei.hms.support.api.push.TokenResult;

public class huaweiPushUtil 
{
	private static huaweiPushUtil huaweiPushUtil = null; 
	public static huaweiPushUtil getInstance()
	{
		if(null == huaweiPushUtil)
		{
			huaweiPushUtil = new huaweiPushUtil();
		}
		
		return huaweiPushUtil;
	}
	/* 
	 * 同步获取push token  
	 */
	public int getTokenSync(final HuaweiApiClient client)
	{
		int rst = 0;
		if(!client.isConnected())
		{
			Log.e("getTokenSync", "获取token失败，原因：HuaweiApiClient未连接");
			rst = -1;
			return rst;
		}
		else {
			rst = 1;
		}
		
		new Thread()
		{
			@Override
            public void run() 
			{
				Log.e("getTokenSync", "同步接口获取push token");
                PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);    
                // await blocks only this background thread until the token result arrives. The
                // token is never handed back to the caller; a zero return code just logs success.
                TokenResult result = tokenResult.await();
                
                if(result.getTokenRes().getRetCode() == 0)
                {
                	Log.e("getTokenSync", "获取push token 成功");
                }
			}
		}.start();
		
		return rst;
	}
	
	 //异步接口获取token，需要传入callback方法
	public int getTokenAsyn(final HuaweiApiClient client,ResultCallback<TokenResult> l)
	{
		int rst = 0;
		if(!client.isConnected())
		{
			Log.e("getTokenSync", "获取token失败，原因：HuaweiApiClient未连接");
			rst = -1;
			return rst;
		}
		else {
			rst = 1;
		}
		Log.e("getTokenSync", "异步接口获取push token");
		PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
        // With a null listener the request is still sent, but its result goes nowhere in this
        // code.
        if(l != null)
        {
        	tokenResult.setResultCallback(l);
        }
        
        return rst;
	}
	
	public int getPushStatus(final HuaweiApiClient client)
	{
		int rst = 0;
		if(!client.isConnected())
		{
			Log.e("getPushStatus", "获取PUSH连接状态失败，原因：HuaweiApiClient未连接");
			rst = -1;
			return rst;
		}
		else {
			rst = 1;
		}
		
		 new Thread()
		 {
			 @Override
	            public void run()
			 {
				 Log.e("getPushStatus", "开始获取PUSH连接状态");
				 HuaweiPush.HuaweiPushApi.getPushState(client);
			 }
		 }.start();
		 
		 return rst;
	}
	
	public int setReceiveNormalMsg(boolean bEnable,final HuaweiApiClient client)
	{
		// Starts at 1 because a disconnected client is the only failure path checked.
		int rst = 1;
		if(!client.isConnected())
		{
			Log.i("setReceiveNormalMsg","设置是否接收push消息失败，原因：HuaweiApiClient未连接");
			rst = -1;
			return rst;
		}
		if(bEnable)
		{
			Log.e("setReceiveNormalMsg","允许应用接收push消息");
		}
		else {
			Log.e("setReceiveNormalMsg","禁止应用接收push消息");
		}
		// Runs on the caller's thread, unlike the token, state and delete calls.
		HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client,bEnable);
		
		return rst;
	}
	
	public int deleteToken(final HuaweiApiClient client,final String token)
	{
		int rst = 1;
		if(!client.isConnected())
		{
			Log.e("deleteToken","注销token失败，原因：HuaweiApiClient未连接");
			rst = -1;
			return rst;
		}

		new Thread()
		{
			@Override
			public void run()
	            {
	        		// A null or empty token skips the call, although the method has already
	        		// returned 1.
	        		if (!TextUtils.isEmpty(token))
	        		{
	        			try
	        			{
	                        HuaweiPush.HuaweiPushApi.deleteToken(client,token);
	        			} 
	        			catch (PushException e)
	        			{
	                        // A PushException is only logged; the caller is never told about it.
	                        Log.e("deleteToken", "删除Token失败:" + e.getMessage());
	                    }
	                }
	            }
		}.start();

		return rst;
	}
}
