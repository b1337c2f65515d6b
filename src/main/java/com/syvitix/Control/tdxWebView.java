/*
 * Builds a WebView with scripts and file access enabled and exposes two script objects to its
 * pages. "tdxApp" forwards OEM notifications to the OEM listener and module calls to modules found
 * by name. "tdxAndroid" is added when a web-call listener is set and forwards page calls to that
 * listener. Page start and finish reach the view listener with type 0. The class also keeps a
 * lazily made controller registered under an ID derived from this object, plus a JSON string
 * naming the page's security.
 */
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
        // Registered before any page loads, so pages loaded into this view can reach the tdxApp
        // object.
        mWebView.addJavascriptInterface(new tdxAppBridge(), "tdxApp");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // The listener is read when the event fires, so one set after construction still
                // receives later events.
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

    private UIViewBase.tdxViewOemListener mOemListener = null;

    /**
     * 页面的 OEM 通知 (tdxApp.tdxOemNotify) 交给 listener, 如更新框和隐私页的按钮
     */
    public void SetTdxViewOemListener(UIViewBase.tdxViewOemListener listener) {
        mOemListener = listener;
    }

    public WebView GetWebView() {
        return mWebView;
    }

    /**
     * 页面脚本对象 tdxApp: tdxOemNotify(JSON) 通知本网页的监听者; tdxModuleCall(模块名, 功能, 参数, 回调函数名)
     * 由本地网页 (file:) 调用按名登记的模块 (先网页调用, 模块不处理时作为动作), 网页调用的结果回传为 回调函数名(结果码, '结果')
     */
    public class tdxAppBridge {
        @android.webkit.JavascriptInterface
        public void tdxOemNotify(String szJson) {
            // Script-interface methods are called off the UI thread, so the work is posted to the
            // view's thread first; malformed JSON is printed and dropped.
            mWebView.post(() -> {
                try {
                    if (mOemListener != null)
                        mOemListener.onOemNotify(new org.json.JSONObject(szJson));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void tdxModuleCall(String szModule, String szFunc, String szParam, String szCallBack) {
            // Posted as well, because the WebView's URL, context and loadUrl are used inside and
            // belong to the UI thread.
            mWebView.post(() -> {
                com.syvitix.AndroidCore.tdxModuleInterface theModule =
                        com.syvitix.AndroidCore.tdxAppFuncs.getInstance().FindModuleInterfaceByName(szModule);
                // Only the app's own local pages (file:) reach the modules, not pages followed to elsewhere
                if (theModule == null || mWebView.getUrl() == null || !mWebView.getUrl().startsWith("file:"))
                    return;
                String szRet = theModule.tdxSetModuleWebCall(mWebView.getContext(), szFunc, szParam, szCallBack, "",
                        (szPageID, szFuncName, szCb, nRet, szResult, szOther) -> {
                            // With a non-empty callback name, the module's answer runs
                            // name(code,'text') in the page. For example, callback "onRet" with
                            // code 0 and text it's becomes onRet(0,'it\'s'). Backslashes are
                            // escaped before quotes and line breaks, so the backslashes added for
                            // those are not doubled, and the text stays one single-quoted script
                            // string.
                            if (szCb != null && !szCb.isEmpty())
                                mWebView.loadUrl("javascript:" + szCb + "(" + nRet + ",'"
                                        + (szResult == null ? "" : szResult.replace("\\", "\\\\").replace("'", "\\'")
                                                .replace("\n", "\\n").replace("\r", "\\r")) + "')");
                        });
                // A null answer or "#NoProcess#" means the module did not handle the call, so the
                // same function and parameter are run as a module action instead.
                if (szRet == null || "#NoProcess#".equals(szRet))
                    theModule.tdxSetModuleActions(mWebView.getContext(), szFunc, szParam, null, null);
            });
        }
    }

    private tdxWebViewCtroller mWebViewCtroller = null;

    /**
     * 本网页的控制 (按本对象ID登记), 页面发来的子模块消息经它交给监听者
     */
    public tdxWebViewCtroller GetTdxWebViewCtroller() {
        // Made on the first request and reused afterwards. Its constructor also puts it in the
        // controllers' shared key map, with no call listener.
        if (mWebViewCtroller == null)
            mWebViewCtroller = new tdxWebViewCtroller(com.syvitix.tdxUtil.tdxStaticFuns.GenWebViewID(this), null);
        return mWebViewCtroller;
    }

    private ITdxWebViewInterface.tdxWebCallListener mWebCallListener = null;
    private String mszGgxInfo = "";

    /**
     * 网页所属的证券 (网页调用时可取), 格式 {setcode,zqdm,zqname}
     */
    public void SetCurGgxInfo(int nSetcode, String szCode, String szName) {
        try {
            // Stores the keys setcode, zqdm and zqname, for example 1, "600000" and its name; on a
            // JSON error the info becomes "".
            mszGgxInfo = new org.json.JSONObject().put("setcode", nSetcode).put("zqdm", szCode).put("zqname", szName).toString();
        } catch (org.json.JSONException e) {
            mszGgxInfo = "";
        }
    }

    public String GetCurGgxInfo() {
        return mszGgxInfo;
    }

    /**
     * 网页调用 (脚本对象 tdxAndroid.tdxWebCall) 交给 listener 处理
     */
    public void SetTdxWebCallListener(ITdxWebViewInterface.tdxWebCallListener listener) {
        // The script object is added only when mWebCallListener is null at the time of the call.
        // Later calls just swap the field, which the object reads through OnTdxWebCall on each
        // page call.
        if (mWebCallListener == null)
            mWebView.addJavascriptInterface(new Object() {
                @android.webkit.JavascriptInterface
                public String tdxWebCall(String szFunc, String szParam1, String szParam2, String szOption) {
                    return OnTdxWebCall(szFunc, szParam1, szParam2, szOption);
                }
            }, "tdxAndroid");
        mWebCallListener = listener;
    }

    public String OnTdxWebCall(String szFunc, String szParam1, String szParam2, String szOption) {
        // Without a listener the page gets ""; the module callback listener is passed as null.
        return mWebCallListener == null ? "" : mWebCallListener.onTdxWebCall(szFunc, szParam1, szParam2, szOption, null);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }
}
