/*
 * Bridges java.util.Observable notifications to one settable listener: update hands the
 * notification argument straight to it, and drops the argument while no listener is set.
 */
package com.syvitix.tdxObserver;

import java.util.Observable;
import java.util.Observer;

/**
 * 推送消息等待服务连接的观察者: 收到通知后交给监听者
 */
public class tdxThirdPushObserver implements Observer {
    public interface tdxThirdPushObserverListener {
        void OntdxThirdPushObserverListener(Object bundle);
    }

    /**
     * One listener at a time; a later set replaces it, and null stops forwarding.
     */
    private tdxThirdPushObserverListener mListener = null;

    public void SettdxThirdPushObserverListener(tdxThirdPushObserverListener listener) {
        mListener = listener;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (mListener != null)
            mListener.OntdxThirdPushObserverListener(arg);
    }
}
