/*
 * Observable that broadcasts a service connection as a Bundle. nErrFlag is stored as a string, so
 * observers read it with getString.
 */
package com.syvitix.tdxUtil;

import android.os.Bundle;

import java.util.Observable;

/**
 * 服务连接的通知源: 程序连上服务 (运行状态离开 2) 时通知各观察者, 参数为 Bundle (nErrFlag, SessionName)
 */
public class tdxServiceConnObservable extends Observable {

    public void NotifyServiceConn(int nErrFlag, String szSessionName) {
        Bundle bundle = new Bundle();
        bundle.putString("nErrFlag", String.valueOf(nErrFlag));
        bundle.putString("SessionName", szSessionName);
        // notifyObservers does nothing unless setChanged was called first.
        setChanged();
        notifyObservers(bundle);
    }
}
