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
    /**
     * 加载进度与页面尺寸的通知
     */
    public interface tdxWebViewListener {
        void onProgressChanged(int newProgress, int nMax);

        void onResetSize(int nHeight, float fMaxWidth);

        void beginLoadUrl(int nInfoType);

        void LoadFinished(int nType);
    }

    private final WebView mWebView;
    private tdxWebViewListener mListener = null;

    public tdxWebView(Handler handler, Context context, UIViewBase owner, long nNativePtr, int nFlag) {
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                if (mListener != null)
                    mListener.beginLoadUrl(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null)
                    mListener.LoadFinished(0);
            }
        });
    }

    public void SetTdxWebViewListener(tdxWebViewListener listener) {
        mListener = listener;
    }

    public void SetBackColor(int nColor) {
        mWebView.setBackgroundColor(nColor);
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
