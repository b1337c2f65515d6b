/*
 * Wraps a native view, chosen from creation parameters, as a Flutter platform view and bridges
 * messages both ways over an optional method channel. The constructor reads the channel name,
 * action and code list from params, then builds and activates the native view. It hooks the view's
 * notifications so each one is forwarded to Flutter as TDXMSG_CALL_BACK. FlutterInvokeNative calls
 * carrying JSON with a MSGTYPE are passed to the native view, and dispose sends an exit message
 * and unhooks the channel.
 */
package io.flutter.platformview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.hq.flutterView.UIFlutterHqCtrlView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHqView implements PlatformView, MethodChannel.MethodCallHandler {

    private UIViewBase mCurViewBase;       // 大视图的映射 -- 视图

    private MethodChannel mChannel;
    private String action;

    public AndroidHqView(Context context, int id, Map<String, Object> params, BinaryMessenger mMessenger) {

        // A missing params map is treated as empty, so every key lookup below falls through to its
        // default.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        if (params.containsKey("methodChannelName")) {
            registerMethodCallHandler(mMessenger, (String) params.get("methodChannelName"));
        }

        // 根据action选择要创建的视图类型
        int viewType = UIFlutterHqCtrlView.VIEWTYPE_FXT;
        if (params.containsKey("action")) {
            action = (String) params.get("action");
            if (action.equals("LAB_ZST")) {
                viewType = UIFlutterHqCtrlView.VIEWTYPE_ZST;
            }else if (action.equals("LAB_ZST_DR")) {
                viewType = UIFlutterHqCtrlView.VIEWTYPE_ZST_DR;
            }
        }

        Bundle extras = new Bundle();
        if (params.containsKey("action")) {
            extras.putString("action", action);
        }

        if (params.containsKey("codeList")) {
            // codeList must be a HashMap whose ZQSETCODE is an Integer; a missing ZQSETCODE fails
            // when unboxed to int.
            HashMap<String, Object> codeListMap = (HashMap<String, Object>) params.get("codeList");
            extras.putString("ZQCODE", (String) codeListMap.get("ZQCODE"));
            extras.putString("ZQNAME", (String) codeListMap.get("ZQNAME"));
            extras.putInt("ZQSETCODE", (int) codeListMap.get("ZQSETCODE"));
        }

        this.mCurViewBase = UIViewManage.CreateViewBase(context, viewType, extras);
        // mViewType and the bundle are both set before InitView runs.
        mCurViewBase.mViewType = viewType;
        this.mCurViewBase.setBundleData(extras);
        View view = this.mCurViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
        view.setTag(mCurViewBase);

        this.mCurViewBase.tdxActivity();

        // 设置回调监听，转发给Flutter
        this.mCurViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
            @Override
            public String onOemNotify(JSONObject jdata) {
                // Each native notification reaches Flutter as its JSON text, and the listener
                // returns null to the native side.
                invokeFlutterMethod("TDXMSG_CALL_BACK", jdata.toString());
                return null;
            }
        });

        outTrace("===Flutter=Native=ViewType:" + mCurViewBase.mViewType + "=createMethodChannel");
    }

    private void sendCallBackMsg(JSONObject jsonObject) {
        if (mCurViewBase !=null && jsonObject != null) {
            mCurViewBase.SendCallBackMsg(jsonObject);
        }
    }

    @Override
    public View getView() {
        return mCurViewBase.GetShowView();
    }

    @Override
    public void dispose() {
        // 平台View被释放，通知视图退出
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MSGTYPE", "MT_HQ_ExitView");
            jsonObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCallBackMsg(jsonObject);
        // Clears the handler so the channel stops calling into this disposed view.
        if (mChannel != null) {
            mChannel.setMethodCallHandler(null);
        }
    }

    private void outTrace(String str) {
        if (str !=null) {
            System.out.println(str);
        }
    }

    public void registerMethodCallHandler(BinaryMessenger messenger, String channelName) {
        // An empty or null name leaves mChannel null, which turns the two-argument
        // invokeFlutterMethod into a no-op.
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        mChannel = new MethodChannel(messenger, channelName);
        /*
         * 接收Flutter发来的调用
         */
        mChannel.setMethodCallHandler(this);
    }

    /**
     * Native主动发送消息给Flutter
     */
    public void invokeFlutterMethod(String method, String args) {
        outTrace("===Flutter=Native=ViewType:" + mCurViewBase.mViewType + "=invokeMethod\ufffd\ufffd" + method );
        if (null != mChannel) {
            mChannel.invokeMethod(method, args);
        }
    }

    public void invokeFlutterMethod(String method, String args, MethodChannel.Result result) {
        outTrace("===Flutter=Native=ViewType:" + mCurViewBase.mViewType + "=invokeMethod\ufffd\ufffd" + method );
        mChannel.invokeMethod(method, args, result);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only FlutterInvokeNative is handled; it is acknowledged with its method name right after
        // forwarding. Any other method is reported as not implemented.
        switch (call.method) {
            case "FlutterInvokeNative":
                outTrace("===Flutter=Native=ViewType:" + mCurViewBase.mViewType + "=\ufffd\ufffd\u02bd\ufffd\ufffd"+ call.method +"=\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + call.arguments + mChannel.toString());

                // arguments must be non-null; its string form is parsed as JSON.
                processMethodCall(call.arguments.toString());
                result.success(call.method);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void processMethodCall(String strJson) {
        if (TextUtils.isEmpty(strJson)) {
            return;
        }
        JSONObject jsonObject = null;
        String strMsgType = "";
        // Malformed JSON leaves jsonObject null, and an empty MSGTYPE also stops forwarding. For
        // example, {"MSGTYPE":"X"} reaches the native view but {"a":1} does not.
        try {
            jsonObject = new JSONObject(strJson);
            strMsgType = jsonObject.optString("MSGTYPE");
        } catch (Exception e) {
            // 解析失败时不转发
        }

        if(jsonObject != null && !TextUtils.isEmpty(strMsgType))
        {
            sendCallBackMsg(jsonObject);
        }
    }
}
