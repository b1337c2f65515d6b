/*
 * Subclasses FlutterEngineGroup, adding a loader accessor and a createEngine override that defers
 * entirely to the base group.
 */
package io.flutter.enginegroup;

import android.content.Context;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.loader.FlutterLoader;

/**
 * 本程序的Flutter引擎组: 提供加载器, 并可建立不立即运行入口的引擎 (单引擎页面自行运行入口)
 */
public class TdxFlutterEngineGroup extends FlutterEngineGroup {

    public TdxFlutterEngineGroup(Context context) {
        super(context);
    }

    /**
     * Returns the process-wide loader from FlutterInjector, not one held by this group.
     */
    public FlutterLoader getFlutterLoader() {
        return FlutterInjector.instance().flutterLoader();
    }

    @Override
    public FlutterEngine createEngine(Context context) {
        return super.createEngine(context);
    }
}
