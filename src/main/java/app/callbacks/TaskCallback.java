/*
 * Completes a pending Flutter call for a task with no value. Success replies with listOf(null),
 * and failure replies with the throwable mapped by ErrorMapper; each path checks
 * ResultUtils.getError before replying.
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

public final class TaskCallback implements SuccessListener, FailureListener {
  public final PendingCall completer;

  public TaskCallback(PendingCall completer) {
    this.completer = completer;
  }

  @Override
  public void onFailure(Throwable throwable) {
    // The wrapper lets getError hand the throwable back; if it yields null, the call still
    // completes with listOf(null).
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
    // A non-null result that is not Unit throws ClassCastException here, while null passes and is
    // treated like Unit.
    Unit value = (Unit) result;
    BasicMessageChannel.Reply handler = completer.resultHandler;
    Throwable error = ResultUtils.getError(value);
    if (error != null) {
      handler.reply(ErrorMapper.toFlutterError(error));
    } else {
      handler.reply(CollectionsKt.listOf((Object) null));
    }
  }
}
