package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger: one end of an in-process pipe
 * between native code and the (absent) Dart side. Calls are passed as MethodCall objects, not
 * encoded bytes; send delivers to the handler the other end set for the channel.
 */
public interface BinaryMessenger {
    void send(String channel, MethodCall call, MethodChannel.Result reply);

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
