package io.flutter.plugin.platform;

import android.content.Context;

/**
 * Stand-in for Flutter's PlatformViewFactory: makes a platform view from the creation params Dart
 * passes (here already decoded).
 */
public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
