package com.syvitix.guomi;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.HashMap;

/**
 * Stand-in for the SWIG wrapper of the native guomi curl handle: plain HTTP/1.1 GET / POST over
 * a socket to the URL's host (no SM-SSL), with the session options, headers and timeouts, keeping
 * the connection open while the server allows keep-alive. The answer is kept raw (status line,
 * headers, body). Return codes follow curl: 0 OK, 3 bad URL, 7 connect failed, 28 timeout,
 * 55 send failed, 56 receive failed.
 */
public class JTdxCurlUtil {
	private static long mnNextPtr = 0;

	private long swigCPtr;
	private final HashMap<String, String> mOptList = new HashMap<>();
	private URI mUri = null;
	private byte[] mPostData = null;
	private byte[] mRetData = null;
	private Socket mSocket = null;
	private String mszSocketHost = "";

	public JTdxCurlUtil() {
		synchronized (JTdxCurlUtil.class) {
			swigCPtr = ++mnNextPtr;
		}
	}

	public static long getCPtr(JTdxCurlUtil obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		CloseSocket();
		swigCPtr = 0;
	}

	/** 会话选项: TDXGMSESSION_ 开头的才认, 0 为成功 */
	public int setOpt(String szName, String szValue) {
		if (szName == null || !szName.startsWith("TDXGMSESSION_"))
			return -1;
		if (szName.equals("TDXGMSESSION_HTTPHEADER")) {
			try {
				new JSONArray(szValue);
			} catch (JSONException e) {
				return -1;
			}
		}
		mOptList.put(szName, szValue);
		return 0;
	}

	public boolean SetURL(String szUrl) {
		try {
			URI uri = new URI(szUrl);
			if (uri.getHost() == null)
				return false;
			mUri = uri;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean SetPostData(int nFlag, byte[] data) {
		if (data == null)
			return false;
		mPostData = data;
		return true;
	}

	public int SendGetReq() {
		return SendReq("GET", null);
	}

	public int SendPostReq() {
		return SendReq("POST", mPostData == null ? new byte[0] : mPostData);
	}

	/** 最近一次的原始应答 */
	public byte[] GetRetDataByArray(int nFlag) {
		return mRetData;
	}

	private int GetOptInt(String szName) {
		try {
			return Integer.parseInt(mOptList.get(szName));
		} catch (Exception e) {
			return 0;
		}
	}

	private void CloseSocket() {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
			}
			mSocket = null;
		}
	}

	private synchronized int SendReq(String szMethod, byte[] body) {
		mRetData = null;
		if (mUri == null)
			return 3;
		int nPort = mUri.getPort() > 0 ? mUri.getPort() : ("http".equalsIgnoreCase(mUri.getScheme()) ? 80 : 443);
		String szHost = mUri.getHost() + ":" + nPort;
		String szPath = mUri.getRawPath() == null || mUri.getRawPath().isEmpty() ? "/" : mUri.getRawPath();
		if (mUri.getRawQuery() != null)
			szPath += "?" + mUri.getRawQuery();
		StringBuilder sb = new StringBuilder();
		sb.append(szMethod).append(' ').append(szPath).append(" HTTP/1.1\r\n");
		sb.append("Host: ").append(szHost).append("\r\n");
		try {
			JSONArray headers = new JSONArray(mOptList.containsKey("TDXGMSESSION_HTTPHEADER") ? mOptList.get("TDXGMSESSION_HTTPHEADER") : "[]");
			for (int i = 0; i < headers.length(); i++)
				sb.append(headers.optString(i)).append("\r\n");
		} catch (JSONException e) {
		}
		if (body != null)
			sb.append("Content-Length: ").append(body.length).append("\r\n");
		sb.append("\r\n");
		ByteArrayOutputStream req = new ByteArrayOutputStream();
		req.write(sb.toString().getBytes(), 0, sb.length());
		if (body != null)
			req.write(body, 0, body.length);

		// 连接可复用时先试旧连接, 失败再新建一次
		boolean bReuse = mSocket != null && szHost.equals(mszSocketHost);
		if (!bReuse)
			CloseSocket();
		for (int nTry = 0; nTry < 2; nTry++) {
			if (mSocket == null) {
				try {
					mSocket = new Socket();
					mSocket.connect(new InetSocketAddress(mUri.getHost(), nPort), GetOptInt("TDXGMSESSION_CONNECTTIMEOUT") * 1000);
					mszSocketHost = szHost;
				} catch (SocketTimeoutException e) {
					CloseSocket();
					return 28;
				} catch (IOException e) {
					CloseSocket();
					return 7;
				}
				bReuse = false;
			}
			try {
				mSocket.setSoTimeout(GetOptInt("TDXGMSESSION_TIMEOUT") * 1000);
				OutputStream os = mSocket.getOutputStream();
				os.write(req.toByteArray());
				os.flush();
				int nRet = ReadAnswer(mSocket.getInputStream());
				if (nRet == 56 && bReuse) {
					CloseSocket();
					continue;
				}
				return nRet;
			} catch (SocketTimeoutException e) {
				CloseSocket();
				return 28;
			} catch (IOException e) {
				CloseSocket();
				if (!bReuse)
					return 55;
			}
		}
		return 7;
	}

	/** 读一个完整应答: 头以空行结束, 体按 Content-Length, 没有则读到连接关闭 */
	private int ReadAnswer(InputStream is) throws IOException {
		ByteArrayOutputStream ans = new ByteArrayOutputStream();
		int nHeadEnd = -1, ch;
		while (nHeadEnd < 0 && (ch = is.read()) != -1) {
			ans.write(ch);
			byte[] data = ans.toByteArray();
			int n = data.length;
			if (n >= 4 && data[n - 4] == '\r' && data[n - 3] == '\n' && data[n - 2] == '\r' && data[n - 1] == '\n')
				nHeadEnd = n;
		}
		if (nHeadEnd < 0)
			return 56;
		String szHead = new String(ans.toByteArray()).toLowerCase();
		int nLen = -1;
		boolean bClose = szHead.contains("\r\nconnection: close") || szHead.startsWith("http/1.0") && !szHead.contains("\r\nconnection: keep-alive");
		int nPos = szHead.indexOf("\r\ncontent-length:");
		if (nPos >= 0) {
			int nEnd = szHead.indexOf("\r\n", nPos + 2);
			nLen = Integer.parseInt(szHead.substring(nPos + 17, nEnd).trim());
		}
		byte[] buf = new byte[8192];
		int nRead;
		if (nLen >= 0) {
			while (nLen > 0 && (nRead = is.read(buf, 0, Math.min(buf.length, nLen))) != -1) {
				ans.write(buf, 0, nRead);
				nLen -= nRead;
			}
		} else {
			// Without a Content-Length the body is read until the peer closes and kept as
			// received, so a chunked answer keeps its chunk-size lines and trailers in mRetData;
			// curl, whose return codes this class uses, decodes chunked transfer encoding itself.
			while ((nRead = is.read(buf)) != -1)
				ans.write(buf, 0, nRead);
			bClose = true;
		}
		mRetData = ans.toByteArray();
		if (bClose)
			CloseSocket();
		return 0;
	}
}
