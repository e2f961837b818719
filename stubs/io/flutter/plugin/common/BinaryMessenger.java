// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger (the engine is not
// served by any registry); only the members this app calls.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
  /** Opaque queue handle; the stand-in runs every handler on the calling thread. */
  interface TaskQueue {}

  /** A message's bytes lie in [0, position) of the buffer, as with the engine. */
  void send(String channel, ByteBuffer message);

  void send(String channel, ByteBuffer message, BinaryReply callback);

  void setMessageHandler(String channel, BinaryMessageHandler handler);

  default void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
    setMessageHandler(channel, handler);
  }

  interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
  }

  interface BinaryReply {
    /** A null reply is the empty reply. */
    void reply(ByteBuffer reply);
  }
}
