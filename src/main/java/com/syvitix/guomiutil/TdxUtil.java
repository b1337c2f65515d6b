package com.syvitix.guomiutil;

import com.syvitix.guomi.JTdxCurlUtil;
import com.syvitix.guomi.TdxCurlSDK;

import java.net.URI;
import java.security.MessageDigest;

/**
 * Helpers of the guomi HTTP client: MD5 text, the guomi session options of a curl handle, and the
 * "host:port" key of a URL.
 */
public class TdxUtil {
	/** 小写十六进制 MD5 */
	public static String stringToMD5(String szText) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(szText.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 把证书主机和容器句柄设入会话, 0 为成功 */
	public static int setGuomiParamUitl(JTdxCurlUtil curl, TdxSKFInfo tdxSKFInfo) {
		if (curl == null || tdxSKFInfo == null)
			return -1;
		int rc = curl.setOpt("TDXGMSESSION_SKFHOST", "" + TdxCurlSDK.getSingleInstance().getHandleSKFHost());
		if (rc != 0)
			return rc;
		return curl.setOpt("TDXGMSESSION_CONTAINER", "" + tdxSKFInfo.getHandleContainer());
	}

	/** "host:port", 没写端口时按协议取 80 / 443; 解析不了返回 "" */
	public static String getHostInfoFromUrl(String szUrl) {
		try {
			URI uri = new URI(szUrl);
			if (uri.getHost() == null)
				return "";
			int nPort = uri.getPort() > 0 ? uri.getPort() : ("http".equalsIgnoreCase(uri.getScheme()) ? 80 : 443);
			return uri.getHost() + ":" + nPort;
		} catch (Exception e) {
			return "";
		}
	}
}
