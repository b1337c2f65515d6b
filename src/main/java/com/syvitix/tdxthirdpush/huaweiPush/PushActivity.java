/*
 * Logs the outcome of a HuaweiApiClient connection: success, suspension and failure with its error
 * code. It holds no state and does not start a connection itself. All three messages use the same
 * log tag.
 */
package com.syvitix.tdxthirdpush.huaweiPush;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;

public class PushActivity extends Activity implements HuaweiApiClient.ConnectionCallbacks,HuaweiApiClient.OnConnectionFailedListener 
{

	@Override
	public void onConnected() {
		Log.e("onConnected", "HuaweiApiClient 连接成功");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.e("onConnected", "HuaweiApiClient 连接断开");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i("onConnected", "HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
	}

}
