package com.syvitix.Control;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * 网页控件: android.webkit.WebView 的简单包装 (允许脚本, 可读用户目录的本地网页, 链接在本控件内打开)
 */
public class tdxWebView {
    private final WebView mWebView;

    public tdxWebView(Handler handler, Context context, UIViewBase owner, long nNativePtr, int nFlag) {
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(new WebViewClient());
    }

    /**
     * 第二网页内核的网页控件; 这里没有该内核, 返回 null (调用者改用构造函数)
     */
    public static tdxWebView CreateTdxWebViewV2(Handler handler, Context context, UIViewBase owner, long nNativePtr, int nFlag) {
        return null;
    }

    public void loadUrl(String szUrl) {
        mWebView.loadUrl(szUrl);
    }

    public View GetShowView() {
        return mWebView;
    }
}
