package com.syvitix.tdxTx;

import com.syvitix.tdxJniBridge.JIXCommon;

/**
 * 通讯接收者: 子类覆盖 OnRecTqlData 接收TQL应答; tdxTxOnConnListener 接收会话连接事件
 */
public class tdxTxInterface {

    /**
     * 会话连接事件, 由 tdxTx.RegistSessionConn 登记
     */
    public interface tdxTxOnConnListener {
        void OnTdxTxConn(String szSessionName, int ConnStatus);
    }

    public void OnRecTqlData(String tqlType, String packetName, int recIndiID, String requestStr,
                             String requesterObject, JIXCommon item) {
    }
}
