/*
 * Runnable that forwards one push message to the Dart side over a Pigeon-named BasicMessageChannel
 * and picks the channel by mode. It reads the shared static FlutterRustorePushService.callbacks
 * only when run, so the payload goes out only if that handler is set by then. The reply is routed
 * to a ReplyAdapter that wraps a CallbackAction.
 */
package app.callbacks;

import actions.CallbackAction;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MessageCodec;

import kotlin.collections.CollectionsKt;

import push.message.PushCallbacksApi;
import push.message.PushMessage;

import ru.rustore.flutter_rustore_push.FlutterRustorePushService;

import tasks.ReplyAdapter;

public final class PushMessageDispatcher implements Runnable {
  public final int mode;
  public final PushMessage payload;

  public PushMessageDispatcher(PushMessage payload, int mode) {
    this.mode = mode;
    this.payload = payload;
  }

  // Mode 0 reports a received message to Flutter, any other mode an opened app.
  @Override
  public final void run() {
    switch (mode) {
      case 0: {
        // When callbacks is null, nothing is sent and the message is dropped without any error.
        PushCallbacksApi callbacksHandler = FlutterRustorePushService.callbacks;
        if (callbacksHandler != null) {
          CallbackAction action = new CallbackAction(7);
          // A fresh channel is built on each run from the handler's messenger and codec, and the
          // payload travels as a one-element list.
          new BasicMessageChannel(callbacksHandler.binaryMessenger,
              "dev.flutter.pigeon.flutter_rustore_push.RuStorePushCallbacks.messageReceived",
              (MessageCodec) PushCallbacksApi.codec.getValue(), null)
              .send(CollectionsKt.listOf(payload), new ReplyAdapter(action, 23));
        }
        return;
      }
      default: {
        // Same steps as mode 0, but on the messageOpenedApp channel with a different action code
        // and adapter argument.
        PushCallbacksApi callbacksHandler = FlutterRustorePushService.callbacks;
        if (callbacksHandler != null) {
          CallbackAction action = new CallbackAction(8);
          new BasicMessageChannel(callbacksHandler.binaryMessenger,
              "dev.flutter.pigeon.flutter_rustore_push.RuStorePushCallbacks.messageOpenedApp",
              (MessageCodec) PushCallbacksApi.codec.getValue(), null)
              .send(CollectionsKt.listOf(payload), new ReplyAdapter(action, 20));
        }
        return;
      }
    }
  }
}
