/*
 * Completes a pending Flutter call for a task that yields Unit. Success replies with a list
 * holding null, and failure replies with the throwable converted by ErrorMapper. Each path checks
 * ResultUtils.getError before choosing which of the two to send.
 */
package app.callbacks;

import io.flutter.plugin.common.BasicMessageChannel;

import bridge.PendingCall;

import app.update.ErrorMapper;
import kotlin.collections.CollectionsKt;

import listeners.FailureListener;
import listeners.SuccessListener;

import kotlin.Unit;
import core.FailureResult;
import core.ResultUtils;

public final class ValueTaskCallback implements SuccessListener, FailureListener {
  public final PendingCall completer;

  public ValueTaskCallback(PendingCall completer) {
    this.completer = completer;
  }

  @Override
  public void onFailure(Throwable throwable) {
    // FailureResult carries the throwable so getError can return it; if getError gives null, the
    // call still completes with listOf(null).
    FailureResult failure = new FailureResult(throwable);
    BasicMessageChannel.Reply handler = completer.resultHandler;
    Throwable error = ResultUtils.getError(failure);
    if (error != null) {
      handler.reply(ErrorMapper.toFlutterError(error));
    } else {
      handler.reply(CollectionsKt.listOf((Object) null));
    }
  }

  @Override
  public void onSuccess(Object result) {
    // Any non-null, non-Unit result throws ClassCastException before the handler is reached.
    Unit value = (Unit) result;
    BasicMessageChannel.Reply handler = completer.resultHandler;
    Throwable error = ResultUtils.getError(value);
    if (error != null) {
      handler.reply(ErrorMapper.toFlutterError(error));
    } else {
      // Success yields listOf(null) rather than the Unit itself.
      handler.reply(CollectionsKt.listOf((Object) null));
    }
  }
}
