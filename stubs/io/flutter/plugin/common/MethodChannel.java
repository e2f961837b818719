// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodChannel: calls are decoded with
// the method codec and answered with a success or error envelope; notImplemented is the empty reply;
// a RuntimeException from the handler is answered with error "error" and its stack trace.
package io.flutter.plugin.common;

import android.util.Log;

public class MethodChannel {
  private static final String TAG = "MethodChannel#";
  private final BinaryMessenger messenger;
  private final String name;
  private final MethodCodec codec;
  private final BinaryMessenger.TaskQueue taskQueue;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this(messenger, name, StandardMethodCodec.INSTANCE);
  }

  public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
    this(messenger, name, codec, null);
  }

  public MethodChannel(
      BinaryMessenger messenger, String name, MethodCodec codec, BinaryMessenger.TaskQueue taskQueue) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
    this.taskQueue = taskQueue;
  }

  /** Calls a method on the Dart side; an empty reply is notImplemented. */
  public void invokeMethod(String method, Object arguments, final Result callback) {
    // Only this three-argument form exists here, while the engine's MethodChannel also has
    // invokeMethod(method, arguments) without a callback.
    messenger.send(
        name,
        codec.encodeMethodCall(new MethodCall(method, arguments)),
        callback == null
            ? null
            : reply -> {
              try {
                if (reply == null) {
                  callback.notImplemented();
                } else {
                  try {
                    callback.success(codec.decodeEnvelope(reply));
                  } catch (FlutterException e) {
                    callback.error(e.code, e.getMessage(), e.details);
                  }
                }
              } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to handle method call result", e);
              }
            });
  }

  public void setMethodCallHandler(final MethodCallHandler handler) {
    messenger.setMessageHandler(
        name,
        handler == null
            ? null
            : (message, reply) -> {
              MethodCall call = codec.decodeMethodCall(message);
              try {
                handler.onMethodCall(
                    call,
                    new Result() {
                      @Override
                      public void success(Object result) {
                        reply.reply(codec.encodeSuccessEnvelope(result));
                      }

                      @Override
                      public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                      }

                      @Override
                      public void notImplemented() {
                        reply.reply(null);
                      }
                    });
              } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to handle method call", e);
                reply.reply(
                    codec.encodeErrorEnvelopeWithStacktrace(
                        "error", e.getMessage(), null, Log.getStackTraceString(e)));
              }
            },
        taskQueue);
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
