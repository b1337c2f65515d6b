/*
 * Connects a TdxSocket and runs the SSL handshake by hand over its raw streams, returning 1 on
 * success or a negative EN_ code. It checks the arguments, connects over TCP with the timeout, and
 * subtracts the time already spent. It then fetches the certificate container through TdxCurlSDK
 * and sets up the socket's SSL object. Next it sends the initial handshake bytes and loops: server
 * bytes go to receiveSslHandleShake and any reply bytes are written back, until the native code
 * reports GMSSLSUC_NO. After success the caller uses the socket's wrapped streams.
 */
package com.syvitix.guomisocket;

import android.os.SystemClock;
import android.text.TextUtils;

import com.syvitix.guomi.CTdxSslUtil;
import com.syvitix.guomi.JTdxBufferUtil;
import com.syvitix.guomi.TdxCurlSDK;
import com.syvitix.guomiutil.TdxGuomiSocketLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

public class TdxSocketUtil {
	public static final int EN_CONNECTSUC = 1;              //socket连接成功

	public static final int EN_ERRSOCKET = -1;              //错误的socket句柄
	public static final int EN_NULLIPINFO = -2;             //地址信息为空
	public static final int EN_CONNECTEXCEPTION = -3;       //连接时异常
	public static final int EN_CONNECTFAILED = -4;          //连接失败
	public static final int EN_NULLCONTAINER = -5;          //容器句柄为空
	public static final int EN_INITSSLERR = -6;             //ssl加密初始化错误
	public static final int EN_SHAKEFAILED = -7;            //握手失败
	public static final int EN_IOEXCEPTION = -8;            //io异常
	public static final int EN_CONNTIMEOUT = -9;            //连接超时

	public static final int EN_ERRSITE = -11;               //错误的站点
	public static final int EN_CERTERR = -10;               //无效的证书
	public static final int EN_CERTEXPIRED = -12;           //证书过期
	public static final int EN_FETCHCERTFAILED = -13;       //获取证书失败
	/**
	 * A negative value, so callers must test for it before the general negative-result failure
	 * branch.
	 */
	protected static final int GMSSLSUC_NO = -100;          // -100表示握手成功
	
	

	private static TdxSocketUtil instance = null;

	/**
	 * Creates the single shared instance the first time it is called.
	 */
	public static TdxSocketUtil getInstance() {
		if (instance == null) {
			instance = new TdxSocketUtil();
		}
		return instance;
	}

	/**
	 * 创建 socket 对象
	 */
	public TdxSocket createTdxSocket() {
		TdxSocket tdxSocket = new TdxSocket();
		TdxGuomiSocketLog.getInstance().logInFileRec("createTdxSocket() tdxSocket:" + tdxSocket.toString());
		return tdxSocket;
	}

	/**
	 * 需要先使用createTdxSocket 创建 tdxSocket，返回值为负数失败，1表示成功
	 * ntimeout 单位 毫秒  5000毫秒5秒  30000毫秒30秒
	 * zh为证书容器句柄，不能为0
	 */
	public int connect(TdxSocket tdxSocket, String sIP, int nPort, long ntimeout, long zh) {
		boolean sConnected = false;
		if (tdxSocket == null) {
			return EN_ERRSOCKET;
		}
		if (TextUtils.isEmpty(sIP)) {
			return EN_NULLIPINFO;
		}

		if (zh == 0) {
			return EN_NULLCONTAINER;
		}

		long beginTime = SystemClock.uptimeMillis();

		try {
			TdxGuomiSocketLog.getInstance().logInFileRec("Connect Start tdxSocket:" + tdxSocket.toString());
			TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect IP:%s ipPort:%d timeout:%d isConnected:", sIP, nPort, ntimeout) + tdxSocket.isConnected());
			// An already connected socket skips the TCP connect but still goes through the full
			// SSL setup and handshake below.
			if (!tdxSocket.isConnected()) {
				tdxSocket.connect(new InetSocketAddress(sIP, nPort), (int) ntimeout);
				sConnected = tdxSocket.isConnected();

				TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect Result IP:%s ipPort:%d timeout:%d isConnected:", sIP, nPort, ntimeout) + tdxSocket.isConnected());
				if (!sConnected) {
					TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect failed ERRID:%d", EN_CONNECTFAILED));
					return EN_CONNECTFAILED;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect failed ERRID:%d", EN_CONNECTEXCEPTION));
			return EN_CONNECTEXCEPTION;
		}

		//后续步骤的 timeout 需减去连接已消耗的时间
		if (ntimeout > 0) {
			if (ntimeout <= (SystemClock.uptimeMillis() - beginTime)) {
				TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect TimeOut 1 ERRID:%d", EN_CONNTIMEOUT));
				return EN_CONNTIMEOUT;
			} else {
				ntimeout -= (SystemClock.uptimeMillis() - beginTime);
			}
		}

		// Any nonzero result from the container fetch is treated as failure here.
		long theHostContainer = TdxCurlSDK.getSingleInstance().tdxCertFetchContainer(TdxCurlSDK.getSingleInstance().getHandleSKFHost(), zh);

		if (theHostContainer != 0) {
			TdxGuomiSocketLog.getInstance().logInFileRec(String.format("initTdxSslUtil() Failed  tdxCertFetchContainer  theRet:%d", theHostContainer));
			return EN_FETCHCERTFAILED;
		}

		int nRet = tdxSocket.initTdxSslUtil(zh);
		if (nRet <= 0) {
			TdxGuomiSocketLog.getInstance().logInFileRec(String.format("initTdxSslUtil() Failed  ERRID:%d", EN_INITSSLERR));
			return EN_INITSSLERR;
		}

		//进行握手
		//发送sslClientHello 到服务器
		//手动握手
		CTdxSslUtil cTdxSslUtil = tdxSocket.getcTdxSslUtil();
		JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();

		// Fills jTdxBufferUtil with the first handshake bytes to send; zero or negative means
		// failure, and a negative result also leaves an error code in getRet.
		int pending = cTdxSslUtil.sslDoHandshake(jTdxBufferUtil);

		TdxGuomiSocketLog.getInstance().logInFileRec(String.format("sslDoHandshake()   pending:%d", pending));

		if (pending == 0) {
			TdxGuomiSocketLog.getInstance().logInFileRec(String.format("sslDoHandshake() Failed  ERRID:%d", EN_SHAKEFAILED));
			return EN_SHAKEFAILED;
		}

		if (pending < 0) {
			long ret = jTdxBufferUtil.getRet();
			int nErrNo = convertSslErr(ret);
			TdxGuomiSocketLog.getInstance().logInFileRec(String.format("sslDoHandshake() Failed  ret:%d  nErrNo:%d", ret, nErrNo));
			// convertSslErr returns 0 for codes it does not map, and those fall back to the
			// generic EN_SHAKEFAILED.
			if (nErrNo != 0) {
				return nErrNo;
			} else {
				TdxGuomiSocketLog.getInstance().logInFileRec(String.format("sslDoHandshake() Failed 1 ERRID:%d", EN_SHAKEFAILED));
				return EN_SHAKEFAILED;
			}

		}

		//发送客户端sslClientHello到服务器接收服务器serververifty回包
		try {
			//意图是连接时设置的timeout在后续读取时起作用  防止阻塞 timeout时间应该本身减去已经消耗的时间 设置超时需要与阻塞起到同一个线程作用
			if (ntimeout > 0)
				tdxSocket.setSoTimeout((int) ntimeout);

			InputStream theInputStream = tdxSocket.getRawInputStream();
			OutputStream theOutputStream = tdxSocket.getRawOutputStream();

			theOutputStream.write(jTdxBufferUtil.getBufferRawByte(), 0, jTdxBufferUtil.getBufferUsedSize());
			theOutputStream.flush();

			// Each loop pass reads at most 4 KB; the native side is called once per chunk
			// received.
			byte[] btHandshake = new byte[1024 * 4];

			//开始握手
			while (true) {
				//服务器不配合 不发serververifty包，不能一直阻塞 如果一直阻塞有VM超时 安卓套壳apk崩溃，需要设置timeout
				int nReaded = theInputStream.read(btHandshake);
				if (nReaded != -1) {
					TdxGuomiSocketLog.getInstance().logInFileRec(String.format("theInputStream.read() length:%d", nReaded));
					// Clears the buffer so this round's reply does not include bytes from the last
					// round.
					jTdxBufferUtil.initMem();

					byte[] theRecData = new byte[nReaded];
					System.arraycopy(btHandshake, 0, theRecData, 0, nReaded);

					int retSsl = cTdxSslUtil.receiveSslHandleShake(0, theRecData, jTdxBufferUtil);
					TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() retSsl:%d", retSsl));
					// GMSSLSUC_NO is negative, so this test must come before the retSsl < 0
					// branch, or a success would be reported as an error.
					if (retSsl == GMSSLSUC_NO) {
						TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() SUC  rc:%d", 1));
						return 1;
					} else if (retSsl < 0) {
						theInputStream.close();
						theOutputStream.close();
						long ret = jTdxBufferUtil.getRet();
						int nErrNo = convertSslErr(ret);

						TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() Failed  ret:%d  nErrNo:%d", ret, nErrNo));

						if (nErrNo != 0) {
							return nErrNo;
						} else {
							TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() Failed  ERRID:%d", EN_SHAKEFAILED));
							return EN_SHAKEFAILED;
						}

					} else if (retSsl > 0) {
						theOutputStream.write(jTdxBufferUtil.getBufferRawByte(), 0, jTdxBufferUtil.getBufferUsedSize());
						theOutputStream.flush();
					}
				} else {
					// End of stream: an empty input still goes to the native side so it can report
					// a final result; any non-negative result other than success breaks out to
					// EN_SHAKEFAILED.
					TdxGuomiSocketLog.getInstance().logInFileRec(String.format("theInputStream.read() 1 length:%d", nReaded));
					jTdxBufferUtil.initMem();

					byte[] theRecData = new byte[0];
					System.arraycopy(btHandshake, 0, theRecData, 0, 0);

					int retSsl = cTdxSslUtil.receiveSslHandleShake(0, theRecData, jTdxBufferUtil);
					TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake()  1 retSsl:%d", retSsl));
					if (retSsl == GMSSLSUC_NO) {
						TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() SUC 1 rc:%d", 1));
						return 1;
					} else if (retSsl < 0) {
						theInputStream.close();
						theOutputStream.close();
						long ret = jTdxBufferUtil.getRet();
						int nErrNo = convertSslErr(ret);

						TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() Failed 1 ret:%d  nErrNo:%d", ret, nErrNo));
						if (nErrNo != 0) {
							return nErrNo;
						} else {
							TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() Failed 1 ERRID:%d", EN_SHAKEFAILED));
							return EN_SHAKEFAILED;
						}
					} else {
						break;
					}
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			TdxGuomiSocketLog.getInstance().logInFileRec(String.format("SocketTimeoutException ERRID:%d", EN_CONNTIMEOUT));
			return EN_CONNTIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			TdxGuomiSocketLog.getInstance().logInFileRec(String.format("IOException "));
			TdxGuomiSocketLog.getInstance().logInFileRec(String.format("connect return err ERRID:%d", EN_IOEXCEPTION));
			return EN_IOEXCEPTION;
		}

		return EN_SHAKEFAILED;
	}

	/**
	 * 把ssl校验错误码转换为：
	 * 证书错误
	 * 安全站点错误
	 * 证书过期
	 * 其他返回0
	 */
	private int convertSslErr(long errID) {
		if (errID == 21 || errID == 22) {
			return EN_CERTERR;
		} else if (errID == 1 || errID == 20) {
			return EN_ERRSITE;
		} else if (errID == 23) {
			return EN_CERTEXPIRED;
		}
		return 0;
	}
}
