package com.syvitix.tdxTxInterface;

/**
 * 会话请求的字节应答回调: theResult 为应答 protobuf 消息的序列化字节
 */
public interface ITdxArrayByteCallBack {
    void onCallBack(Object theRecObj, byte[] theResult);

    void exception(int nErrCode, String szErrMsg);
}
