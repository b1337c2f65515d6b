/*
 * Checks, for one host, whether a mini-app page can be loaded, and reports the outcome through the
 * host's onReady or onLoadErr.
 */
package com.syvitix.LittleApp;

import android.view.View;

import java.io.File;

/**
 * 一个宿主的小程序代理: 检查本地网页应用是否存在, 在则通知宿主加载, 否则报加载失败
 */
public class TdxTAppProxy {
    private final ITLittleAppInterface mOwner;
    private final View mParentView;

    public TdxTAppProxy(ITLittleAppInterface owner, View parentView) {
        mOwner = owner;
        mParentView = parentView;
    }

    /**
     * 网络地址直接就绪; 本地地址 (file://) 文件存在时就绪, 不存在时 onLoadErr(-1, 地址)。szParam 附在地址后 (?参数)
     */
    public void loadTApp(String szUrl, String szParam) {
        if (mOwner == null || szUrl == null)
            return;
        // Params join with & when the address already has a query, e.g. a.html?x=1 plus y=2 gives
        // a.html?x=1&y=2.
        String szFull = szParam == null || szParam.isEmpty() ? szUrl : szUrl + (szUrl.contains("?") ? "&" : "?") + szParam;
        if (szUrl.startsWith("file://")) {
            String szPath = szUrl.substring("file://".length());
            // A # is treated like ?, so the file check drops any query or fragment; appended
            // params never reach this check.
            int nPos = szPath.replace('#', '?').indexOf('?');
            if (!new File(nPos >= 0 ? szPath.substring(0, nPos) : szPath).exists()) {
                mOwner.onLoadErr(-1, szUrl);
                return;
            }
        }
        mOwner.onReady(szFull);
    }

    public View GetParentView() {
        return mParentView;
    }
}
