package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/**
 * Stand-in for Flutter's PlatformViewFactory: makes a platform view from the creation params Dart
 * passes (here already decoded).
 */
public abstract class PlatformViewFactory {
    // the stand-in engine hands over the creation params already decoded, so the codec is unused
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
