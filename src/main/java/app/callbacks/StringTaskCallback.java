/*
 * Completes a pending Flutter call with a task's String result. Success sends the string as a
 * one-element list, and failure sends the throwable mapped through ErrorMapper; both paths check
 * ResultUtils.getError first.
 */
package app.callbacks;

import io.flutter.plugin.common.BasicMessageChannel;

import bridge.PendingCall;

import app.update.ErrorMapper;
import kotlin.collections.CollectionsKt;

import listeners.FailureListener;
import listeners.SuccessListener;

import core.FailureResult;
import core.ResultUtils;

public final class StringTaskCallback implements SuccessListener, FailureListener {
  public final PendingCall completer;

  public StringTaskCallback(PendingCall completer) {
    this.completer = completer;
  }

  @Override
  public void onFailure(Throwable throwable) {
    // Wrapping the throwable lets getError return it; if it yields null, the reply is
    // listOf(null).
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
    // A non-String result throws ClassCastException before any reply, while a null result is sent
    // as listOf(null).
    String value = (String) result;
    BasicMessageChannel.Reply handler = completer.resultHandler;
    Throwable error = ResultUtils.getError(value);
    if (error != null) {
      handler.reply(ErrorMapper.toFlutterError(error));
    } else {
      handler.reply(CollectionsKt.listOf(value));
    }
  }
}
