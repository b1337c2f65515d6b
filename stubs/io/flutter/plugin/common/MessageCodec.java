package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's message codec type (io.flutter.plugin.common.MessageCodec); the
 * stand-in engine passes values already decoded.
 */
public interface MessageCodec<T> {
}
