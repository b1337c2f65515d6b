/*
 * Hosts and certificates take their handles from one counter, so a certificate handle never equals
 * a host handle; each host keeps its certificates in a list, and calls report back through
 * JTdxBufferUtil.setBuffer with a text and a return code.
 */
package com.syvitix.guomi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the SWIG module over the native SKF certificate library: an in-memory certificate
 * store per host handle (create, enumerate, exists, query, token, PIN, delete, open / close) with
 * the SKF return codes the callers test, and plain pass-through for the crypto calls (no SM2/SM4).
 * It also loads the stand-in native libraries by path, since Robolectric makes loadLibrary a no-op.
 */
public class GuomiSkf {
	static final int SAR_OK = 0;
	static final int SAR_FAIL = 0x0A000001;
	static final int SAR_PIN_INCORRECT = 0x0A000024;

	private static boolean mbLoaded = false;
	private static long mnHandle = 0;
	private static final HashMap<Long, ArrayList<Cert>> mHostList = new HashMap<>();

	/** 一张证书(容器) */
	private static class Cert {
		long nHandle;
		String szDev, szPin, szKeyId, szCn, szToken = "";
		long nStart;
		boolean bOpened;

		String GetInfo() {
			JSONObject json = new JSONObject();
			try {
				json.put("KeyId", szKeyId);
				json.put("DevId", szDev);
				json.put("CN", szCn);
				json.put("SN", Long.toHexString(nHandle));
				json.put("StartTime", nStart);
				// Validity is fixed at one year from creation: 365 × 24 × 3600 × 1000 =
				// 31,536,000,000 ms after StartTime.
				json.put("EndTime", nStart + 365L * 24 * 3600 * 1000);
			} catch (JSONException e) {
			}
			return json.toString();
		}
	}

	/** 按 java.library.path 逐个目录找到库文件再加载 */
	public static synchronized void loadLibs() {
		if (mbLoaded)
			return;
		mbLoaded = true;
		for (String szName : new String[]{"splitsm2", "tdxguomi"}) {
			boolean bFound = false;
			for (String szDir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
				File file = new File(szDir, System.mapLibraryName(szName));
				if (!szDir.isEmpty() && file.exists()) {
					System.load(file.getAbsolutePath());
					bFound = true;
					break;
				}
			}
			if (!bFound)
				System.loadLibrary(szName);
		}
	}

	private static void SetBuf(long buf, String szText, long nRet) {
		JTdxBufferUtil.setBuffer(buf, szText == null ? null : szText.getBytes(), nRet);
	}

	private static synchronized ArrayList<Cert> GetHost(long host) {
		return mHostList.get(host);
	}

	private static Cert FindByDev(long host, String szDev) {
		ArrayList<Cert> certs = GetHost(host);
		if (certs != null && szDev != null)
			for (Cert cert : certs)
				if (szDev.equals(cert.szDev))
					return cert;
		return null;
	}

	private static Cert FindByHandle(long host, long nHandle) {
		ArrayList<Cert> certs = GetHost(host);
		if (certs != null)
			for (Cert cert : certs)
				if (cert.nHandle == nHandle)
					return cert;
		return null;
	}

	/** 创建参数中的容器名 */
	private static Cert FindByParam(long host, String szParam) {
		try {
			return FindByDev(host, new JSONObject(szParam).optString("CONTAINERNAME"));
		} catch (JSONException e) {
			return null;
		}
	}

	public static synchronized long tdxGMCertHostInit(String szJson) {
		try {
			new JSONObject(szJson);
		} catch (JSONException e) {
			return 0;
		}
		mHostList.put(++mnHandle, new ArrayList<Cert>());
		return mnHandle;
	}

	public static synchronized void tdxCertHostDeInit(long host) {
		mHostList.remove(host);
	}

	public static int tdxCertUtilMsgInfo(String szMsg, long buf) {
		SetBuf(buf, szMsg, 0);
		return szMsg == null ? 0 : szMsg.length();
	}

	/** 0 表示容器可用 */
	public static long tdxCertFetchContainer(long host, long container) {
		return FindByHandle(host, container) != null ? SAR_OK : SAR_FAIL;
	}

	public static int tdxGMCertUpdateSiteInfo(long host, String szHostInfos, int nTimeOut) {
		return GetHost(host) != null ? SAR_OK : SAR_FAIL;
	}

	public static int tdxGMCertIsExist(long host, String szDev) {
		return FindByDev(host, szDev) != null ? 1 : 0;
	}

	/** 容器名逐个以 0 结尾写入 buf, 返回个数 */
	public static int tdxGMCertEnum(long host, long buf) {
		ArrayList<Cert> certs = GetHost(host);
		if (certs == null)
			return -1;
		StringBuilder sb = new StringBuilder();
		synchronized (GuomiSkf.class) {
			for (Cert cert : certs)
				sb.append(cert.szDev).append('\0');
			SetBuf(buf, sb.toString(), 0);
			return certs.size();
		}
	}

	/** 新建证书, 返回容器句柄; 已存在或参数错返回 0 */
	public static long tdxGMCertCreate(long host, String szDev, String szExt, String szParam, long buf) {
		ArrayList<Cert> certs = GetHost(host);
		JSONObject param;
		try {
			param = new JSONObject(szParam);
		} catch (JSONException e) {
			SetBuf(buf, "", SAR_FAIL);
			return 0;
		}
		if (certs == null || szDev == null || szDev.isEmpty() || FindByDev(host, szDev) != null) {
			SetBuf(buf, "", SAR_FAIL);
			return 0;
		}
		Cert cert = new Cert();
		synchronized (GuomiSkf.class) {
			cert.nHandle = ++mnHandle;
			// No key pair is made; the key id is only "K" plus the handle, so handle 3 gives "K3".
			cert.szKeyId = "K" + cert.nHandle;
			certs.add(cert);
		}
		cert.szDev = szDev;
		cert.szPin = (szExt == null || szExt.isEmpty()) ? param.optString("PIN") : szExt;
		cert.szCn = param.optString("ACCID", szDev);
		cert.nStart = System.currentTimeMillis();
		SetBuf(buf, cert.GetInfo(), 0);
		return cert.nHandle;
	}

	public static long tdxGMCertCreateWithDelete(long host, String szDev, String szExt, String szParam, long buf) {
		tdxGMCertDelete(host, szDev, szExt);
		return tdxGMCertCreate(host, szDev, szExt, szParam, buf);
	}

	public static int tdxGMCertDelete(long host, String szDev, String szExt) {
		Cert cert = FindByDev(host, szDev);
		if (cert == null)
			return SAR_FAIL;
		synchronized (GuomiSkf.class) {
			GetHost(host).remove(cert);
		}
		return SAR_OK;
	}

	/** 以远端令牌删除: KeyId 与最近取得的令牌相符才删 */
	public static int tdxGMCertDeleteRemote(long host, String szKeyId, String szToken, long buf) {
		ArrayList<Cert> certs = GetHost(host);
		if (certs != null)
			for (Cert cert : new ArrayList<>(certs))
				if (cert.szKeyId.equals(szKeyId) && !cert.szToken.isEmpty() && cert.szToken.equals(szToken)) {
					synchronized (GuomiSkf.class) {
						certs.remove(cert);
					}
					SetBuf(buf, szKeyId, 0);
					return SAR_OK;
				}
		SetBuf(buf, "", SAR_FAIL);
		return SAR_FAIL;
	}

	public static int tdxGMCertQuery(long host, String szParam, long buf) {
		Cert cert = FindByParam(host, szParam);
		SetBuf(buf, cert == null ? "" : cert.GetInfo(), cert == null ? SAR_FAIL : 0);
		return cert == null ? 0 : 1;
	}

	public static int tdxGMCertQueryEx(long host, String szParam, long buf) {
		return tdxGMCertQuery(host, szParam, buf);
	}

	/** 为参数中的容器发一个新令牌 */
	public static int tdxGMCertGetToken(long host, String szParam, long buf) {
		Cert cert = FindByParam(host, szParam);
		if (cert == null) {
			SetBuf(buf, "", SAR_FAIL);
			return 0;
		}
		// The token is a random UUID with its dashes removed (32 hex characters), and it replaces
		// any earlier token for this certificate.
		cert.szToken = UUID.randomUUID().toString().replace("-", "");
		SetBuf(buf, cert.szToken, 0);
		return 1;
	}

	public static int tdxGMCertGetTokenEx(long host, String szParam, long startPos, long buf) {
		return tdxGMCertGetToken(host, szParam, buf);
	}

	public static int tdxGMCertGetInfo(long host, long container, long buf) {
		Cert cert = FindByHandle(host, container);
		SetBuf(buf, cert == null ? "" : cert.GetInfo(), cert == null ? SAR_FAIL : 0);
		return cert == null ? 0 : 1;
	}

	public static int tdxGMCertGetInfo(long host, String szName, long buf) {
		Cert cert = FindByDev(host, szName);
		SetBuf(buf, cert == null ? "" : cert.GetInfo(), cert == null ? SAR_FAIL : 0);
		return cert == null ? 0 : 1;
	}

	/** PIN 相符时打开, 返回容器句柄 */
	public static long tdxGMCertOpen(long host, String szDev, String szPin, String szExt, long buf) {
		Cert cert = FindByDev(host, szDev);
		if (cert == null) {
			SetBuf(buf, "", SAR_FAIL);
			return 0;
		}
		if (!cert.szPin.equals(szPin)) {
			SetBuf(buf, "", SAR_PIN_INCORRECT);
			return 0;
		}
		cert.bOpened = true;
		SetBuf(buf, cert.GetInfo(), 0);
		return cert.nHandle;
	}

	public static void tdxGMCertClose(long host, long container) {
		Cert cert = FindByHandle(host, container);
		if (cert != null)
			cert.bOpened = false;
	}

	/**
	 * 新 PIN 为空: 取账号的缺省 PIN (账号末 6 位); 否则把 PIN 为旧值的证书改为新值
	 */
	public static int tdxCertUtilPIN(long host, String szOld, int nLen, String szNew, int nRetry, long buf) {
		if (GetHost(host) == null || szOld == null) {
			SetBuf(buf, "", SAR_FAIL);
			return 0;
		}
		if (szNew == null || szNew.isEmpty()) {
			// With old value "1234567890" the default PIN is "567890"; a value of six or fewer
			// characters is returned whole.
			SetBuf(buf, szOld.length() > 6 ? szOld.substring(szOld.length() - 6) : szOld, 0);
			return 1;
		}
		int nCount = 0;
		for (Cert cert : GetHost(host))
			if (cert.szPin.equals(szOld)) {
				cert.szPin = szNew;
				nCount++;
			}
		SetBuf(buf, nCount > 0 ? szNew : "", nCount > 0 ? 0 : SAR_PIN_INCORRECT);
		return nCount;
	}

	/** 公钥: 没有真实密钥, 给出容器的 KeyId */
	public static int tdxGMGetPublicKey(long container, long buf) {
		synchronized (GuomiSkf.class) {
			for (ArrayList<Cert> certs : mHostList.values())
				for (Cert cert : certs)
					if (cert.nHandle == container) {
						SetBuf(buf, cert.szKeyId, 0);
						return cert.szKeyId.length();
					}
		}
		SetBuf(buf, "", SAR_FAIL);
		return -1;
	}

	/** 加解密均为原样复制 */
	private static int CopyData(byte[] data, long buf) {
		JTdxBufferUtil.setBuffer(buf, data, 0);
		return data == null ? 0 : data.length;
	}

	public static int tdxGMECCEncrypt(long flag, long key, long container, byte[] data, long buf) {
		return CopyData(data, buf);
	}

	public static int tdxGMECCDecrypt(long flag, long key, long container, byte[] data, long buf) {
		return CopyData(data, buf);
	}

	public static int tdxGMECCDecryptEx(long flag, long key, long container, byte[] data, long buf) {
		return CopyData(data, buf);
	}

	public static int tdxGMCertSetSymmKey(long flag, long key, byte[] data, long buf) {
		return CopyData(data, buf);
	}

	public static int tdxGMCertEncrypt(long flag, long key, long symm, byte[] data, long buf) {
		return CopyData(data, buf);
	}

	public static int tdxGMCertDecrypt(long flag, long key, long symm, byte[] data, long buf) {
		return CopyData(data, buf);
	}
}
