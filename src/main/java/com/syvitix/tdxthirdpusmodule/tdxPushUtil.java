/*
 * Process-wide singleton for vendor push setup. A caller registers a message handler class, and
 * CreateRecPushMsgObject later builds an instance of it per Context by reflection. On Huawei
 * devices only, InitThirdPush builds an HMS client and connects it from an Activity. Once
 * connected, it asks for a token asynchronously. On return code 0 it publishes the push type and
 * token as JSON on the tdxSetPushTokenInfo subscription.
 */
package com.syvitix.tdxthirdpusmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxRecPushMsgBase;
import com.syvitix.tdxthirdpush.tdxhuaweipush.huaweiPushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方推送: 登记推送消息处理类, 按手机厂商启动厂商推送, 取得的 token 以订阅 tdxSetPushTokenInfo 发出
 */
public class tdxPushUtil {
    /**
     * Sent as ThirdPushType so subscribers can tell which vendor issued the token.
     */
    public static final int PUSHTYPE_HUAWEI = 1;

    private static tdxPushUtil mInstance = null;
    private Class<?> mRecPushMsgClass = null;
    /**
     * Kept in a field because the connection callback reads it to ask for the token; each
     * InitThirdPush call on a Huawei device replaces it.
     */
    private HuaweiApiClient mHuaweiApiClient = null;

    public static synchronized tdxPushUtil getInstance() {
        if (mInstance == null)
            mInstance = new tdxPushUtil();
        return mInstance;
    }

    public void RegisterTdxPushMsgClass(Class<?> cls) {
        mRecPushMsgClass = cls;
    }

    /**
     * 按登记的类建推送消息处理对象 (构造参数 Context), 未登记返回 null
     */
    public tdxRecPushMsgBase CreateRecPushMsgObject(Context context) {
        if (mRecPushMsgClass == null)
            return null;
        try {
            // The class needs a public Context constructor and must extend tdxRecPushMsgBase;
            // otherwise the exception is caught and null returned.
            return (tdxRecPushMsgBase) mRecPushMsgClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 华为手机连接 HMS 取 token; 其它手机没有厂商推送, 由模块的延时初始化服务管理
     */
    public void InitThirdPush(Context context, Activity activity) {
        // The manufacturer check ignores case, so "huawei" and "HUAWEI" both pass.
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER))
            return;
        mHuaweiApiClient = new HuaweiApiClient.Builder(context)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        huaweiPushUtil.getInstance().getTokenAsyn(mHuaweiApiClient, result -> {
                            // Only return code 0 publishes the token; other codes are ignored.
                            if (result.getTokenRes().getRetCode() == 0)
                                SendPushToken(PUSHTYPE_HUAWEI, result.getTokenRes().getToken());
                        });
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .addOnConnectionFailedListener((ConnectionResult result) ->
                        Log.i("tdxPushUtil", "HMS连接失败: " + result.getErrorCode()))
                .build();
        // connect takes the Activity, so InitThirdPush needs a live Activity as well as a Context.
        mHuaweiApiClient.connect(activity);
    }

    // token 交给订阅了 tdxSetPushTokenInfo 的推送模块
    private void SendPushToken(int nPushType, String szToken) {
        try {
            JSONObject theParam = new JSONObject();
            theParam.put("ThirdPushType", nPushType);
            theParam.put("ThirdPushToken", szToken);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSetPushTokenInfo", theParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
