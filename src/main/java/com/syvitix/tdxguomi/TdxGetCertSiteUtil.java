/*
 * Keeps a cached list of certificate site addresses and ports and picks one for callers.
 * loadZzinfo fills the list through a callback-based module web call that returns a JSON config.
 * getDefaultZzInfo picks a random entry, while getZzInfo speed-tests the sites and reports its
 * choice through OnGetValidZzListener. The speed-test host handle is created once and then reused
 * on later calls.
 */
package com.syvitix.tdxguomi;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.guomi.TdxCurlSDK;
import com.syvitix.guomiutil.TdxSpeedTest;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxGetCertSiteUtil {
	/* 单实例 */
	static private TdxGetCertSiteUtil singleInstance = null;
	private long spSKFHostHandler = 0;
	/**
	 * Only the loadZzinfo callback adds entries and nothing here clears them, so a loaded list
	 * lasts for the life of the singleton.
	 */
	ArrayList<TdxSpeedTest.TdxZzInfo> zzInfos = new ArrayList<>();
	/**
	 * 单实例
	 */
	public static TdxGetCertSiteUtil getInstance() {
		/* 生成一个实例 */
		if (singleInstance == null) {
			singleInstance = new TdxGetCertSiteUtil();
		}
		return singleInstance;
	}

	public interface  OnGetValidZzListener{
		void  onGetValidZzinfo(TdxSpeedTest.TdxZzInfo  zzInfo) ;
	}

	public int loadZzinfo(){
		if(zzInfos.size() ==0)
		{
			tdxModuleInterface   tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule") ;
			if(tmi == null)
				return  0;
			tmi.tdxSetModuleWebCall(tdxAppFuncs.getInstance().getMainActivity() ,"GetTaapiXML" ,"" , "", "",
					new   tdxModuleInterface.tdxModeuleWebCallListener(){
						@Override
						public void onCallBackListener(String strFunction, String str1, String str2, int code, String strResult, String Other) {
							if(code ==0 ) {
								try {
									JSONObject   jsonObject = new JSONObject(strResult) ;
									// Sites come from the key made of the current ID followed by
									// "9" (ID "123" gives "1239"), with key "2000" as the
									// fallback. A parse error keeps whatever entries were added
									// before it.
									String   strKey9 = tdxAppFuncs.getInstance().GetCurQsID()+ "9" ;
									String   strZzInfos = jsonObject.optString(strKey9) ;
									if(TextUtils.isEmpty(strZzInfos))
										strZzInfos = jsonObject.getString("2000") ;
									JSONArray  jsonArrayItem = new JSONArray(strZzInfos) ;
									for(int i =0 ;i <jsonArrayItem.length() ;++i){
										JSONObject   item = jsonArrayItem.getJSONObject(i) ;
										zzInfos.add(TdxSpeedTest.createTdxZzInfo(item.getString("addr"),
												tdxTransfersDataTypeUtil.GetParseInt( item.getString("port"))));
									}

								} catch (JSONException e) {
								}
							}
						}
					});
		}
		// This is the size at return time, so it counts only entries the callback has already
		// added; while the list is empty, each call repeats the module request.
		return  zzInfos.size() ;
	}

	/**
	 * 默认好的 证书站点 随机选择一个
	 */
	public TdxSpeedTest.TdxZzInfo   getDefaultZzInfo() {
		if(zzInfos.size() == 0) {
			loadZzinfo() ;
		}
		if(zzInfos.size() == 0)
			return  null ;

		if(zzInfos.size() ==1 ) {
			return zzInfos.get(0) ;
		}

		Random rand=new Random();
		int  n = rand.nextInt(zzInfos.size()) ;
		return    zzInfos.get(n) ;
	}

	public boolean   getZzInfo(final OnGetValidZzListener   listener) {
		if(listener == null)
			return  false ;
		// With no sites, the listener still gets a placeholder with an empty address and port 443,
		// and the method returns false.
		if(zzInfos.size() ==0 ) {
			listener.onGetValidZzinfo(new TdxSpeedTest.TdxZzInfo("" ,443));
			return false ;
		}

		if(zzInfos.size() ==1 ) {
			listener.onGetValidZzinfo(zzInfos.get(0));
			return  true ;
		}

		if(spSKFHostHandler == 0 ) {
			HashMap<String , String>   attributes = new HashMap<>() ;
			attributes.put("LOGLEVEL" ,"0") ;
			spSKFHostHandler = TdxCurlSDK.getSingleInstance().tdxGMCertSpeedTestHostInit(attributes) ;
		}

		TdxSpeedTest   speedTest  = new TdxSpeedTest() ;
		// Tests every site, passing max(1, size/2) as the third argument, so 5 sites give 2 and 3
		// sites give 1. On success a random best site is reported; an empty best list reports
		// nothing.
		speedTest.setSpeedTest("100", zzInfos, Math.max(1 , zzInfos.size()/2)				, 4, 2,
				spSKFHostHandler, new TdxSpeedTest.TdxSpeedTestListener() {
					@Override
					public void onSpeedTestComplete(int ret, String step, String reason, ArrayList<TdxSpeedTest.TdxZzInfo> bestSites) {
						if(ret ==0){
							if(bestSites.size() >0) {
								if (bestSites.size() ==1) {
									listener.onGetValidZzinfo(bestSites.get(0));
                                }else {
									Random rand=new Random();
									int  n = rand.nextInt(bestSites.size()) ;
									listener.onGetValidZzinfo(bestSites.get(n));
								}
							}
						}else { //默认返回随机一个
							// When the test fails, any site from the full list is chosen at
							// random.
							Random rand=new Random();
							int  n = rand.nextInt(zzInfos.size()) ;
							listener.onGetValidZzinfo(zzInfos.get(n));
						}
					}
				}) ;
		return   true ;
	}
}
