/*
 * Platform view factory: create casts Flutter's decoded creation arguments to a map and builds an
 * AndroidHqView with the messenger given at construction.
 */
package io.flutter.platformview;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * "platform_hq_view" 的工厂: 按Flutter传来的创建参数建立 AndroidHqView
 */
public class SharePlatformViewFactory extends PlatformViewFactory {
    private final BinaryMessenger mMessenger;

    public SharePlatformViewFactory(BinaryMessenger messenger) {
        // StandardMessageCodec decodes the creation arguments, which is why a Dart map arrives
        // here as a Java Map.
        super(StandardMessageCodec.INSTANCE);
        mMessenger = messenger;
    }

    @SuppressWarnings("unchecked")
    @Override
    public PlatformView create(Context context, int id, Object args) {
        return new AndroidHqView(context, id, (Map<String, Object>) args, mMessenger);
    }
}
