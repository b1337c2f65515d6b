/*
 * Receives method calls routed from an attached EngineBindings channel; answer through result.
 */
package io.flutter.enginegroup;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface EngineBindingsDelegate {
    void onMethodCall(MethodCall methodCall, MethodChannel.Result result);
}
