// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor, the engine's
// messenger. Platform handlers are kept by channel name; a message from the Dart side
// (handleMessageFromDart) runs the channel's handler on the calling thread and its reply goes back
// once; no handler, or a handler's exception, gives the empty (null) reply as in the engine.
// Messages the platform sends go to the DartReceiver that plays the Dart side (none: empty reply).
package io.flutter.embedding.engine.dart;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DartExecutor implements BinaryMessenger {
  private static final String TAG = "DartMessenger";
  private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
  private volatile DartReceiver dartReceiver;

  /** What plays the Dart side: receives every message the platform sends. */
  public interface DartReceiver {
    void onMessage(String channel, ByteBuffer message, BinaryReply reply);
  }

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  public void setDartReceiver(DartReceiver receiver) {
    dartReceiver = receiver;
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  @Override
  public void send(String channel, ByteBuffer message) {
    send(channel, message, null);
  }

  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    BinaryReply reply = new OnceReply(callback);
    DartReceiver receiver = dartReceiver;
    if (receiver == null) {
      reply.reply(null);
    } else {
      receiver.onMessage(channel, received(message), reply);
    }
  }

  /** A message from the Dart side to the platform handler of channel. */
  public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply callback) {
    OnceReply reply = new OnceReply(callback);
    BinaryMessageHandler handler = handlers.get(channel);
    if (handler == null) {
      reply.reply(null);
      return;
    }
    try {
      handler.onMessage(received(message), reply);
    } catch (Exception ex) {
      Log.e(TAG, "Uncaught exception in binary message listener", ex);
      if (!reply.done.get()) {
        reply.reply(null);
      }
    }
  }

  /** The bytes in [0, position) of a sent buffer, as a new buffer positioned at 0. */
  private static ByteBuffer received(ByteBuffer sent) {
    if (sent == null) {
      return null;
    }
    ByteBuffer source = sent.duplicate();
    source.flip();
    ByteBuffer copy = ByteBuffer.allocateDirect(source.remaining());
    copy.put(source);
    copy.flip();
    return copy;
  }

  private static final class OnceReply implements BinaryReply {
    private final BinaryReply callback;
    private final AtomicBoolean done = new AtomicBoolean(false);

    OnceReply(BinaryReply callback) {
      this.callback = callback;
    }

    @Override
    public void reply(ByteBuffer reply) {
      if (done.getAndSet(true)) {
        throw new IllegalStateException("Reply already submitted");
      }
      if (callback != null) {
        callback.reply(received(reply));
      }
    }
  }
}
