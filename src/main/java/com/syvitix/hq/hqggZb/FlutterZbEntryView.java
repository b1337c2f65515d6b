/*
 * Embeds a Flutter engine that runs the indicator editor page. InitData stores the parameters, and
 * CreateFlutterView serialises them into the engine's start arguments, attaches the bindings and
 * binds a new FlutterView to their engine. Calls from the page arrive in OnFlutterCall, which
 * parses their JSON arguments and dispatches to the OnZbListener. InitData must come before
 * CreateFlutterView, because the parameters are captured only at creation. ExitView detaches both
 * the view and the engine.
 */
package com.syvitix.hq.hqggZb;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import io.flutter.embedding.android.FlutterView;
import io.flutter.enginegroup.EngineBindings;
import io.flutter.enginegroup.EngineBindingsDelegate;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 新版指标编辑器 (Flutter页面 zbEditMain): 参数 {TYPE, ASSIT, ACCODE, HP} 交给页面;
 * 页面经 tdxFlutterCallNativeChannel 调用 XzZb {TYPE, ASSIT, ZBCODE}、RefreshZb {ZBCODE, ASSIT}、Close, 交给监听
 */
public class FlutterZbEntryView {
    private final Handler mHandler;
    private final Context mContext;
    private String mszViewType = "";
    private int mnZbAssit = 0;
    /**
     * ACCODE is added to the page parameters only when this is non-null.
     */
    private JSONObject mAcCode = null;
    private boolean mbViewHp = false;
    private OnZbListener mOnZbListener = null;
    private EngineBindings mEngineBindings = null;
    private FlutterView mFlutterView = null;

    public FlutterZbEntryView(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    public void InitData(String szViewType, int nZbAssit, JSONObject acCode, boolean bViewHp) {
        mszViewType = szViewType == null ? "" : szViewType;
        mnZbAssit = nZbAssit;
        mAcCode = acCode;
        mbViewHp = bViewHp;
    }

    public void SetOnZbListener(OnZbListener listener) {
        mOnZbListener = listener;
    }

    public View CreateFlutterView() {
        JSONObject theParam = new JSONObject();
        try {
            theParam.put("TYPE", mszViewType).put("ASSIT", mnZbAssit).put("HP", mbViewHp ? 1 : 0);
            if (mAcCode != null)
                theParam.put("ACCODE", mAcCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mEngineBindings = new EngineBindings(mContext, new EngineBindingsDelegate() {
            @Override
            public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                OnFlutterCall(methodCall, result);
            }
        }, "zbEditMain", theParam.toString(), false);
        // The bindings are attached before the view is bound to their engine.
        mEngineBindings.attach();
        mFlutterView = new FlutterView(mContext);
        mFlutterView.attachToFlutterEngine(mEngineBindings.getFlutterEngine());
        return mFlutterView;
    }

    // 页面的调用: 参数为JSON文字
    private void OnFlutterCall(MethodCall call, MethodChannel.Result result) {
        JSONObject theArgs;
        try {
            // Arguments are taken from their string form. Missing or non-JSON arguments give an
            // empty object, so every opt call falls back to its default.
            theArgs = new JSONObject(call.arguments == null ? "{}" : call.arguments.toString());
        } catch (JSONException e) {
            theArgs = new JSONObject();
        }
        // Without a listener every call, known or not, is answered with success(null).
        if (mOnZbListener == null) {
            result.success(null);
            return;
        }
        switch (call.method) {
            case "XzZb":
                // TYPE and ASSIT fall back to the InitData values, and a missing ZBCODE becomes
                // "".
                mOnZbListener.OnXzZbClick(theArgs.optString("TYPE", mszViewType), theArgs.optInt("ASSIT", mnZbAssit), theArgs.optString("ZBCODE"));
                break;
            case "RefreshZb":
                mOnZbListener.OnRefreshZb(theArgs.optString("ZBCODE"), theArgs.optInt("ASSIT", mnZbAssit));
                break;
            case "Close":
                mOnZbListener.OnClose();
                break;
            default:
                // Unknown methods get notImplemented and no success reply.
                result.notImplemented();
                return;
        }
        // Handled calls reply with their own method name.
        result.success(call.method);
    }

    public void ExitView() {
        // The view is detached before the bindings. The fields are then cleared, so a repeated
        // ExitView does nothing.
        if (mFlutterView != null)
            mFlutterView.detachFromFlutterEngine();
        if (mEngineBindings != null)
            mEngineBindings.detach();
        mFlutterView = null;
        mEngineBindings = null;
    }

    public interface OnZbListener {
        void OnXzZbClick(String szZbName, int nZbAssit, String szExtra);

        void OnRefreshZb(String szReq, int nZbAssit);

        void OnClose();
    }
}
