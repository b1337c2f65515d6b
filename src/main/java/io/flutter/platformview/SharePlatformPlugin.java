/*
 * When attached to an engine, registers a factory under the view type platform_hq_view so Dart can
 * embed that native view; detaching does nothing.
 */
package io.flutter.platformview;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class SharePlatformPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory("platform_hq_view", new SharePlatformViewFactory(binding.getBinaryMessenger()));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {

    }
}
