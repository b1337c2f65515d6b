/*
 * Socket whose getInputStream and getOutputStream return decrypting and encrypting wrappers, both
 * created once and bound to one per-socket CTdxSslUtil. TdxSocketUtil connects the socket, then
 * uses initTdxSslUtil and the raw streams to run the handshake. After that the wrapped streams
 * carry application data.
 */
package com.syvitix.guomisocket;

import com.syvitix.guomi.CTdxSslUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketAddress;

public class TdxSocket extends Socket {
	/**
	 * Shared by both wrappers, so the connected state set during the handshake is seen by both
	 * reads and writes.
	 */
	CTdxSslUtil cTdxSslUtil = new CTdxSslUtil();

	private TdxInputStream tdxInputStream = null;
	private TdxOutputStream tdxOutputStream = null;

	public TdxSocket() {
	}

	public TdxSocket(String remoteHost, int remotePort) throws IOException {
		super(remoteHost, remotePort);
	}

	@Override
	public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
		super.connect(remoteAddr, timeout);
	}

	//替换掉导出得socket Inputstream
	@Override
	public InputStream getInputStream() throws IOException {
		if (tdxInputStream == null) {
			InputStream inputStream = super.getInputStream();
			tdxInputStream = new TdxInputStream(cTdxSslUtil, inputStream);
		}
		return tdxInputStream;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		if (tdxOutputStream == null) {
			OutputStream outputStream = super.getOutputStream();
			tdxOutputStream = new TdxOutputStream(cTdxSslUtil, outputStream);
		}
		return tdxOutputStream;
	}

	/**
	 * Bypasses the encryption wrappers; the handshake needs these because the wrappers refuse to
	 * work until isConned reports a connection.
	 */
	protected InputStream getRawInputStream() throws IOException {
		return super.getInputStream();
	}

	protected OutputStream getRawOutputStream() throws IOException {
		return super.getOutputStream();
	}

	/**
	 * Reads lines until end of stream and joins them with no separators, then closes the streams;
	 * returns null on IOException.
	 */
	public String read() {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			InputStream inputStream = this.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line);
			}
			bufferedReader.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return stringBuffer.toString();
	}

	/**
	 * Returns "" on success and null if the write or flush failed; closing the output stream also
	 * closes the socket, as standard Java sockets do.
	 */
	public String send(String sInfo) {
		try {
			OutputStream outputStream = this.getOutputStream();
			PrintWriter bufferedWriter = new PrintWriter(outputStream);

			bufferedWriter.write(sInfo);
			bufferedWriter.flush();
			boolean failed = bufferedWriter.checkError();
			outputStream.close();
			bufferedWriter.close();
			if (failed) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return "";
	}

	/**
	 * 初始化ssl模块，传入证书容器句柄（不能为0），用于ssl加密
	 */
	protected int initTdxSslUtil(long zhHandle) {
		if (cTdxSslUtil.isConned() > 0)
			return 1;
		if (zhHandle == 0)
			return -1;
		int nRet = cTdxSslUtil.initSslCtx(zhHandle);
		if (nRet <= 0)
			return nRet;
		nRet = cTdxSslUtil.createSslConn();
		return nRet;
	}

	protected CTdxSslUtil getcTdxSslUtil() {
		return cTdxSslUtil;
	}
}
