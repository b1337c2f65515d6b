/*
 * Encrypts each block of written bytes through the shared native SSL object and writes the
 * resulting ciphertext to the socket's plain stream. The stream keeps no state between writes. It
 * throws TdxSslException when the SSL object is missing, is not connected, or encryption returns a
 * non-positive result.
 */
package com.syvitix.guomisocket;

import com.syvitix.guomi.CTdxSslUtil;
import com.syvitix.guomi.JTdxBufferUtil;
import com.syvitix.guomiutil.TdxGuomiSocketLog;

import java.io.IOException;
import java.io.OutputStream;

public class TdxOutputStream extends OutputStream
{
	//传入所在的socket中outputStream即可
	OutputStream outputStream = null;

	CTdxSslUtil cTdxSslUtil = null;

	public TdxOutputStream(CTdxSslUtil cTdxSslUtil, OutputStream outputStream) {
		this.outputStream = outputStream;
		this.cTdxSslUtil = cTdxSslUtil;
	}

	@Override
	public void write(int oneByte) throws IOException {

	}

	@Override
	public void write(byte[] buffer) throws IOException {
		this.write(buffer, 0, buffer.length);
	}

	@Override
	public void write(byte[] buffer, int off, int len) throws IOException {
		if (cTdxSslUtil == null || cTdxSslUtil.isConned() == 0) {
			throw new TdxSslException("ssl对象没有初始化或者发生错误断开");
		}

		int nDataLen = len;
		if (nDataLen <= 0) {
			return;
		}

		// A fresh buffer for every write, so one write's ciphertext never carries into the next.
		JTdxBufferUtil jTdxSslBufferUtil = new JTdxBufferUtil();

		// Copies only the slice off..off+len, because sendMsg receives a whole array.
		byte[] theDataBuff = new byte[nDataLen];

		System.arraycopy(buffer, off, theDataBuff, 0, theDataBuff.length);

		int nRet = cTdxSslUtil.sendMsg(0, theDataBuff, jTdxSslBufferUtil);

		if (nRet <= 0)
			throw new TdxSslException("ssl加密异常");

		TdxGuomiSocketLog.getInstance().logInFileSend(jTdxSslBufferUtil.getBufferRawByte() , true);

		// Writes only the used part of the ciphertext buffer.
		outputStream.write(jTdxSslBufferUtil.getBufferRawByte(), 0, jTdxSslBufferUtil.getBufferUsedSize());
	}

	@Override
	public void flush() throws IOException {
		outputStream.flush();
	}

	@Override
	public void close() throws IOException {
		outputStream.close();
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

}
