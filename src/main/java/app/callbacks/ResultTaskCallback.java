/*
 * Completes a pending Flutter call for a task that returns no value. Success replies with a
 * one-element list holding null, and failure replies with the throwable mapped by ErrorMapper.
 * Both paths first ask ResultUtils.getError, so anything it reports is sent as a mapped error
 * instead.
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

public final class ResultTaskCallback implements SuccessListener, FailureListener {
  public final PendingCall completer;

  public ResultTaskCallback(PendingCall completer) {
    this.completer = completer;
  }

  @Override
  public void onFailure(Throwable throwable) {
    // The FailureResult wrapper lets getError return the throwable; if it returns null, the call
    // still completes with listOf(null).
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
    // A non-null result that is not an Unit throws ClassCastException before anything is
    // yielded.
    Unit value = (Unit) result;
    // A null result passes the cast above and takes the same path as Unit.
    BasicMessageChannel.Reply handler = completer.resultHandler;
    Throwable error = ResultUtils.getError(value);
    if (error != null) {
      handler.reply(ErrorMapper.toFlutterError(error));
    } else {
      handler.reply(CollectionsKt.listOf((Object) null));
    }
  }
}
