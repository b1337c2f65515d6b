/*
 * Process-wide registry that maps each mini-app host to its proxy and resolves mini-app addresses;
 * getInstance creates the one instance lazily, under a lock.
 */
package com.syvitix.LittleApp;

import android.view.View;

import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import java.util.HashMap;

/**
 * 小程序管理 (单例): 每个宿主一个代理, 地址换算为本地网页应用的地址
 */
public class TdxTAppUtil {
    private static TdxTAppUtil mInstance = null;
    /**
     * Keyed by host object; adding the same host again replaces its proxy, and an unknown host
     * gets null.
     */
    private final HashMap<ITLittleAppInterface, TdxTAppProxy> mProxyList = new HashMap<>();

    public static synchronized TdxTAppUtil getInstance() {
        if (mInstance == null)
            mInstance = new TdxTAppUtil();
        return mInstance;
    }

    public void addTAppProxy(ITLittleAppInterface owner, View parentView) {
        if (owner != null)
            mProxyList.put(owner, new TdxTAppProxy(owner, parentView));
    }

    public TdxTAppProxy getTAppProxy(ITLittleAppInterface owner) {
        return owner == null ? null : mProxyList.get(owner);
    }

    /**
     * 网络或 file 地址原样返回; 相对地址接在网页应用根 (用户目录 webApp/) 之后
     */
    public String converTAppUri(String szUrl) {
        if (szUrl == null || szUrl.startsWith("http") || szUrl.startsWith("file://"))
            return szUrl;
        // A leading slash is dropped, so /demo/index.html becomes the root followed by
        // demo/index.html; the startsWith("http") check also passes https addresses.
        return UtilFunc.GetWebAppRoot() + (szUrl.startsWith("/") ? szUrl.substring(1) : szUrl);
    }
}
