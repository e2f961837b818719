package bridge;

import io.flutter.plugin.common.BasicMessageChannel;

/** A host call from Dart waiting for its answer; the answer goes back through resultHandler. */
public final class PendingCall {
  public final BasicMessageChannel.Reply<Object> resultHandler;

  public PendingCall(BasicMessageChannel.Reply<Object> resultHandler) {
    this.resultHandler = resultHandler;
  }
}
