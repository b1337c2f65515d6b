/*
 * Reacts to a connectivity broadcast by refreshing the app's network info and classifying the link
 * as wifi ("1"), mobile ("2") or none ("0"). That code goes to the root view and, when a link
 * exists, the session manager is asked to reconnect. The wifi and mobile checks write into the
 * same tdxParam in turn.
 */
package com.syvitix.AndroidCore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;

import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxUtil.tdxLogOut;

public class tdxReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

        // 加入 检查网络状态的代码
        tdxLogOut.e("XY","网络状态改变");
        tdxAppFuncs.getInstance().checkNetworkInfo();

		// 获取手机的连接服务管理器，这里是连接管理器类
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		tdxParam theParam = new tdxParam();
		// 连接该状态 表示wifi网络当前是否可用
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
		// CONNECTING counts as connected; when wifi and mobile are both up, mobile is checked
		// second and overwrites "1" with "2".
		if (NetworkInfo.State.CONNECTED == wifi || wifi == NetworkInfo.State.CONNECTING) {
			isConnected = true;
			tdxLogOut.e("XY", "wifi连接");
            theParam.setTdxParam(0,0,"1");
		}

		// 连接该状态 表示手机网络当前是否可用
		NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobNetInfo != null) {

			NetworkInfo.State mobile = mobNetInfo.getState();

			if (NetworkInfo.State.CONNECTED == mobile || mobile == NetworkInfo.State.CONNECTING) {
				isConnected = true;
				tdxLogOut.e("XY", "手机连接");
                theParam.setTdxParam(0,0,"2");
			}
		}

			// "0" is set only when neither link is connected or connecting; the toast is skipped
			// when login alerts are disabled.
			if(!isConnected){
                tdxLogOut.e("XY", "网络已断开");
                if(!tdxAppFuncs.getInstance().IsDisableLoginAlert()) {
				    tdxAppFuncs.getInstance().ToastHq("网络已断开,请检查你的网络.", Gravity.CENTER, 1);
                }

                theParam.setTdxParam(0,0,"0");
			}

		// The root view is told the network state, "0" included.
		tdxAppFuncs.getInstance().GetRootView().onNotify(268464168, theParam, 0);

		// 网络可用时重连会话
		if(isConnected&&tdxTx.mtdxTxEngine!=null&&tdxTx.mtdxTxEngine.GetSessionMgrProtocol()!=null) {
			tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt("", "reconnect", "");
		}
	}
}
