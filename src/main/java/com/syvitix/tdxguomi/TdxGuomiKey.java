/*
 * Names the frame config keys for the certificate timeouts, with the defaults used when they are
 * unset (8 and 6000).
 */
package com.syvitix.tdxguomi;

class TdxGuomiKey {

	public final static  String  FRAME_CERTBussTimeOut  = "CertBussTimeOut" ;
	public final static  int  FRAME_CERTBussTimeOut_DEF  = 8 ;

	public final static  String  FRAME_CERTConnectTimeOutMS = "CertConnectTimeOutMS" ;
	public final static  int  FRAME_CERTConnectTimeOutMS_DEF  = 6000 ;
}
