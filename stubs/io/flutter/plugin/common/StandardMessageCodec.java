package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's standard codec (io.flutter.plugin.common.StandardMessageCodec).
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
