/*
 * Binds a fixed channel named MethodChannelPlugin on the given messenger. It handles incoming
 * Flutter calls and lets native code invoke Dart methods over the same channel. Instances come
 * only from registerWith, which creates the channel and sets this object as its handler in one
 * step.
 */
package io.flutter.platformview;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MethodChannelPlugin implements MethodChannel.MethodCallHandler {

    private MethodChannel channel;

    private Activity activity;

    private MethodChannelPlugin(Activity activity, BinaryMessenger messenger) {
        this.activity = activity;
        channel = new MethodChannel(messenger, "MethodChannelPlugin");
        channel.setMethodCallHandler(this);
    }

    /**
     * Creates the plugin and registers it as the handler of the "MethodChannelPlugin" channel.
     */
    public static MethodChannelPlugin registerWith(Activity activity, BinaryMessenger messenger) {
        return new MethodChannelPlugin(activity, messenger);
    }

    /**
     * Native主动发送消息给Flutter
     */
    public void invokeMethod(String method, String args) {
        System.out.println("===Flutter=Native=invokeMethod\ufffd\ufffd" + method );
        // Fire-and-forget: no reply from Dart is received; use the overload taking a Result to get
        // one.
        channel.invokeMethod(method, args);
    }

    public void invokeMethod(String method, String args, MethodChannel.Result result) {
        System.out.println("===Flutter=Native=invokeMethod\ufffd\ufffd" + method );
        channel.invokeMethod(method, args, result);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // FlutterInvokeNative is logged and answered with a success string. Any other method gets
        // notImplemented, which Dart sees as a MissingPluginException.
        switch (call.method) {
            case "FlutterInvokeNative":
                System.out.println("===Flutter=Native\ufffd\u0575\ufffd\ufffd\ufffdFlutter\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bd\ufffd\u01e3\ufffd" + call.method + "=\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + call.arguments);
                result.success("===Flutter=Native\ufffd\u0575\ufffd\ufffd\ufffdFlutter\ufffd\ufffd\ufffd\ufffd\ufffd\udb9f\udf77\ufffd\ufffd\ufffd" + call.method);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
