/*
 * Handles the "tdxConfirmPay" action. It parses a JSON request and uses its payType to pick one of
 * three payment paths: an Alipay PayTask on a new thread, a WeChat PayReq sent through IWXAPI, or
 * an Alipay H5 URL loaded in an off-screen WebView. Results go back to web pages as a JSON object
 * with resultCode, and sometimes resultInfo, sent under "tdxWebPayReturnMSG" through the
 * registered web manager. tdxModuleInit must run first, because the stored Context feeds WeChat,
 * toasts and the WebView. The lazily built mPayHandler is shared across calls and carries Alipay
 * results back from the payment thread.
 */
package com.syvitix.ConfirmPayModule;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxConfirmPayModInterface implements tdxModuleInterface
{
	/**
	 * Set only by tdxModuleInit; the WeChat, toast and WebView paths read it.
	 */
	private Context mContext;
	private ITdxAppCoreInterface mTheAppCoreIn;
	
    /**
     * Message.what value that marks an Alipay result posted from the payment thread; handleMessage
     * ignores every other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created on the first "tdxConfirmPay" call and then reused. The no-argument Handler binds to
     * the calling thread's Looper, so results are handled on that thread rather than on the
     * payment thread.
     */
    private Handler mPayHandler = null; 

	@Override
	public void tdxModuleInit(ITdxAppCoreInterface theAppCoreIn, Context context)
	{
		mContext = context;
		mTheAppCoreIn = theAppCoreIn;
	}
	
	@Override
	public void tdxModuleExit(Context context)
	{
		
	}
		
	@Override
	public String tdxQueryModuleInfo(Context context, String szKey, String szParam, Object objParam)
	{
		return null;
	}
	
	@Override
	public String tdxSetModuleActions(Context context, String szkey, String szResult, Object objParam,
				tdxModuleInterface.tdxActionResultListener resultListener)
	{
		// Stays null for any key other than "tdxConfirmPay"; only a null or empty key yields
		// "#NoProcess#".
		String retValue = null;
		if(szkey==null || szkey.isEmpty())
			return "#NoProcess#";

		if(szkey.equals("tdxConfirmPay"))
		{
			retValue = "#ProcessED#";
			
			if(null == mPayHandler )
			{
				mPayHandler = new Handler() {
					//  使用Bundle来传递数据，从而传入订单号码
					@Override
		            public void handleMessage(Message msg) {
		                switch (msg.what) {
		                    case SDK_PAY_FLAG: {
		                    	// msg.obj is the Map returned by PayTask.payV2; only its "result"
		                    	// and "resultStatus" entries are read.
		                    	String resultInfo = ((Map<String, String>)msg.obj).get("result");
		                        String resultStatus = ((Map<String, String>)msg.obj).get("resultStatus");
		                        // onL2QxCheck runs only when resultStatus equals "9000". It gets
		                        // the cid from the Bundle and the stored L2 phone, which is empty
		                        // if the manager or account info is absent. The JSON report below
		                        // is sent for every status.
		                        if (TextUtils.equals(resultStatus, "9000")) {
		                    			String szCid = msg.getData().getString("cid");
		                    			String szYhtPhone = "";
		                    			if(tdxAppFuncs.getInstance().GetMsgServiceManager()!=null)
		                    			{
		                    				if(tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo()!=null)
		                    					szYhtPhone = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszPhoneL2ZH;
		                    			}
		                    			tdxAppFuncs.getInstance().GetRootView().onL2QxCheck(szCid, szYhtPhone);
		                        }
		                        try {
									JSONObject object = new JSONObject();
									object.put("resultCode", resultStatus);
									object.put("resultInfo", resultInfo);
									tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"tdxWebPayReturnMSG", object.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
		                        break;
		                    }
		                    default:
		                        break;
		                }
		            }
				};
			}
			
			try
			{
				// A szResult that is not valid JSON lands in the catch below and is reported as
				// "-1".
				JSONObject jsobj = new JSONObject(szResult);
				final String szOrderinfo = jsobj.optString("orderInfo");
				Log.e("szOrderinfoszOrderinfo",szOrderinfo);
				//添加一个判断,以决定是微信支付还是支付宝支付
				int payType = jsobj.optInt("payType");
				final String szCid = jsobj.optString("cid");
				final String szL2Acc = jsobj.optString("L2Account");
				// Copies L2Account into the stored L2 phone only when that phone is empty and
				// L2Account is non-empty, so an existing value is never overwritten. The "9000"
				// branch of the handler later reads this field.
				if(tdxAppFuncs.getInstance().GetMsgServiceManager()!=null)
				{
					if(tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo()!=null 
							&& tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszPhoneL2ZH.isEmpty() 
							&& !TextUtils.isEmpty(szL2Acc))
					{
						tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszPhoneL2ZH = szL2Acc;
					}	
				}

				if(payType == 0)
				{
					final Runnable payRunnable = new Runnable()
					{
						@Override
						public void run()
						{
							// payV2 blocks until the payment flow returns, which is why this runs
							// on its own thread. The cid travels in the Bundle so the handler can
							// pass it on.
							PayTask alipay = new PayTask(tdxAppFuncs.getInstance().getMainActivity());
							Map<String, String> result = alipay.payV2(szOrderinfo,true);

							//  把其中的订单号码放入Bundle中
							Bundle data = new Bundle();
							data.putString("cid", szCid);
							
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							msg.setData(data);
							mPayHandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
        			payThread.start();
				}
				//微信支付
				else if(payType == 1)
				{
					// Saved before the install and version checks, so the cid is stored even when
					// those checks stop the payment.
					new tdxSharedReferences(mContext).putValue("OrderNumber",szCid);
					// The app id comes from the "APPIDWX" config entry, falling back to the given
					// default string.
					IWXAPI api = WXAPIFactory.createWXAPI(mContext,tdxAppFuncs.getInstance().GetQsCfgStringFrame("APPIDWX", "WX_APP_ID_PLACEHOLDER"),true);
					// 检查是否安装并且安装支持微信支付API

					if(!api.isWXAppInstalled())
					{
						Toast.makeText(mContext, "您还没安装微信哦！", Toast.LENGTH_SHORT).show();
						SendPayReturn("-1", "未安装微信");
						return "#ProcessED#";
					}
					// Both early returns report "-1" to pages and still return "#ProcessED#".
					if(api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT)
					{
						Toast.makeText(mContext, "微信版本太低，请先升级", Toast.LENGTH_SHORT).show();
						SendPayReturn("-1", "微信版本太低");
						return "#ProcessED#";
					}
					// For WeChat, orderInfo must itself be JSON whose "xml" object holds the seven
					// fields copied below. Any missing field throws JSONException and goes to the
					// catch.
					JSONObject jsonCon = (new JSONObject(szOrderinfo)).getJSONObject("xml");
					
					PayReq req = new PayReq();
					req.appId = jsonCon.getString("appid");
			        req.partnerId = jsonCon.getString("partnerid");
			        req.prepayId = jsonCon.getString("prepayid");
			        req.nonceStr = jsonCon.getString("noncestr");
			        req.timeStamp = jsonCon.getString("timestamp");
			        req.packageValue = jsonCon.getString("package");
			        req.sign = jsonCon.getString("sign");
			        
			        // Only the request is sent here; this method reports no payment result on this
			        // path.
			        api.sendReq(req);
					//向微信支付客户端发送请求
				}
				//支付宝H5支付，拦截网页中的支付链接
				else if(payType==2)
				{
					// The WebView is never attached to a layout. It only loads the H5 page so that
					// each navigation can be offered to payInterceptorWithUrl.
					final WebView  mWebView = new WebView (mContext);
					mWebView.setWebViewClient(new WebViewClient() {
					    @Override
					    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
					        // Every URL returns true, so the WebView never follows a link by
					        // itself. Other schemes are dropped, and http(s) ones are loaded
					        // explicitly only when the SDK does not intercept them.
					        if (url.startsWith("http") || url.startsWith("https")) {
					            PayTask alipay = new PayTask(tdxAppFuncs.getInstance().getMainActivity());
					            // 调用H5支付接口，传入当前H5页面的url，处理支付并直接获取到结果
					            boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
					                @Override
					                public void onPayResult(H5PayResultModel h5PayResultModel) {
					                    final String url = h5PayResultModel.getReturnUrl();
					                        	// The report and WebView.destroy are posted to the
					                        	// main activity's UI thread, where WebView calls
					                        	// must run. Only the trimmed resultCode is sent.
					                        	tdxAppFuncs.getInstance().getMainActivity().runOnUiThread(new Runnable() {
												public void run() {
													try {
														JSONObject object = new JSONObject();
														object.put("resultCode",h5PayResultModel.getResultCode().toString().trim());
														tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"tdxWebPayReturnMSG", object.toString());
													} catch (JSONException e) {
														e.printStackTrace();
													}
													mWebView.destroy();
												}
					                        	});
					                }
					            });
					            if (!isIntercepted) {
					                mWebView.loadUrl(url);
					            }
					        }
					        return true;
					    }
					});
					// On this path szOrderinfo is used directly as the starting URL.
					mWebView.loadUrl(szOrderinfo);
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
				// Reports the parse failure with code "-1"; retValue stays "#ProcessED#".
				SendPayReturn("-1", "支付参数错误");
			}
		}
		return retValue;
	}
	
	@Override
	public String tdxSetModuleWebCall(Context context, String tdxFuncName, String tdxFuncParam, String tdxCallBack,
			String tdxPageID, tdxModuleInterface.tdxModeuleWebCallListener resultListener)
	{
		return null;
	}
	
	// 支付结果交给网页 (tdxWebPayReturnMSG)
	private void SendPayReturn(String szCode, String szInfo)
	{
		// Uses the same key and field names as the Alipay handler, so pages get one shape for real
		// results and local errors alike.
		try {
			JSONObject object = new JSONObject();
			object.put("resultCode", szCode);
			object.put("resultInfo", szInfo);
			tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"tdxWebPayReturnMSG", object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object QueryModuleInterface()
	{
		return null;
	}
}
