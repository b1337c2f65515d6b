/*
 * Supports the certificate workflow around TdxCurlSDK: it formats certificate details, deletes or
 * re-creates the certificate for the container held on the shared TdxDemoUtil.getSkfInfoDemo()
 * object, and reads certificate settings from app config. renewCert reads the container name and
 * PIN from that shared object, so they must be set first, for example by
 * getContnainerNameFromJsonParam. A second group records, per account, whether the default PIN is
 * in use, and initCertHelpUitl must be called before it because it writes through mSharedRef.
 */
package com.syvitix.tdxguomi;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.guomi.JTdxBufferUtil;
import com.syvitix.guomi.TdxCurlSDK;
import com.syvitix.guomiutil.TdxCertInfo;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxCertHelpUtil
{
	/* 单实例 */
	static private TdxCertHelpUtil singleInstance = null;
	private final static String KEY_GUOMISHARED = "_tdxGuomiShared" ;
	/**
	 * Created by initCertHelpUitl and null until then; the default-PIN record methods dereference
	 * it once they have a non-empty key.
	 */
	private tdxSharedReferences mSharedRef = null ;

	public static TdxCertHelpUtil getInstance()
	{
		/* 生成一个实例 */
		if (singleInstance == null)
		{
			singleInstance = new TdxCertHelpUtil();
		}
		return singleInstance;
	}

	public void initCertHelpUitl(Context context)
	{
		if(mSharedRef == null) {
			mSharedRef = new tdxSharedReferences(context) ;
		}
	}
	/**
	 *  生成返回证书信息
	 */
	public String getCertInfo(TdxCertInfo tdxCertInfo){
		if(tdxCertInfo == null)
			return  "无效证书" ;
		String   strCert = "证书信息 KeyId=%s DevId=%s CN=%s SN=%s,有效起始时间:%s  有效截止时间:%s";
		strCert = String.format(strCert, tdxCertInfo.getKeyId(), tdxCertInfo.getDevId(), tdxCertInfo.getCn()
				, tdxCertInfo.getSn(), tdxCertInfo.getStartTime(), tdxCertInfo.getEnTime());
		return   strCert ;
	}

	protected  boolean delCert(TdxCertInfo tdxCertInfo) {
		if(tdxCertInfo == null)
			return  false ;
		String   strKeyId = tdxCertInfo.getKeyId() ;
		JTdxBufferUtil   jtbTk = new JTdxBufferUtil();
		String   skfToken = "" ;
		// Deleting needs a token: the SDK fills jtbTk on success, and any failure leaves skfToken
		// empty, so the call ends with false.
		if(TdxCurlSDK.getSingleInstance().tdxGMCertGetToken(
				TdxCurlSDK.getSingleInstance().getHandleSKFHost(),
				TdxDemoUtil.getSkfInfoDemo(), jtbTk)) {
			skfToken = jtbTk.getBuffer() ;
		}

		if(TextUtils.isEmpty(skfToken))
			return  false ;
		// A zero result means the remote delete succeeded; the container handle on the shared info
		// object is then reset to 0.
		if(0 == TdxCurlSDK.getSingleInstance().tdxGMCertDeleteRemote
				(TdxCurlSDK.getSingleInstance().getHandleSKFHost(), strKeyId, skfToken)) {
			TdxDemoUtil.getSkfInfoDemo().setHandleContainer(0) ;
			return  true ;
		}
		return  false ;
	}

	public String renewCert(){
		JTdxBufferUtil jtbRet = new JTdxBufferUtil() ;
		String   containerName = TdxDemoUtil.getSkfInfoDemo().getContainerName() ;
		// Deletes any existing certificate and creates a new one in the named container using the
		// stored PIN; a zero handle means failure and yields an empty string.
		long   lHandle = TdxCurlSDK.getSingleInstance().tdxGMCertCreatewithdelete(
				TdxCurlSDK.getSingleInstance().getHandleSKFHost(), containerName,
				TdxDemoUtil.getSkfInfoDemo().getPin(),
				TdxDemoUtil.getSkfInfoDemo(),
				jtbRet) ;
		if(lHandle == 0)
			return "";
		// The new handle is stored before the info read, so it is kept even if that read fails and
		// an empty string is returned.
		TdxDemoUtil.getSkfInfoDemo().setHandleContainer(lHandle);

		JTdxBufferUtil infoUtil = new JTdxBufferUtil();
		if(TdxCurlSDK.getSingleInstance().tdxGMCertGetInfo(
				TdxCurlSDK.getSingleInstance().getHandleSKFHost(),
				TdxDemoUtil.getSkfInfoDemo().getContainerName(), infoUtil)) {
			return  infoUtil.getBuffer() ;
		}
		return  "" ;
	}

	public String   getCertFile(){
		// This two-level lookup is shared by the three string getters: the frame config gives the
		// default, and the trade config of the current ID overrides it when set.
		String   defFile = tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertFile" ,"") ;
		return    tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID() ,
				"CertFile" ,defFile ) ;
	}

	public String   getCertDev(){
		String   defDev =  tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertDev" ,"cms")  ;
		return   tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(), "CertDev",
				defDev) ;
	}

	public String   getCertKeyFlag(){
		String   defKeyFlag  =  tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertKeyFlag" ,"kms1") ;
		return   tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),
				"CertKeyFlag", defKeyFlag) ;
	}

	public   int getCertLogLevel() {
		// Unlike the string getters, there is no per-ID override; 0 is used when the key is
		// absent.
		return   tdxAppFuncs.getInstance().GetQsCfgIntFrame("CertLogLevel" , 0) ;
	}

	public int getCertConnectTimeOutMS() {
		return   tdxAppFuncs.getInstance().GetQsCfgIntFrame(TdxGuomiKey.FRAME_CERTConnectTimeOutMS, TdxGuomiKey.FRAME_CERTConnectTimeOutMS_DEF) ;
	}

	public int getCertBussTimeOut() {
		return   tdxAppFuncs.getInstance().GetQsCfgIntFrame(TdxGuomiKey.FRAME_CERTBussTimeOut, TdxGuomiKey.FRAME_CERTBussTimeOut_DEF) ;
	}

	public String getContnainerNameFromJsonParam(JSONObject jsonObject) throws JSONException {
		// InputZh is required and getString throws JSONException without it, while the other
		// fields fall back to acctype 8, qsid 999, branchid 1 and hosttype 0.
		String   accid = jsonObject.getString("InputZh") ;
		int  acctype = jsonObject.optInt("acctype", 8) ;
		String   qsid = jsonObject.optInt("qsid", 999)+"" ;
		String   branch=  jsonObject.optInt("branchid", 1)+"" ;
		String   hostType  = jsonObject.optInt("hosttype", 0)+"";
		TdxDemoUtil.getSkfInfoDemo().setAccID(accid) ;
		TdxDemoUtil.getSkfInfoDemo().setHosttype(hostType);
		TdxDemoUtil.getSkfInfoDemo().setAccType(acctype);
		TdxDemoUtil.getSkfInfoDemo().setBranch(""+branch) ;
		String   containerName = tdxStaticFuns.getGuomiContainerName(accid, acctype, Integer.parseInt(qsid),
				Integer.parseInt(branch), Integer.parseInt(hostType)) ;
		// Stored on the shared info object so that renewCert can read the same name.
		TdxDemoUtil.getSkfInfoDemo().__SetContainerName(containerName);
		return  containerName ;
	}

	protected String getDefaultPinFromAccInfo(String strAccId) {
		if(TextUtils.isEmpty(strAccId))
			return  "";
		JTdxBufferUtil  bufferUtil = new JTdxBufferUtil() ;
		// Both checks must pass: a positive SDK result and a zero return code in the buffer.
		// Otherwise the result is an empty string, as it is for an empty account.
		if(TdxCurlSDK.getSingleInstance().tdxCertUtilPIN(
				TdxCurlSDK.getSingleInstance().getHandleSKFHost(), strAccId, bufferUtil) > 0) {
			if(bufferUtil.getRet() ==0){
				return  bufferUtil.getBuffer() ;
			}
		}
		return  "" ;
	}

	protected void  recordDefaultPinAccInfo(String strAccId){
		String  strKey = getCurAccInfoKey(strAccId) ;
		if(TextUtils.isEmpty(strKey))
			return;
		// Only the key's presence matters, because isUseDefaultPin checks containKey and the
		// stored 1 is not read here.
		mSharedRef.putValue(strKey ,1) ;
	}

	protected void  removeDefaultPinAccInfo(String strAccId){
		String  strKey = getCurAccInfoKey(strAccId) ;
		if(TextUtils.isEmpty(strKey))
			return;
		mSharedRef.removeKey(strKey);
	}

	public boolean isUseDefaultPin(String strAccId){
		String  strKey = getCurAccInfoKey(strAccId) ;
		if(TextUtils.isEmpty(strKey))
			return  false ;
		return  mSharedRef.containKey(strKey) ;
	}

	/**
	 * Builds the per-account key as the string returned for the tdxGetGUIDStr message, then "_"
	 * and the account; for example "abc" and "123" give "abc_123". An empty part returns "", and
	 * all three callers then skip their work.
	 */
	private String   getCurAccInfoKey(String strAccId){
		if(TextUtils.isEmpty(strAccId))
			return  "" ;
		tdxCallBackMsg   callBackMsg = new tdxCallBackMsg("tdxGetGUIDStr") ;
		String   strGuid = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString()) ;
		if(TextUtils.isEmpty(strGuid))
			return  "" ;
		return  strGuid + "_"+ strAccId ;
	}
}
