/*
 * Hosts a web page for a training pk screen inside a LinearLayout and relays messages between that
 * page and native code. InitView builds the web view once and has the TApp proxy load the
 * converted page URL; when onReady fires, the web view is attached to the layout and loads that
 * URL. Messages from the page arrive as JSON text through the sub-module listener: "InitPkData"
 * passes the parsed "data" object to the registered OnWebMsgListener, and "InitUserInfo" resends
 * the cached init data. Native data goes the other way as "javascript:" calls built by SetWebAns.
 */
package com.syvitix.hq.webView;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.hq.hqggModule.FxtTrainTitleInterface;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

public class FxtTrainWebPk implements IRegWebInterface, FxtTrainTitleInterface, ITLittleAppInterface {

    /**
     * Set by ExitView and checked only in onReady, so a page that reports ready after exit is not
     * attached or loaded.
     */
    private boolean bExitFlag = false;
    private Handler mHandler = null;
    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;
    private int mBackColor = 0;
    private Context mContext = null;
    private LinearLayout mLayout = null;
    private tdxWebView mWebView = null;
    private OnWebMsgListener mOnWebMsgListener = null;
    /**
     * Holds the first non-null object passed to SetInitData; a null argument leaves it unset, so a
     * later call can still fill it. It is replayed when the page sends "InitUserInfo".
     */
    private JSONObject mWebParmJsObj = null;

    public FxtTrainWebPk(Context context) {
        mContext = context;
        bExitFlag = false;
        InitColor();
    }

    private void InitColor() {
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
    }

    /**
     * The handler is stored here and is required by SetInitData's delayed send, so SetInitData
     * called before InitView caches its data but sends nothing.
     */
    public View InitView(Handler handler, Context context) {
        CreateWeb();
        mHandler = handler;
        return mLayout;
    }

    @Override
    public void onSendOper(String s, String s1, String s2) {
        if (TextUtils.isEmpty(s1)) {

        }
    }

    private void CreateWeb() {
        // Guard keeps the web view and layout single; repeated InitView calls return the same
        // layout.
        if (mLayout == null) {
            String szWebUrl = UtilFunc.GetWebAppRoot() + "tdx-kline-camp/Kline-pk.html";
            // Falls back to the plain constructor when the factory returns null.
            mWebView = tdxWebView.CreateTdxWebViewV2(tdxAppFuncs.getInstance().GetHandler(), mContext, null, 0, 0);
            if (mWebView == null) {
                mWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), mContext, null, 0, 0);
            }
            mWebView.SetBackColor(mBackColor);
            mWebView.GetTdxWebViewCtroller().SetOnSubModuleViewMsgListener(new tdxWebViewCtroller.OnSubModuleViewMsgListener() {
                @Override
                public void OnSubModuleViewMsg(String type, String func, String param1, String param2) {
                    ProcessSubModuleViewMsg(func);
                }
            });
            LinearLayout.LayoutParams lLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayout = new LinearLayout(mContext);
            mLayout.setId(View.generateViewId());
            mLayout.setBackgroundColor(mBackColor);
            // Registers this object with the layout, then looks the proxy up by this object; if
            // the lookup returns null, no page is loaded.
            TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);
            szWebUrl = TdxTAppUtil.getInstance().converTAppUri(szWebUrl);
            TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
            if (tAppProxy != null) {
                tAppProxy.loadTApp(szWebUrl, "");
            }
        }
    }

    /**
     * szFunc carries the JSON message, e.g. {"msgType":"InitPkData","data":"{...}"}. Malformed
     * JSON throws into the empty catch, so such messages are dropped silently.
     */
    private void ProcessSubModuleViewMsg(String szFunc) {
        if (szFunc == null) {
            return;
        }
        try {
            JSONObject jsParm = new JSONObject(szFunc);
            String szMsgType = jsParm.optString("msgType", "");
            if (TextUtils.equals("InitPkData", szMsgType)) {
                JSONObject jsData = GetJsData(jsParm);
                if (mOnWebMsgListener != null) {
                    mOnWebMsgListener.OnInitPkData(jsData);
                }
            } else if (TextUtils.equals("InitUserInfo", szMsgType)) {
                SetInitData(mWebParmJsObj);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A missing "data" key yields "", which makes the JSONObject constructor throw; the exception
     * reaches the caller's catch and the listener is not called.
     */
    private JSONObject GetJsData(JSONObject jsPara) throws Exception{
        if (jsPara != null) {
            String szData = jsPara.optString("data", "");
            if (szData != null) {
                return new JSONObject(szData);
            }
        }
        return null;
    }

    public View GetShowView() {
        return mLayout;
    }

    @Override
    public void ExitView() {
        bExitFlag = true;
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onLoadErr(int type, String url) {

    }

    @Override
    public void onReady(String szUrl) {
        if (bExitFlag) {
            return;
        }
        LinearLayout.LayoutParams lLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Clearing first keeps a second onReady from adding the web view twice.
        mLayout.removeAllViews();
        mLayout.addView(mWebView.GetShowView(), lLayoutParam);
        mWebView.loadUrl(szUrl);
    }

    @Override
    public void SetTrainData(JSONObject jsObj) {
        if (jsObj != null) {
            SetWebAns("SetTrainData", jsObj.toString());
        }
    }

    @Override
    public void SetFxtData(JSONObject jsObj) {

    }

    @Override
    public void SetOverData(JSONObject jsObj) {
        // A null object still calls TrainOver, with an empty string.
        SetWebAns("TrainOver", jsObj == null ? "" : jsObj.toString());
    }

    @Override
    public void SetInitData(JSONObject jsObj) {
        if (mWebParmJsObj == null) {
            mWebParmJsObj = jsObj;
        }
        if (mHandler != null) {
            // TrainInit is sent 1200 ms later on the stored handler, not immediately.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SetWebAns("TrainInit", jsObj == null ? "" : jsObj.toString());
                }
            }, 1200);
        }
    }

    private void SetWebAns(String szFunc, String szPara) {
        // An empty function name or a null payload is dropped; an empty payload is still sent.
        if (TextUtils.isEmpty(szFunc) || szPara == null) {
            return;
        }
        // JSONObject.quote turns the payload into a quoted, escaped JS string, e.g. payload
        // {"a":1} gives javascript:SetTrainData("{\"a\":1}"), so the page receives the JSON as
        // text.
        String szSendCmd = "javascript:" + szFunc + "(" + JSONObject.quote(szPara) + ")";
        if (mWebView != null) {
            mWebView.loadUrl(szSendCmd);
        }
    }

    @Override
    public <T> T getTapInfo(String key, Object o) {
        return null;
    }

    public void SetOnWebMsgListener(OnWebMsgListener listener) {
        mOnWebMsgListener = listener;
    }

    /**
     * Receives the object parsed from the "data" field of an "InitPkData" message.
     */
    public interface OnWebMsgListener {
        void OnInitPkData(JSONObject jsObj);
    }
}
