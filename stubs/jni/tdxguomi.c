/*
 * Stand-in for the native guomi libraries (libsplitsm2 / libtdxguomi): the build compiles this
 * file into both. No SM2/SM4 cryptography: the SSL layer is a plain pass-through (a fixed hello
 * token as the handshake, records sent as they are), the buffers are plain byte arrays, and
 * GMTest opens TCP connections to the host it is given and writes the results under the test folder.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <unistd.h>
#include <netdb.h>
#include <sys/time.h>
#include <sys/socket.h>
#include <sys/stat.h>

#define GM_HELLO     "TDXGM-HELLO"   /* 握手包: 客户端发出, 服务端原样回应 */
#define GM_ALERT     "TDXGM-ALERT"   /* 服务端告警包, 后跟一个字节的错误码 */
#define GM_TOKENLEN  11
#define GMSSLSUC_NO  (-100)

typedef struct { unsigned char *pData; int nSize; int nUsed; jlong nRet; } TdxBuf;
typedef struct { int bCtx; int bConn; int bConned; int nHs; unsigned char szHs[64]; } TdxSsl;

static char g_szRoot[1024] = "";
static jlong g_nSKFHost = 0;

/* ---------------- 缓冲区 (JTdxBufferUtil) ---------------- */
static void BufSet(TdxBuf *pBuf, const unsigned char *pData, int nLen)
{
	if (nLen > pBuf->nSize) {
		pBuf->pData = realloc(pBuf->pData, nLen);
		pBuf->nSize = nLen;
	}
	if (nLen > 0) memcpy(pBuf->pData, pData, nLen);
	pBuf->nUsed = nLen;
}

JNIEXPORT jlong JNICALL Java_com_syvitix_guomi_JTdxBufferUtil_nativeNew(JNIEnv *env, jclass cls, jint nSize)
{
	TdxBuf *pBuf = calloc(1, sizeof(TdxBuf));
	pBuf->nSize = nSize > 0 ? nSize : 4096;
	pBuf->pData = malloc(pBuf->nSize);
	return (jlong)(intptr_t)pBuf;
}

JNIEXPORT void JNICALL Java_com_syvitix_guomi_JTdxBufferUtil_nativeDelete(JNIEnv *env, jclass cls, jlong p)
{
	TdxBuf *pBuf = (TdxBuf *)(intptr_t)p;
	if (pBuf == NULL) return;
	free(pBuf->pData);
	free(pBuf);
}

JNIEXPORT jbyteArray JNICALL Java_com_syvitix_guomi_JTdxBufferUtil_nativeRawByte(JNIEnv *env, jclass cls, jlong p)
{
	TdxBuf *pBuf = (TdxBuf *)(intptr_t)p;
	jbyteArray arr;
	if (pBuf == NULL || pBuf->nUsed <= 0) return NULL;
	arr = (*env)->NewByteArray(env, pBuf->nUsed);
	(*env)->SetByteArrayRegion(env, arr, 0, pBuf->nUsed, (const jbyte *)pBuf->pData);
	return arr;
}

JNIEXPORT jint JNICALL Java_com_syvitix_guomi_JTdxBufferUtil_nativeUsedSize(JNIEnv *env, jclass cls, jlong p)
{
	TdxBuf *pBuf = (TdxBuf *)(intptr_t)p;
	return pBuf == NULL ? 0 : pBuf->nUsed;
}

JNIEXPORT jlong JNICALL Java_com_syvitix_guomi_JTdxBufferUtil_nativeRet(JNIEnv *env, jclass cls, jlong p)
{
	TdxBuf *pBuf = (TdxBuf *)(intptr_t)p;
	return pBuf == NULL ? 0 : pBuf->nRet;
}

JNIEXPORT void JNICALL Java_com_syvitix_guomi_JTdxBufferUtil_nativeInitMem(JNIEnv *env, jclass cls, jlong p)
{
	TdxBuf *pBuf = (TdxBuf *)(intptr_t)p;
	if (pBuf == NULL) return;
	pBuf->nUsed = 0;
	pBuf->nRet = 0;
}

JNIEXPORT void JNICALL Java_com_syvitix_guomi_JTdxBufferUtil_nativeSet(JNIEnv *env, jclass cls, jlong p, jbyteArray data, jlong nRet)
{
	TdxBuf *pBuf = (TdxBuf *)(intptr_t)p;
	jsize nLen;
	jbyte *pData;
	if (pBuf == NULL) return;
	pBuf->nRet = nRet;
	if (data == NULL) { pBuf->nUsed = 0; return; }
	nLen = (*env)->GetArrayLength(env, data);
	pData = (*env)->GetByteArrayElements(env, data, NULL);
	BufSet(pBuf, (unsigned char *)pData, nLen);
	(*env)->ReleaseByteArrayElements(env, data, pData, JNI_ABORT);
}

/* ---------------- SSL 层 (TdxSslUtilJNI) ---------------- */
JNIEXPORT jlong JNICALL Java_com_syvitix_guomi_TdxSslUtilJNI_new_1CTdxSslUtil(JNIEnv *env, jclass cls)
{
	return (jlong)(intptr_t)calloc(1, sizeof(TdxSsl));
}

JNIEXPORT void JNICALL Java_com_syvitix_guomi_TdxSslUtilJNI_delete_1CTdxSslUtil(JNIEnv *env, jclass cls, jlong p)
{
	free((TdxSsl *)(intptr_t)p);
}

JNIEXPORT jint JNICALL Java_com_syvitix_guomi_TdxSslUtilJNI_CTdxSslUtil_1isConned(JNIEnv *env, jclass cls, jlong p, jobject jw)
{
	TdxSsl *pSsl = (TdxSsl *)(intptr_t)p;
	return pSsl == NULL ? 0 : pSsl->bConned;
}

JNIEXPORT jint JNICALL Java_com_syvitix_guomi_TdxSslUtilJNI_CTdxSslUtil_1initSslCtx(JNIEnv *env, jclass cls, jlong p, jobject jw, jlong container)
{
	TdxSsl *pSsl = (TdxSsl *)(intptr_t)p;
	if (pSsl == NULL || container == 0) return -1;
	pSsl->bCtx = 1;
	return 1;
}

JNIEXPORT jint JNICALL Java_com_syvitix_guomi_TdxSslUtilJNI_CTdxSslUtil_1createSslConn(JNIEnv *env, jclass cls, jlong p, jobject jw)
{
	TdxSsl *pSsl = (TdxSsl *)(intptr_t)p;
	if (pSsl == NULL || !pSsl->bCtx) return -1;
	pSsl->bConn = 1;
	pSsl->nHs = 0;
	return 1;
}

JNIEXPORT jint JNICALL Java_com_syvitix_guomi_TdxSslUtilJNI_CTdxSslUtil_1sslDoHandshake(JNIEnv *env, jclass cls, jlong p, jobject jw, jlong buf)
{
	TdxSsl *pSsl = (TdxSsl *)(intptr_t)p;
	TdxBuf *pBuf = (TdxBuf *)(intptr_t)buf;
	if (pSsl == NULL || pBuf == NULL || !pSsl->bConn) return 0;
	BufSet(pBuf, (const unsigned char *)GM_HELLO, GM_TOKENLEN);
	return GM_TOKENLEN;
}

/* 收到的握手数据: 回应的 hello 为成功, 告警包把错误码放入 buf 的 ret, 不足则继续收 */
JNIEXPORT jint JNICALL Java_com_syvitix_guomi_TdxSslUtilJNI_CTdxSslUtil_1receiveSslHandleShake(JNIEnv *env, jclass cls, jlong p, jobject jw, jlong flag, jbyteArray rec, jlong buf)
{
	TdxSsl *pSsl = (TdxSsl *)(intptr_t)p;
	TdxBuf *pBuf = (TdxBuf *)(intptr_t)buf;
	jsize nLen = rec == NULL ? 0 : (*env)->GetArrayLength(env, rec);
	if (pSsl == NULL || pBuf == NULL || !pSsl->bConn) return -1;
	if (nLen > (jsize)sizeof(pSsl->szHs) - pSsl->nHs) nLen = sizeof(pSsl->szHs) - pSsl->nHs;
	if (nLen > 0) {
		(*env)->GetByteArrayRegion(env, rec, 0, nLen, (jbyte *)pSsl->szHs + pSsl->nHs);
		pSsl->nHs += nLen;
	}
	if (pSsl->nHs >= GM_TOKENLEN + 1 && memcmp(pSsl->szHs, GM_ALERT, GM_TOKENLEN) == 0) {
		pBuf->nRet = pSsl->szHs[GM_TOKENLEN];
		return -1;
	}
	if (pSsl->nHs >= GM_TOKENLEN && memcmp(pSsl->szHs, GM_HELLO, GM_TOKENLEN) == 0) {
		pSsl->bConned = 1;
		return GMSSLSUC_NO;
	}
	if (pSsl->nHs > GM_TOKENLEN || (nLen == 0 && pSsl->nHs > 0)
		|| (pSsl->nHs > 0 && memcmp(pSsl->szHs, GM_HELLO, pSsl->nHs) != 0 && memcmp(pSsl->szHs, GM_ALERT, pSsl->nHs) != 0)) {
		pBuf->nRet = 0;	/* 不认识的回应 */
		return -1;
	}
	return 0;
}

static jint CopyRecord(JNIEnv *env, TdxSsl *pSsl, jbyteArray data, TdxBuf *pBuf)
{
	jsize nLen;
	jbyte *pData;
	if (pSsl == NULL || pBuf == NULL || !pSsl->bConned || data == NULL) return -1;
	nLen = (*env)->GetArrayLength(env, data);
	pData = (*env)->GetByteArrayElements(env, data, NULL);
	BufSet(pBuf, (unsigned char *)pData, nLen);
	(*env)->ReleaseByteArrayElements(env, data, pData, JNI_ABORT);
	return nLen;
}

JNIEXPORT jint JNICALL Java_com_syvitix_guomi_TdxSslUtilJNI_CTdxSslUtil_1sendMsg(JNIEnv *env, jclass cls, jlong p, jobject jw, jlong flag, jbyteArray plain, jlong buf)
{
	return CopyRecord(env, (TdxSsl *)(intptr_t)p, plain, (TdxBuf *)(intptr_t)buf);
}

JNIEXPORT jint JNICALL Java_com_syvitix_guomi_TdxSslUtilJNI_CTdxSslUtil_1receiveMsg(JNIEnv *env, jclass cls, jlong p, jobject jw, jlong flag, jbyteArray cipher, jlong buf)
{
	return CopyRecord(env, (TdxSsl *)(intptr_t)p, cipher, (TdxBuf *)(intptr_t)buf);
}

/* ---------------- SDK (TdxCurlSDK) ---------------- */
JNIEXPORT void JNICALL Java_com_syvitix_guomi_TdxCurlSDK_Init(JNIEnv *env, jobject obj, jstring codePath)
{
	const char *szPath = (*env)->GetStringUTFChars(env, codePath, NULL);
	snprintf(g_szRoot, sizeof(g_szRoot), "%s", szPath);
	(*env)->ReleaseStringUTFChars(env, codePath, szPath);
}

JNIEXPORT void JNICALL Java_com_syvitix_guomi_TdxCurlSDK_Cleanup(JNIEnv *env, jobject obj)
{
	g_szRoot[0] = 0;
	g_nSKFHost = 0;
}

JNIEXPORT void JNICALL Java_com_syvitix_guomi_TdxCurlSDK_SetSKFHostHandler(JNIEnv *env, jobject obj, jlong nHost)
{
	g_nSKFHost = nHost;
}

static long NowMs(void)
{
	struct timeval tv;
	gettimeofday(&tv, NULL);
	return tv.tv_sec * 1000L + tv.tv_usec / 1000;
}

/* 连接 host:port 一次, 成功返回 0 */
static int ConnectOnce(const char *szHost, const char *szPort)
{
	struct addrinfo hints, *pRes = NULL, *p;
	int nRet = -1;
	memset(&hints, 0, sizeof(hints));
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	if (getaddrinfo(szHost, szPort, &hints, &pRes) != 0) return -1;
	for (p = pRes; p != NULL && nRet != 0; p = p->ai_next) {
		int fd = socket(p->ai_family, p->ai_socktype, p->ai_protocol);
		if (fd < 0) continue;
		if (connect(fd, p->ai_addr, p->ai_addrlen) == 0) nRet = 0;
		close(fd);
	}
	freeaddrinfo(pRes);
	return nRet;
}

/* 连接 hostinfo (ip:port, 缺省端口 443) nNum 次, 结果写入 <root>/GMTest/gmtest.txt */
JNIEXPORT void JNICALL Java_com_syvitix_guomi_TdxCurlSDK_GMTest(JNIEnv *env, jobject obj, jstring hostinfo, jint nNum)
{
	char szHost[256], szPort[16] = "443", szFile[1200];
	const char *szInfo = (*env)->GetStringUTFChars(env, hostinfo, NULL);
	char *pColon;
	int i, nOk = 0;
	long nAll = NowMs();
	FILE *fp;
	snprintf(szHost, sizeof(szHost), "%s", szInfo);
	(*env)->ReleaseStringUTFChars(env, hostinfo, szInfo);
	pColon = strrchr(szHost, ':');
	if (pColon != NULL) {
		*pColon = 0;
		snprintf(szPort, sizeof(szPort), "%s", pColon + 1);
	}
	snprintf(szFile, sizeof(szFile), "%s/GMTest", g_szRoot);
	mkdir(szFile, 0755);
	snprintf(szFile, sizeof(szFile), "%s/GMTest/gmtest.txt", g_szRoot);
	fp = fopen(szFile, "w");
	for (i = 0; i < nNum; i++) {
		long nBegin = NowMs();
		int nRet = ConnectOnce(szHost, szPort);
		if (nRet == 0) nOk++;
		if (fp != NULL) fprintf(fp, "%d %s %ldms\n", i + 1, nRet == 0 ? "OK" : "FAIL", NowMs() - nBegin);
	}
	if (fp != NULL) {
		fprintf(fp, "host=%s:%s count=%d ok=%d fail=%d time=%ldms\n", szHost, szPort, nNum, nOk, nNum - nOk, NowMs() - nAll);
		fclose(fp);
	}
}

/* 没有度量引擎: 不计算, 返回 0 */
JNIEXPORT jlong JNICALL Java_com_syvitix_guomi_TdxCurlSDK_CalcMetric(JNIEnv *env, jobject obj, jlong a, jlong b, jlong c, jlong d, jlong e)
{
	return 0;
}
