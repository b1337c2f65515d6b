package com.syvitix.guomi;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the SWIG wrapper of the native byte buffer the guomi library fills: the buffer
 * lives in the native stand-in (stubs/jni/tdxguomi.c), this class holds its pointer.
 */
public class JTdxBufferUtil {
	static {
		GuomiSkf.loadLibs();
	}

	private long swigCPtr;
	private String mszCharset = "GBK";

	private static native long nativeNew(int nSize);
	private static native void nativeDelete(long p);
	private static native byte[] nativeRawByte(long p);
	private static native int nativeUsedSize(long p);
	private static native long nativeRet(long p);
	private static native void nativeInitMem(long p);
	private static native void nativeSet(long p, byte[] data, long nRet);

	public JTdxBufferUtil() {
		this(4096);
	}

	public JTdxBufferUtil(int size) {
		swigCPtr = nativeNew(size);
	}

	public static long getCPtr(JTdxBufferUtil obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			nativeDelete(swigCPtr);
			swigCPtr = 0;
		}
	}

	public void __setDefaultCharsetName(String szCharset) {
		mszCharset = szCharset;
	}

	/** 已用内容按字符集转成的文本, 空时为 "" */
	public String getBuffer() {
		byte[] data = getBufferRawByte();
		if (data == null)
			return "";
		try {
			return new String(data, mszCharset);
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	/** 已用内容, 空时为 null */
	public byte[] getBufferRawByte() {
		return swigCPtr == 0 ? null : nativeRawByte(swigCPtr);
	}

	public int getBufferUsedSize() {
		return swigCPtr == 0 ? 0 : nativeUsedSize(swigCPtr);
	}

	/** native 层的错误码 */
	public long getRet() {
		return swigCPtr == 0 ? 0 : nativeRet(swigCPtr);
	}

	public void initMem() {
		if (swigCPtr != 0)
			nativeInitMem(swigCPtr);
	}

	/** 由指针写入内容和错误码 (供同为替身的 GuomiSkf 使用) */
	static void setBuffer(long p, byte[] data, long nRet) {
		if (p != 0)
			nativeSet(p, data, nRet);
	}
}
