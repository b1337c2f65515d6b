/*
 * Each method passes the object's handle and its arguments to the matching TdxSslUtilJNI native;
 * delete() frees the handle once and sets it to 0.
 */
package com.syvitix.guomi;

/**
 * Stand-in for the SWIG wrapper of the native SM-SSL object: each call goes to TdxSslUtilJNI,
 * whose natives the stand-in library (stubs/jni/tdxguomi.c) implements as a pass-through.
 */
public class CTdxSslUtil {
	static {
		GuomiSkf.loadLibs();
	}

	private long swigCPtr;

	public CTdxSslUtil() {
		swigCPtr = TdxSslUtilJNI.new_CTdxSslUtil();
	}

	public static long getCPtr(CTdxSslUtil obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			TdxSslUtilJNI.delete_CTdxSslUtil(swigCPtr);
			swigCPtr = 0;
		}
	}

	public int isConned() {
		return TdxSslUtilJNI.CTdxSslUtil_isConned(swigCPtr, this);
	}

	public int initSslCtx(long container) {
		return TdxSslUtilJNI.CTdxSslUtil_initSslCtx(swigCPtr, this, container);
	}

	public int createSslConn() {
		return TdxSslUtilJNI.CTdxSslUtil_createSslConn(swigCPtr, this);
	}

	public int sslDoHandshake(JTdxBufferUtil buf) {
		return TdxSslUtilJNI.CTdxSslUtil_sslDoHandshake(swigCPtr, this, JTdxBufferUtil.getCPtr(buf));
	}

	public int receiveSslHandleShake(long flag, byte[] rec, JTdxBufferUtil buf) {
		return TdxSslUtilJNI.CTdxSslUtil_receiveSslHandleShake(swigCPtr, this, flag, rec, JTdxBufferUtil.getCPtr(buf));
	}

	public int sendMsg(long flag, byte[] plain, JTdxBufferUtil buf) {
		return TdxSslUtilJNI.CTdxSslUtil_sendMsg(swigCPtr, this, flag, plain, JTdxBufferUtil.getCPtr(buf));
	}

	public int receiveMsg(long flag, byte[] cipher, JTdxBufferUtil buf) {
		return TdxSslUtilJNI.CTdxSslUtil_receiveMsg(swigCPtr, this, flag, cipher, JTdxBufferUtil.getCPtr(buf));
	}
}
