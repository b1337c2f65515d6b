/*
 * Decrypts data arriving on a socket's plain stream. Each read takes up to 4 KB of ciphertext from
 * the wrapped stream and passes it to the shared native SSL object, which fills a 64 KB buffer
 * with plaintext. outPutRecData then copies that plaintext into the caller's array. The buffer and
 * mBuffReadLen are kept between calls, so leftover plaintext is served before the network is read
 * again. skip, available, mark, reset, markSupported and close pass straight through to the
 * wrapped stream.
 */
package com.syvitix.guomisocket;

import com.syvitix.guomi.CTdxSslUtil;
import com.syvitix.guomi.JTdxBufferUtil;
import com.syvitix.guomiutil.TdxGuomiSocketLog;

import java.io.IOException;
import java.io.InputStream;

public class TdxInputStream extends InputStream
{
	//传入所在的socket中inputstream  即可
	InputStream inputStream = null;

	/**
	 * Offset of the next unread plaintext byte in jTdxBufferUtil; it is set to 0 when the buffer
	 * is created and again when it is drained.
	 */
	int mBuffReadLen ;
	
	
	CTdxSslUtil cTdxSslUtil = null;
	/**
	 * Null until the first successful network read; it is released and set back to null once all
	 * of its plaintext has been copied out.
	 */
	JTdxBufferUtil jTdxBufferUtil = null;

	public TdxInputStream(CTdxSslUtil cTdxSslUtil, InputStream inputStream) {
		this.inputStream = inputStream;
		this.cTdxSslUtil = cTdxSslUtil;
		this.jTdxBufferUtil = null;
	}

	@Override
	public int read() throws IOException {
		return -1;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return this.read(buffer, 0, buffer.length);
	}

	/**
	 * Returns -1 when the SSL object is missing or not connected. When decryption yields no data
	 * yet, it reads on; a negative native result is returned unchanged.
	 */
	@Override
	public int read(byte[] buffer, int off, int len) throws IOException
	{
		if (cTdxSslUtil == null)
		{
			return -1;
		}

		// A zero result means the SSL connection is not set up or has dropped, so no plaintext can
		// be produced.
		if (cTdxSslUtil.isConned() == 0)
		{
			return -1;
		}

		TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Want Read 0 off=%d len=%d mBuffReadLen:%d", off, len, mBuffReadLen));
		
		if(len < 0)
			return -1;

		// 内存有未读尽的数据
		if (jTdxBufferUtil != null &&  jTdxBufferUtil.getBufferRawByte()!=null )
		{
			TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Want Read 1 off=%d len=%d", off, len));
			return outPutRecData(buffer, off, len);
		}


		// Caps one network read at 4 KB; a record longer than that needs several passes, which
		// come back through the zero-result branch below.
		byte[] buff = new byte[1024 * 4];
		int readLen = inputStream.read(buff, 0, buff.length);

		TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Want Read  off=%d len=%d readLen=%d ", off, len, readLen));
		if (readLen == -1)
			return -1;

		// 精确接收的数据
		byte[] sendBuff = new byte[readLen];
		System.arraycopy(buff, 0, sendBuff, 0, readLen);
		//记录接收的sbuff包
		TdxGuomiSocketLog.getInstance().logInFileRec(sendBuff , false);
		
		//创建解密数据的缓存
		if(jTdxBufferUtil == null)
		{
			jTdxBufferUtil = new JTdxBufferUtil(1024 * 64);
			mBuffReadLen = 0;
		}
		
		// A positive result is followed by copying plaintext out of jTdxBufferUtil; zero leads to
		// another network read; a negative result goes back to the caller as is.
		int sslReadLen = cTdxSslUtil.receiveMsg(0, sendBuff, jTdxBufferUtil);
	

		
		TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Want Read  off=%d len=%d readLen=%d mBuffReadLen:%d sslReadLen:%d", off, len, readLen, mBuffReadLen, sslReadLen));
        if(sslReadLen>0)
        {
        	return outPutRecData(buffer, off, len);
        }
        // A partial record decrypts to nothing yet: read on until it is whole
        if(sslReadLen == 0)
        	return read(buffer, off, len);
		return sslReadLen;
	}
	
	//把缓存中解密后的数据拷入buffer，全部读完则释放缓存
    private int outPutRecData(byte[] buffer, int off, int len){
		
    	int theRequestReadLen =  len;
    	
    	int nRemainLen =  jTdxBufferUtil.getBufferUsedSize() - mBuffReadLen;
    	byte[]   theDataBuff = jTdxBufferUtil.getBufferRawByte();
    	if(theDataBuff == null){
    		TdxGuomiSocketLog.getInstance().logInFileRec(String.format("outPutRecData  theDataBuff==null"));
    		return 0;
    	}
    	if( theRequestReadLen >= nRemainLen )
    	{
    		
    		System.arraycopy(theDataBuff, mBuffReadLen, buffer, off, nRemainLen);
    		// Dropping the buffer sends the next read back to the network instead of to stale
    		// plaintext.
    		jTdxBufferUtil.delete();
    		jTdxBufferUtil = null;
    		mBuffReadLen = 0;
    		TdxGuomiSocketLog.getInstance().logInFileRec(String.format("outPutRecData  ReadAllData"));
    		return nRemainLen;
    	}
    	else
    	{
    		System.arraycopy(theDataBuff, mBuffReadLen, buffer, off, theRequestReadLen);
    		mBuffReadLen+=theRequestReadLen;

    		TdxGuomiSocketLog.getInstance().logInFileRec(String.format("outPutRecData  ReadPartData nRemainLen=%d", nRemainLen - theRequestReadLen));
    		return theRequestReadLen;
    	}
    	
	}

	/**
	 * These overrides act on the raw ciphertext stream, not on decrypted data, so counts and
	 * positions refer to encrypted bytes.
	 */
	@Override
	public long skip(long byteCount) throws IOException {
		return inputStream.skip(byteCount);
	}

	@Override
	public int available() throws IOException {
		return inputStream.available();
	}

	@Override
	public synchronized void mark(int readlimit) {
		inputStream.mark(readlimit);
	}

	@Override
	public synchronized void reset() throws IOException {
		inputStream.reset();
	}

	@Override
	public boolean markSupported() {
		return inputStream.markSupported();
	}

	@Override
	public void close() throws IOException {
		super.close();
		inputStream.close();
	}

	protected InputStream getInputStream() {
		return inputStream;
	}

}
