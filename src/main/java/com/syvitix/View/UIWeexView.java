/*
 * Hosts a Weex page in a frame layout and relays messages between native modules and the page.
 * InitView creates the SDK instance and registers this view with UIWeexViewManager under its
 * instance ID, and ExitView removes that registration. Messages arriving through SendCallBackMsg
 * and onSendOper are forwarded to the embedded native views, queued as (event, parameter) pairs in
 * mFiredEventList, or both. Subscriptions map notification names to the page's callback names.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.Control.IRegWebInterface;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Weex 页面界面 (视图类型 839319552): 一个 Weex 实例, 收发 Weex 页面的消息和订阅的通知,
 * 消息也转给页面内嵌的原生界面
 */
public class UIWeexView extends UIViewBase implements IRegWebInterface {
    private FrameLayout mLayout = null;
    private WXSDKInstance mWXSDKInstance = null;
    private String mszUrl = "";
    private String mszParam = "";
    // 页面订阅的通知: 通知名 -> 页面回调名
    private final HashMap<String, String> mSubscribeList = new HashMap<>();
    // 页面内嵌的原生界面 (行情控件组件), 页面消息也转给它们
    private final ArrayList<UIViewBase> mCtrlViewList = new ArrayList<>();
    // 发给页面的事件 (事件名, 参数), 由页面取走
    private final ArrayList<String[]> mFiredEventList = new ArrayList<>();

    public UIWeexView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mLayout = new FrameLayout(context);
        SetShowView(mLayout);
        mWXSDKInstance = new WXSDKInstance(context);
        // When the manager is absent, the view is not registered.
        if (UIWeexViewManager.getInstance() != null)
            UIWeexViewManager.getInstance().AddUIWeexView(mWXSDKInstance.getInstanceId(), this);
        // The address comes from the WeexUrl bundle key; WeexParam defaults to an empty string.
        if (mBundle != null && mBundle.getString("WeexUrl") != null)
            LoadUrl(mBundle.getString("WeexUrl"), mBundle.getString("WeexParam", ""));
        return mLayout;
    }

    /**
     * 打开 Weex 页面 (地址, 页面参数)
     */
    public void LoadUrl(String szUrl, String szParam) {
        // Only stores the address and parameter, turning null into empty strings.
        mszUrl = szUrl == null ? "" : szUrl;
        mszParam = szParam == null ? "" : szParam;
    }

    public String GetInstanceId() {
        // Returns an empty ID before InitView has created the instance.
        return mWXSDKInstance == null ? "" : mWXSDKInstance.getInstanceId();
    }

    public WXSDKInstance GetWXSDKInstance() {
        return mWXSDKInstance;
    }

    /**
     * 页面内嵌的原生界面 (组件建立时加入)
     */
    public void AddCtrlView(UIViewBase theView) {
        mCtrlViewList.add(theView);
    }

    @Override
    public View GetShowView() {
        return mLayout;
    }

    /**
     * 发给页面的事件
     */
    public void FiredEvent(String szEvent, String szParam) {
        // A null parameter is stored as an empty string, while the event name is stored as given.
        mFiredEventList.add(new String[]{szEvent, szParam == null ? "" : szParam});
    }

    public ArrayList<String[]> GetFiredEventList() {
        // Returns the live list, so whoever reads it sees later additions and can remove taken
        // events.
        return mFiredEventList;
    }

    /**
     * 模块发来的消息: SetTdxWeexSubscribeInfo 记下订阅 (PARAM0 通知名, PARAM1 回调名), 其余转为页面事件
     */
    @Override
    public int SendCallBackMsg(JSONObject jsonMsg) {
        if (jsonMsg == null)
            return -1;
        String szMsgType = jsonMsg.optString("MSGTYPE");
        if (szMsgType.equals("SetTdxWeexSubscribeInfo")) {
            // A second subscription to the same notification replaces the earlier callback name.
            mSubscribeList.put(jsonMsg.optString("PARAM0"), jsonMsg.optString("PARAM1"));
            return 1;
        }
        // Every other message goes to each embedded view first and is then queued under its
        // MSGTYPE with PARAM0.
        for (UIViewBase theView : mCtrlViewList)
            theView.SendCallBackMsg(jsonMsg);
        FiredEvent(szMsgType, jsonMsg.optString("PARAM0"));
        return 1;
    }

    @Override
    public int GetRegWebType() {
        return 3;
    }

    /**
     * 订阅的通知到达: 交给页面登记的回调
     */
    @Override
    public void onSendOper(String strCallBack, String strOperType, String strParam) {
        String szCallBack = strCallBack;
        // An explicit callback name takes precedence; the subscription only supplies one when it
        // is null or empty. If neither exists, the event is queued under that null or empty name.
        if ((szCallBack == null || szCallBack.isEmpty()) && mSubscribeList.containsKey(strOperType))
            szCallBack = mSubscribeList.get(strOperType);
        FiredEvent(szCallBack, strParam);
    }

    @Override
    public void ExitView() {
        // Embedded views exit before this view unregisters from the manager and before the base
        // exit runs.
        for (UIViewBase theView : mCtrlViewList)
            theView.ExitView();
        mCtrlViewList.clear();
        if (mWXSDKInstance != null && UIWeexViewManager.getInstance() != null)
            UIWeexViewManager.getInstance().RemoveUIWeexView(mWXSDKInstance.getInstanceId());
        super.ExitView();
    }
}
