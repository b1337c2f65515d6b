package com.syvitix.guomi;

/**
 * Out parameter of the guomi HTTP sends: the return code and the raw answer bytes.
 */
public class TdxOutBufferUtil {
	private int mnErrCode = 0;
	private byte[] mByteBuff = null;

	public void setErrCode(int nErrCode) {
		mnErrCode = nErrCode;
	}

	public int getErrCode() {
		return mnErrCode;
	}

	public void setByteBuff(byte[] byteBuff) {
		mByteBuff = byteBuff;
	}

	public byte[] getByteBuff() {
		return mByteBuff;
	}
}
