/*
 * Creates a Flutter engine for one named Dart function in main.dart, passing a JSON string as its
 * only entrypoint argument. It then opens a method channel on that engine whose incoming calls go
 * to a delegate. The constructor first makes sure a static resident engine running main exists in
 * the shared group. Callers then use attach to start routing calls and detach to destroy the
 * engine.
 */
package io.flutter.enginegroup;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.platformview.SharePlatformPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

/*
 * flutterengine与methodChannel连接
 * 提供MethodChannelCallHandle回调
 * 提供给flutterengine注入plugin的实例
 */
public class EngineBindings {
    private FlutterEngine engine;
    private static FlutterEngine residenEngine;

    private MethodChannel channel;
    protected EngineBindingsDelegate mdelegate;

    /**
     * Builds the entrypoint for the bundle's main function. Throws AssertionError if the group's
     * loader has not finished initializing.
     */
    public static DartExecutor.DartEntrypoint createDefault() {
        FlutterLoader loader = DataModel.getInstance().getFlutterEngineGroup().getFlutterLoader();
        if (!loader.initialized()) {
            throw new AssertionError("DartEntrypoints can only be created once a FlutterEngine is created.");
        }
        return new DartExecutor.DartEntrypoint(
                loader.findAppBundlePath(),
                "main");
    }

    public EngineBindings(Context context,  EngineBindingsDelegate deleate, String funcName, String jsonParams, boolean isSingleEngine) {
        // 步骤1、初始化flutterEngine入口
        DartExecutor.DartEntrypoint dartEntrypoint = new DartExecutor.DartEntrypoint(
                DataModel.getInstance().getFlutterEngineGroup().getFlutterLoader().findAppBundlePath(),
                "package:tdx_flutter/main.dart",
                funcName);

        // Created once and held statically; detach never touches it, so it keeps running across
        // all bindings.
        if (null == residenEngine) {
            residenEngine = DataModel.getInstance().getFlutterEngineGroup().createAndRunEngine(context,createDefault());
        }

        // 步骤2、创建Engine
        ArrayList<String> initArgs = new ArrayList<>();
        initArgs.add(jsonParams);
        // Single-engine mode creates an engine without running it, then runs the entrypoint
        // explicitly; no plugin is added on this path.
        if (isSingleEngine) {
            engine = DataModel.getInstance().getFlutterEngineGroup().createEngine(context);

            //Run a Dart executor using the provided {@code entrypoint} and {@code initialRoute}.
            engine.getDartExecutor().executeDartEntrypoint(dartEntrypoint, initArgs);
        } else {
            engine = DataModel.getInstance().getFlutterEngineGroup().createAndRunEngine(new TdxFlutterEngineGroup.Options(context).setDartEntrypoint(dartEntrypoint).setDartEntrypointArgs(initArgs));
            engine.getPlugins().add(new SharePlatformPlugin());
        }

        // 步骤4、注册监听执行方法
        mdelegate = deleate;
        // The channel name must match the one the Dart side uses. No handler is set here, so calls
        // are not routed until attach.
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "tdxFlutterCallNativeChannel");


    }

    public FlutterEngine getFlutterEngine() {
        return engine;
    }

    public MethodChannel getChannel() {
        return channel;
    }

    public void attach() {
        if (channel != null && mdelegate != null) {
            channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {

                    if (mdelegate != null) {
                        mdelegate.onMethodCall(methodCall, result);
                    }
                }
            });
        }
    }

    public void detach() {
        // The engine is destroyed before the handler is cleared and is never recreated, so these
        // bindings cannot be reused afterwards.
        engine.destroy();
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
    }
}
