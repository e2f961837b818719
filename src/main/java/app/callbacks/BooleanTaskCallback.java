/*
 * Completes a pending Flutter call once an availability task finishes. On success, Available maps
 * to true and Unavailable to false; on failure, the throwable goes through ErrorMapper. Each path
 * first passes its value through ResultUtils.getError, then sends either a one-element list or a
 * mapped error to the reply handler held by the completer.
 */
package app.callbacks;

import io.flutter.plugin.common.BasicMessageChannel;

import availability.AvailabilityResult;
import availability.Available;
import availability.Unavailable;

import bridge.PendingCall;


import app.update.ErrorMapper;
import kotlin.collections.CollectionsKt;

import listeners.FailureListener;
import listeners.SuccessListener;

import core.FailureResult;
import core.ResultUtils;

public final class BooleanTaskCallback implements SuccessListener, FailureListener {
  public final PendingCall completer;

  public BooleanTaskCallback(PendingCall completer) {
    this.completer = completer;
  }

  @Override
  public void onFailure(Throwable throwable) {
    // Wrapping the throwable lets getError hand it back so it reaches ErrorMapper; if getError
    // yields null, the call still completes with listOf(null).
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
    BasicMessageChannel.Reply handler = completer.resultHandler;
    // A result that is not an AvailabilityResult throws ClassCastException here before any reply.
    // A null result passes the cast but matches neither branch below.
    AvailabilityResult availability = (AvailabilityResult) result;
    if (availability instanceof Available) {
      Boolean value = Boolean.TRUE;
      Throwable error = ResultUtils.getError(value);
      if (error != null) {
        handler.reply(ErrorMapper.toFlutterError(error));
      } else {
        handler.reply(CollectionsKt.listOf(value));
      }
      return;
    }
    if (availability instanceof Unavailable) {
      Boolean value = Boolean.FALSE;
      Throwable error = ResultUtils.getError(value);
      if (error != null) {
        handler.reply(ErrorMapper.toFlutterError(error));
      } else {
        handler.reply(CollectionsKt.listOf(value));
      }
      return;
    }
    // No known result type matched.
    throw new kotlin.NoWhenBranchMatchedException();
  }
}
