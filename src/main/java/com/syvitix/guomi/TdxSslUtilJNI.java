/*
 * Declares the native entry points behind an SSL utility object. new_CTdxSslUtil returns a native
 * handle as a long and delete_CTdxSslUtil frees it. Every other method takes that handle together
 * with the owning Java CTdxSslUtil, plus integer or long arguments and byte arrays for message
 * data.
 */
package com.syvitix.guomi;

public class TdxSslUtilJNI {
  public final static native long new_CTdxSslUtil();
  public final static native void delete_CTdxSslUtil(long jarg1);
  public final static native int CTdxSslUtil_isConned(long jarg1, CTdxSslUtil jarg1_);
  public final static native int CTdxSslUtil_initSslCtx(long jarg1, CTdxSslUtil jarg1_, long jarg2);
  public final static native int CTdxSslUtil_createSslConn(long jarg1, CTdxSslUtil jarg1_);
  public final static native int CTdxSslUtil_sendMsg(long jarg1, CTdxSslUtil jarg1_, long jarg2, byte[] jarg3, long jarg4);
  public final static native int CTdxSslUtil_receiveMsg(long jarg1, CTdxSslUtil jarg1_, long jarg2, byte[] jarg3, long jarg4);
  public final static native int CTdxSslUtil_sslDoHandshake(long jarg1, CTdxSslUtil jarg1_, long jarg2);
  public final static native int CTdxSslUtil_receiveSslHandleShake(long jarg1, CTdxSslUtil jarg1_, long jarg2, byte[] jarg3, long jarg4);
}
