/*
 * Only one lifecycle listener is held, set from package code; Flutter's engine takes several
 * through addEngineLifecycleListener, and its listener also has onPreEngineRestart.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Stand-in for Flutter's FlutterEngine: a Dart executor (its messenger), a plugin registry and a
 * platform-view registry. No Dart runs.
 */
public class FlutterEngine {
    public interface EngineLifecycleListener {
        void onEngineWillDestroy();
    }

    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
    private final PluginRegistry pluginRegistry;
    private EngineLifecycleListener lifecycleListener;
    private boolean destroyed = false;

    public FlutterEngine(Context context) {
        pluginRegistry = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(
                context == null ? null : context.getApplicationContext(), dartExecutor.getBinaryMessenger(), platformViewRegistry));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }

    void setEngineLifecycleListener(EngineLifecycleListener listener) {
        lifecycleListener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        if (destroyed)
            return;
        destroyed = true;
        if (lifecycleListener != null)
            lifecycleListener.onEngineWillDestroy();
        pluginRegistry.removeAll();
    }
}
