/*
 * Singleton helper answering web-module calls. tdxGetLoadInfoByClusterID opens a uniquely named
 * session and registers a listener that replies with loader info, then quits the session and
 * unregisters itself. tdxGetSystemNetStat replies with the network type. Both deliver results
 * through tdxStaticFuns.moduleWebcallCallBack. checkFlag queries asset-analysis permission
 * asynchronously. With permission it writes chart buy/sell support states; without it, a switch
 * value of 0 opens a no-permission page.
 */
package com.syvitix.tdxframework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxJsonJx;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.javaControlV3.V3SegmentAdapter;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxFrameworkUtil {
	/**
	 * Combined with the counter below to form names such as "__GETLOADINFOBYCLUSTERID__1", then
	 * "...2".
	 */
	private static String KEY_PRESESSIONLOADINFO = "__GETLOADINFOBYCLUSTERID__";
    private static TdxFrameworkUtil singleInstance;
    /**
     * Incremented per request so each request gets its own session name, which its listener uses
     * to filter connection events.
     */
    private int SessionId = 1;
    
    public static TdxFrameworkUtil getInstance(){
    	if (singleInstance == null) {
            singleInstance = new TdxFrameworkUtil();
        }
        return singleInstance;
    }
    //获取集群信息
    public void tdxGetLoadInfoByClusterID(Context context,String pFuncName, String pParam,
			String pCallBack, String tdxPageID, tdxModuleInterface.tdxModeuleWebCallListener pCallListener){
    	try {
			JSONObject jsonObject = new JSONObject(pParam);
			// A missing ClusterID makes getInt throw, answered with -1 "参数错误". TradeHost defaults
			// to 0.
			int iClusterID = jsonObject.getInt("ClusterID");
			int iTradeHost = jsonObject.optInt("TradeHost", 0);
			String szSession = KEY_PRESESSIONLOADINFO + SessionId++;
			
			// A positive result is treated as a started connection. Otherwise the caller gets -1
			// at once and no listener is registered.
			if (tdxTx.mtdxTxEngine.GetSessionMgrProtocol().ConnSession(iClusterID, szSession, iTradeHost) > 0) {
				tdxTx.mtdxTxEngine.RegistSessionConn(new LoadInfoConnListener(context, szSession, pFuncName,
						pParam, pCallBack, tdxPageID, pCallListener) {
							@Override
							void OnLoadInfoTxConn(LoadInfoConnListener pConnListener, String szSessionName, int iConn) {
								// The reply carries code 0 and whatever GetSessionOpt returns for
								// this session; iConn is not inspected.
								String szReturnInfo = tdxTx.mtdxTxEngine.GetSessionMgrProtocol()
										.GetSessionOpt(szSessionName, "GetLoaderInfo");
								tdxStaticFuns.moduleWebcallCallBack(pConnListener.callListener, pConnListener.tdxPageID,
										pConnListener.tdxFuncName, pConnListener.tdxCallBack, 0, szReturnInfo, "");
							}
						});
			} else {
				tdxStaticFuns.moduleWebcallCallBack(pCallListener, tdxPageID, pFuncName, pCallBack, -1, "建立连接失败", "");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			tdxStaticFuns.moduleWebcallCallBack(pCallListener, tdxPageID, pFuncName, pCallBack, -1, "参数错误", "");
		}
    }
    
	
    public void tdxGetSystemNetStat(Context context,String pFuncName, String pParam,
			String pCallBack, String tdxPageID, tdxModuleInterface.tdxModeuleWebCallListener pCallListener){
    	//判断一下用户是否同意隐私协议
		boolean bAgreePri = tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(context);
		// Without privacy consent the reply is code 1 and no network state is read.
		if(!bAgreePri) {
			tdxStaticFuns.moduleWebcallCallBack(pCallListener, tdxPageID, pFuncName, pCallBack, 1, "用户未同意隐私协议", "");
			return;
		}
		String strNetType = "";
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo gprs = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Mobile is checked first and WiFi second, so with both active or connecting the result is
		// "WIFI". Connecting counts the same as connected.
		if (gprs != null) {
			NetworkInfo.State gprs_state = gprs.getState();
			if (NetworkInfo.State.CONNECTED == gprs_state
					|| gprs_state == NetworkInfo.State.CONNECTING) {
				strNetType = "MOBILE";
			}
		}
		tdxParam mNetParam = new tdxParam();
		NetworkInfo wifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null) {
			NetworkInfo.State wifi_state = wifi.getState();
			if (NetworkInfo.State.CONNECTED == wifi_state
					|| wifi_state == NetworkInfo.State.CONNECTING) {
				strNetType = "WIFI";
			}
		}
		// Neither network connected or connecting yields "NONE".
		if (TextUtils.isEmpty(strNetType)) {
			strNetType = "NONE";
		}
		
		tdxStaticFuns.moduleWebcallCallBack(pCallListener, tdxPageID, pFuncName, pCallBack, 0, strNetType, "");
		
    }
    
    public void checkFlag(int swifchFlag ,String tipInfo,V3SegmentAdapter mV3SegmentAdapter){

		String zjzh = "zjzh";
		String strGetTradeUserInfo = "query_tradeUserInfo";
		String strTradeUserInfo = tdxAppFuncs.getInstance().QueryModuleInfo(strGetTradeUserInfo, "");
		try {
			JSONObject obj =new JSONObject(strTradeUserInfo);
			// Uses the "dlzh" field when "zjzh" is missing or empty.
			Object zjzhObj = obj.opt(TextUtils.isEmpty(obj.optString(zjzh))?"dlzh":zjzh);
			tdxJsonIXComm mJsonIXComm = new tdxJsonIXComm();
			mJsonIXComm.Add("QSID", obj.opt("qsid"));
			mJsonIXComm.Add("counterID", obj.opt("hostType"));
			mJsonIXComm.Add("CustID", zjzhObj);
			// The request is asynchronous; all state changes happen in the callback below.
			tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData("CaAnalysis.queryAnalysisPermission", mJsonIXComm.GetArrayString(), "ZCFXCHECK", new ITdxJsonCallBack(){

				@Override
				public void onCallBack(Object sessionID, String szJson) {
					tdxT2EEReuslt t2EEReuslt = tdxJsonJx.ProecessT2EEResult(szJson);
					// Unparseable results, non-zero error codes and zero returned rows all end
					// without any change.
					if (t2EEReuslt == null) {
						return;
					}
					if (t2EEReuslt.mErrorCode == 0) {
						if (t2EEReuslt.mReturnNum == 0) {
							return;
						}
						String flag = t2EEReuslt.GetReturnItem("flag", 0);
						if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
							// A switch value of -1 first turns all four states on; tipInfo may
							// then override one. Example: -1 with "#GetCbxSupState#" sets all to
							// 1, then iState is 0 because -1 is not 0, so the Cbx state ends at 0.
							if (swifchFlag == -1) {
								tdxProcessHq.getInstance().WriteZstJyBSSupState(1);
								tdxProcessHq.getInstance().WriteCbxSupState(1);
								tdxProcessHq.getInstance().WriteFxtJyBSTSupState(1);
								tdxProcessHq.getInstance().WriteDrZstJyBSSupState(1);
							}

							int itemBtnType = -1;
							// An unrecognised tipInfo leaves itemBtnType at -1, so no single state
							// is written.
							switch (tipInfo) {
							case "#GetCbxSupState#":
								itemBtnType = 0;
								break;
							case "#GetFxtJyBSSupState#"://分析图
								itemBtnType = 1;
								break;
							case "#GetFstJyBSSupState#"://走势图
								itemBtnType = 2;
								break;
							case "#GetDrFstJyBSSupState#":
								itemBtnType = 3;
								break;
							}

							// 开关为0时开启对应状态，否则关闭对应状态
							int iState = (swifchFlag == 0) ? 1 : 0;
							switch (itemBtnType) {
							case 0:
								tdxProcessHq.getInstance().WriteCbxSupState(iState);
								break;
							case 1:
								tdxProcessHq.getInstance().WriteFxtJyBSTSupState(iState);
								break;
							case 2:
								tdxProcessHq.getInstance().WriteZstJyBSSupState(iState);
								break;
							case 3:
								tdxProcessHq.getInstance().WriteDrZstJyBSSupState(iState);
								break;
							}
						}else {
							// Without permission only a switch value of 0 reacts: segment 1 is
							// selected and the local page opens with hasPermission=0.
							if (swifchFlag == 0) {
								if(mV3SegmentAdapter != null) {
									mV3SegmentAdapter.SetCurSel(1);
								}

								String url = "file:///"+ tdxAndroidCore.GetUserPath() +"webApp/app/zcfx/index.html?hasPermission=0";

								JSONObject obj = new JSONObject();
								try {
									obj.put("OpenName", "资产分析").put("OpenUrl", url).put("OpenType", "native");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl",obj.toString(), null);
							}

						}
					}
				}
				@Override
				public void exception(int errorCode, String szErrMsg) {
					// Request failures are only logged; no state is written.
					tdxLogOut.i("V3Segment", "exception szErrMsg："+szErrMsg);
				}

			});
		} catch (JSONException e) {
			// Unparseable user info means no request is sent.
			e.printStackTrace();
		}


	}
    
/**
 * Inner listener bound to one session name. It ignores events for other sessions, runs the
 * subclass hook, then quits the session and unregisters itself, so it acts at most once.
 */
public abstract class LoadInfoConnListener implements tdxTxInterface.tdxTxOnConnListener {

		private String szSessionName;
		private Context context;
		private String tdxFuncName;
		private String tdxFuncParam;
		private String tdxCallBack;
		private String tdxPageID;
		private tdxModuleInterface.tdxModeuleWebCallListener callListener;

		public LoadInfoConnListener(Context context, String szSessionName, String tdxFuncName, String tdxFuncParam,
				String tdxCallBack, String tdxPageID, tdxModuleInterface.tdxModeuleWebCallListener tdxModuleListener) {
			this.szSessionName = szSessionName;
			this.context = context;
			this.tdxFuncName = tdxFuncName;
			this.tdxFuncParam = tdxFuncParam;
			this.tdxCallBack = tdxCallBack;
			this.tdxPageID = tdxPageID;
			this.callListener = tdxModuleListener;
		}

		@Override
		public void OnTdxTxConn(String szSessionName, int ConnStatus) {
			if (!TextUtils.equals(this.szSessionName, szSessionName)) {
				return;
			}
			
			OnLoadInfoTxConn(this, szSessionName, ConnStatus);
			
			// The hook runs before the session is quit, so it can still read session options such
			// as loader info.
			tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(szSessionName);
			tdxTx.mtdxTxEngine.UnRegistSessiononConn(this);
		}

		/**
		 * Implemented per request to build and send the reply for this session.
		 */
		abstract void OnLoadInfoTxConn(LoadInfoConnListener pThis, String szSessionName, int iConn);
	}

}
