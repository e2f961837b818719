// Stand-in for the Flutter engine's io.flutter.plugin.common.BasicMessageChannel: messages are encoded
// with the channel's codec and routed by channel name through the messenger; a handler's
// RuntimeException is logged and answered with an empty (null) reply, as in the engine.
package io.flutter.plugin.common;

import android.util.Log;
import java.nio.ByteBuffer;

public final class BasicMessageChannel<T> {
  private static final String TAG = "BasicMessageChannel#";
  private final BinaryMessenger messenger;
  private final String name;
  private final MessageCodec<T> codec;
  private final BinaryMessenger.TaskQueue taskQueue;

  public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    this(messenger, name, codec, null);
  }

  public BasicMessageChannel(
      BinaryMessenger messenger, String name, MessageCodec<T> codec, BinaryMessenger.TaskQueue taskQueue) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
    this.taskQueue = taskQueue;
  }

  public void send(T message) {
    send(message, null);
  }

  /** Sends to the Dart side; the callback gets the decoded reply (null when nothing handled it). */
  public void send(T message, final Reply<T> callback) {
    messenger.send(
        name,
        codec.encodeMessage(message),
        callback == null
            ? null
            : reply -> {
              try {
                callback.reply(codec.decodeMessage(reply));
              } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to handle message reply", e);
              }
            });
  }

  public void setMessageHandler(final MessageHandler<T> handler) {
    messenger.setMessageHandler(
        name,
        handler == null
            ? null
            : (message, callback) -> {
              try {
                handler.onMessage(
                    codec.decodeMessage(message), reply -> callback.reply(codec.encodeMessage(reply)));
              } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to handle message", e);
                callback.reply(null);
              }
            },
        taskQueue);
  }

  public interface MessageHandler<T> {
    void onMessage(T message, Reply<T> reply);
  }

  public interface Reply<T> {
    void reply(T reply);
  }
}
