/*
 * Sends a call's result back to Dart through a Flutter BasicMessageChannel reply. The constructor
 * fixes the reply target and a case number. When the result arrives, invoke casts it to
 * ResultUtils and asks ResultUtils.getError for a Throwable. It then sends either an error payload
 * or the success value wrapped in a one-element list. The case number decides which error encoding
 * is used and which type the success value is cast to, or whether the value is dropped and [null]
 * sent instead.
 */
package app.flutter.billing;

import app.update.ErrorMapper;
import io.flutter.plugin.common.BasicMessageChannel;
import kotlin.Unit;
import core.FailureResult;
import core.ResultUtils;
import errors.ErrorWithDetails;
import functions.ResultCallback;
import java.util.List;
import kotlin.collections.CollectionsKt;
import push.message.PushMessage;
import android.util.Log;

/**
 * Turns one finished call result into exactly one completer.reply call, picking the payload
 * shape by caseId. The same instance is never reused for a different case, since caseId is final.
 */
public final class ApiResultHandler implements ResultCallback {
    /**
     * Read at the start of invoke. 0 to 28 select a dedicated branch, and any other value, for
     * example -1 or 40, runs the default branch, which treats the success value as a Boolean.
     */
    public final int caseId;
    /**
     * Must be non-null, since every branch calls reply on it directly; each invoke makes one reply
     * on it.
     */
    public final BasicMessageChannel.Reply completer;

    /**
     * Argument order is completer first, case number second; both are stored unchanged.
     */
    public ApiResultHandler(BasicMessageChannel.Reply completer, int caseId) {
        this.caseId = caseId;
        this.completer = completer;
    }

    /**
     * Always returns Unit.INSTANCE; the actual outcome travels only through the completer.
     * Each branch completes the completer once, with either an error payload or a wrapped value,
     * never both.
     */
    @Override
    public final Object invoke(Object o) {
        // Local copy of the final field. Each case below ends in its own return, so the switch
        // never falls through.
        int caseId = this.caseId;
        // The argument must be a ResultUtils, or this cast throws ClassCastException before any
        // reply. A null argument passes the cast but then fails with NullPointerException on the
        // .value read in the chosen branch.
        ResultUtils result = (ResultUtils) o;
        switch (caseId) {
            case 0:
                ResultUtils resultUtils = result;
                // getError is given the raw stored value, not the ResultUtils itself. A non-null
                // Throwable sends the error branch, and the value is not read again.
                Throwable error = ResultUtils.getError(resultUtils.value);
                BasicMessageChannel.Reply completer = this.completer;
                if (error != null) {
                    // Cases 0 through 16 map errors through ErrorMapper.toFlutterError, and 17
                    // onward build the error list inline.
                    completer.reply(ErrorMapper.toFlutterError(error));
                } else {
                    Object value = resultUtils.value;
                    // A FailureResult that reaches here, because getError returned null for it, is
                    // replaced with null. The success reply then becomes [null], and the cast
                    // below cannot fail on it, since null passes every cast.
                    if (value instanceof FailureResult) {
                        value = null;
                    }
                    // The whole List becomes the only item of the reply. A value of [a, b] is sent
                    // as [[a, b]], and a null or FailureResult value is sent as [null].
                    completer.reply(CollectionsKt.listOf((List) value));
                }
                // Returning here instead of breaking is what ends the case. Without it control
                // would fall into case 1 and call reply a second time.
                return Unit.INSTANCE;
            // The success value must be a FlutterPurchaseResultWrapper or null. Any other type
            // throws ClassCastException at the cast, and no reply is sent from this call.
            case 1:
                ResultUtils resultUtils2 = result;
                Throwable error2 = ResultUtils.getError(resultUtils2.value);
                BasicMessageChannel.Reply completer2 = this.completer;
                if (error2 != null) {
                    completer2.reply(ErrorMapper.toFlutterError(error2));
                } else {
                    Object value2 = resultUtils2.value;
                    if (value2 instanceof FailureResult) {
                        value2 = null;
                    }
                    completer2.reply(CollectionsKt.listOf((FlutterPurchaseResultWrapper) value2));
                }
                return Unit.INSTANCE;
            // The success value is cast to FlutterProductPurchaseResult and sent as a single item;
            // case 6 uses the same shape.
            case 2:
                ResultUtils resultUtils3 = result;
                Throwable error3 = ResultUtils.getError(resultUtils3.value);
                BasicMessageChannel.Reply completer3 = this.completer;
                if (error3 != null) {
                    completer3.reply(ErrorMapper.toFlutterError(error3));
                } else {
                    Object value3 = resultUtils3.value;
                    if (value3 instanceof FailureResult) {
                        value3 = null;
                    }
                    completer3.reply(CollectionsKt.listOf((FlutterProductPurchaseResult) value3));
                }
                return Unit.INSTANCE;
            // Same payload shape as case 0: the List value is nested as the sole item of the
            // reply.
            case 3:
                ResultUtils resultUtils4 = result;
                Throwable error4 = ResultUtils.getError(resultUtils4.value);
                BasicMessageChannel.Reply completer4 = this.completer;
                if (error4 != null) {
                    completer4.reply(ErrorMapper.toFlutterError(error4));
                } else {
                    Object value4 = resultUtils4.value;
                    if (value4 instanceof FailureResult) {
                        value4 = null;
                    }
                    completer4.reply(CollectionsKt.listOf((List) value4));
                }
                return Unit.INSTANCE;
            // Cases 4 and 5 send [null] on success without reading the value, so whatever the call
            // produced, a FailureResult included, is discarded.
            case 4:
                ResultUtils resultUtils5 = result;
                Throwable error5 = ResultUtils.getError(resultUtils5.value);
                BasicMessageChannel.Reply completer5 = this.completer;
                if (error5 != null) {
                    completer5.reply(ErrorMapper.toFlutterError(error5));
                } else {
                    // (Object) null resolves to the single-element listOf overload, giving a
                    // one-item list that holds null.
                    completer5.reply(CollectionsKt.listOf((Object) null));
                }
                return Unit.INSTANCE;
            // Identical to case 4: the error goes through ErrorMapper, and success always replies
            // [null].
            case 5:
                ResultUtils resultUtils6 = result;
                Throwable error6 = ResultUtils.getError(resultUtils6.value);
                BasicMessageChannel.Reply completer6 = this.completer;
                if (error6 != null) {
                    completer6.reply(ErrorMapper.toFlutterError(error6));
                } else {
                    completer6.reply(CollectionsKt.listOf((Object) null));
                }
                return Unit.INSTANCE;
            // Same as case 2: a FlutterProductPurchaseResult, or null, wrapped alone in the reply
            // list.
            case 6:
                ResultUtils resultUtils7 = result;
                Throwable error7 = ResultUtils.getError(resultUtils7.value);
                BasicMessageChannel.Reply completer7 = this.completer;
                if (error7 != null) {
                    completer7.reply(ErrorMapper.toFlutterError(error7));
                } else {
                    Object value5 = resultUtils7.value;
                    if (value5 instanceof FailureResult) {
                        value5 = null;
                    }
                    completer7.reply(CollectionsKt.listOf((FlutterProductPurchaseResult) value5));
                }
                return Unit.INSTANCE;
            // The List value is nested as one item, as in cases 0 and 3.
            case 7:
                ResultUtils resultUtils8 = result;
                Throwable error8 = ResultUtils.getError(resultUtils8.value);
                BasicMessageChannel.Reply completer8 = this.completer;
                if (error8 != null) {
                    completer8.reply(ErrorMapper.toFlutterError(error8));
                } else {
                    Object value6 = resultUtils8.value;
                    if (value6 instanceof FailureResult) {
                        value6 = null;
                    }
                    completer8.reply(CollectionsKt.listOf((List) value6));
                }
                return Unit.INSTANCE;
            // The success value is cast to FlutterAcknowledgementState; null and FailureResult
            // both arrive as [null].
            case 8:
                ResultUtils resultUtils9 = result;
                Throwable error9 = ResultUtils.getError(resultUtils9.value);
                BasicMessageChannel.Reply completer9 = this.completer;
                if (error9 != null) {
                    completer9.reply(ErrorMapper.toFlutterError(error9));
                } else {
                    Object value7 = resultUtils9.value;
                    if (value7 instanceof FailureResult) {
                        value7 = null;
                    }
                    // Case 8 expects a single FlutterAcknowledgementState, not a list.
                    completer9.reply(CollectionsKt.listOf((FlutterAcknowledgementState) value7));
                }
                return Unit.INSTANCE;
            // The success value must be a FlutterPurchaseAvailability or null.
            case 9:
                ResultUtils resultUtils10 = result;
                Throwable error10 = ResultUtils.getError(resultUtils10.value);
                BasicMessageChannel.Reply completer10 = this.completer;
                if (error10 != null) {
                    completer10.reply(ErrorMapper.toFlutterError(error10));
                } else {
                    Object value8 = resultUtils10.value;
                    if (value8 instanceof FailureResult) {
                        value8 = null;
                    }
                    completer10.reply(CollectionsKt.listOf((FlutterPurchaseAvailability) value8));
                }
                return Unit.INSTANCE;
            // Boolean success value. Cases 13, 17, 20, 23 and default use the same cast, but from
            // 17 on the errors are encoded differently.
            case 10:
                ResultUtils resultUtils11 = result;
                Throwable error11 = ResultUtils.getError(resultUtils11.value);
                BasicMessageChannel.Reply completer11 = this.completer;
                if (error11 != null) {
                    completer11.reply(ErrorMapper.toFlutterError(error11));
                } else {
                    Object value9 = resultUtils11.value;
                    if (value9 instanceof FailureResult) {
                        value9 = null;
                    }
                    completer11.reply(CollectionsKt.listOf((Boolean) value9));
                }
                return Unit.INSTANCE;
            // Cases 11 and 12 ignore the success value and reply [null]. The bare null still
            // resolves to the single-element listOf, so the payload matches the (Object) null form
            // of case 4.
            case 11:
                ResultUtils resultUtils12 = result;
                Throwable error12 = ResultUtils.getError(resultUtils12.value);
                BasicMessageChannel.Reply completer12 = this.completer;
                if (error12 != null) {
                    completer12.reply(ErrorMapper.toFlutterError(error12));
                } else {
                    completer12.reply(CollectionsKt.listOf(null));
                }
                return Unit.INSTANCE;
            // Same as case 11: the value is discarded on success.
            case 12:
                ResultUtils resultUtils13 = result;
                Throwable error13 = ResultUtils.getError(resultUtils13.value);
                BasicMessageChannel.Reply completer13 = this.completer;
                if (error13 != null) {
                    completer13.reply(ErrorMapper.toFlutterError(error13));
                } else {
                    completer13.reply(CollectionsKt.listOf(null));
                }
                return Unit.INSTANCE;
            // Boolean or null. Boolean.FALSE is sent as [false], not as [null], because only a
            // FailureResult is replaced.
            case 13:
                ResultUtils resultUtils14 = result;
                Throwable error14 = ResultUtils.getError(resultUtils14.value);
                BasicMessageChannel.Reply completer14 = this.completer;
                if (error14 != null) {
                    completer14.reply(ErrorMapper.toFlutterError(error14));
                } else {
                    Object value10 = resultUtils14.value;
                    if (value10 instanceof FailureResult) {
                        value10 = null;
                    }
                    completer14.reply(CollectionsKt.listOf((Boolean) value10));
                }
                return Unit.INSTANCE;
            // String success value wrapped alone, so "abc" is sent as ["abc"].
            case 14:
                ResultUtils resultUtils15 = result;
                Throwable error15 = ResultUtils.getError(resultUtils15.value);
                BasicMessageChannel.Reply completer15 = this.completer;
                if (error15 != null) {
                    completer15.reply(ErrorMapper.toFlutterError(error15));
                } else {
                    Object value11 = resultUtils15.value;
                    if (value11 instanceof FailureResult) {
                        value11 = null;
                    }
                    completer15.reply(CollectionsKt.listOf((String) value11));
                }
                return Unit.INSTANCE;
            // The value is discarded, and success always replies [null], like cases 4, 5, 11 and
            // 12.
            case 15:
                ResultUtils resultUtils16 = result;
                Throwable error16 = ResultUtils.getError(resultUtils16.value);
                BasicMessageChannel.Reply completer16 = this.completer;
                if (error16 != null) {
                    completer16.reply(ErrorMapper.toFlutterError(error16));
                } else {
                    completer16.reply(CollectionsKt.listOf(null));
                }
                return Unit.INSTANCE;
            // The success value is cast to PushMessage; this is the last case whose errors go
            // through ErrorMapper.
            case 16:
                ResultUtils resultUtils17 = result;
                Throwable error17 = ResultUtils.getError(resultUtils17.value);
                BasicMessageChannel.Reply completer17 = this.completer;
                if (error17 != null) {
                    completer17.reply(ErrorMapper.toFlutterError(error17));
                } else {
                    Object value12 = resultUtils17.value;
                    if (value12 instanceof FailureResult) {
                        value12 = null;
                    }
                    completer17.reply(CollectionsKt.listOf((PushMessage) value12));
                }
                return Unit.INSTANCE;
            case 17:
                ResultUtils resultUtils18 = result;
                Throwable error18 = ResultUtils.getError(resultUtils18.value);
                BasicMessageChannel.Reply completer18 = this.completer;
                // Example for a plain Throwable: new IllegalStateException("boom") with no cause
                // yields ["IllegalStateException", "java.lang.IllegalStateException: boom",
                // "Cause: null, Stacktrace: " followed by the Log.getStackTraceString text].
                // String concatenation prints a null cause as the word null.
                if (error18 != null) {
                    // Error payload is a three-item list. An ErrorWithDetails supplies its own
                    // first, second and third fields. Any other Throwable yields its simple class
                    // name, its toString, and a text of "Cause: " with the cause plus ", Stacktrace: "
                    // with the stack trace. Every case from 17 on, including default, repeats
                    // this same shape, so a change here must be made in all of them.
                    completer18.reply(error18 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error18).first, ((ErrorWithDetails) error18).second, ((ErrorWithDetails) error18).third) : CollectionsKt.listOf(error18.getClass().getSimpleName(), error18.toString(), "Cause: " + error18.getCause() + ", Stacktrace: " + Log.getStackTraceString(error18)));
                } else {
                    Object value13 = resultUtils18.value;
                    if (value13 instanceof FailureResult) {
                        value13 = null;
                    }
                    // Boolean success, as in case 10, but with the inline error list.
                    completer18.reply(CollectionsKt.listOf((Boolean) value13));
                }
                return Unit.INSTANCE;
            // The success value is a byte[]. A byte[] is not an Object[], so listOf treats it as
            // one element: the reply is [bytes], and the array is not spread into separate items.
            case 18:
                ResultUtils resultUtils19 = result;
                Throwable error19 = ResultUtils.getError(resultUtils19.value);
                BasicMessageChannel.Reply completer19 = this.completer;
                if (error19 != null) {
                    completer19.reply(error19 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error19).first, ((ErrorWithDetails) error19).second, ((ErrorWithDetails) error19).third) : CollectionsKt.listOf(error19.getClass().getSimpleName(), error19.toString(), "Cause: " + error19.getCause() + ", Stacktrace: " + Log.getStackTraceString(error19)));
                } else {
                    Object value14 = resultUtils19.value;
                    if (value14 instanceof FailureResult) {
                        value14 = null;
                    }
                    completer19.reply(CollectionsKt.listOf((byte[]) value14));
                }
                return Unit.INSTANCE;
            // The List value is nested as one item, with the inline error encoding.
            case 19:
                ResultUtils resultUtils20 = result;
                Throwable error20 = ResultUtils.getError(resultUtils20.value);
                BasicMessageChannel.Reply completer20 = this.completer;
                if (error20 != null) {
                    completer20.reply(error20 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error20).first, ((ErrorWithDetails) error20).second, ((ErrorWithDetails) error20).third) : CollectionsKt.listOf(error20.getClass().getSimpleName(), error20.toString(), "Cause: " + error20.getCause() + ", Stacktrace: " + Log.getStackTraceString(error20)));
                } else {
                    Object value15 = resultUtils20.value;
                    if (value15 instanceof FailureResult) {
                        value15 = null;
                    }
                    completer20.reply(CollectionsKt.listOf((List) value15));
                }
                return Unit.INSTANCE;
            // Boolean or null, wrapped alone.
            case 20:
                ResultUtils resultUtils21 = result;
                Throwable error21 = ResultUtils.getError(resultUtils21.value);
                BasicMessageChannel.Reply completer21 = this.completer;
                if (error21 != null) {
                    completer21.reply(error21 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error21).first, ((ErrorWithDetails) error21).second, ((ErrorWithDetails) error21).third) : CollectionsKt.listOf(error21.getClass().getSimpleName(), error21.toString(), "Cause: " + error21.getCause() + ", Stacktrace: " + Log.getStackTraceString(error21)));
                } else {
                    Object value16 = resultUtils21.value;
                    if (value16 instanceof FailureResult) {
                        value16 = null;
                    }
                    completer21.reply(CollectionsKt.listOf((Boolean) value16));
                }
                return Unit.INSTANCE;
            // Cases 21 and 22 drop the success value and reply [null].
            case 21:
                ResultUtils resultUtils22 = result;
                Throwable error22 = ResultUtils.getError(resultUtils22.value);
                BasicMessageChannel.Reply completer22 = this.completer;
                if (error22 != null) {
                    completer22.reply(error22 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error22).first, ((ErrorWithDetails) error22).second, ((ErrorWithDetails) error22).third) : CollectionsKt.listOf(error22.getClass().getSimpleName(), error22.toString(), "Cause: " + error22.getCause() + ", Stacktrace: " + Log.getStackTraceString(error22)));
                } else {
                    completer22.reply(CollectionsKt.listOf(null));
                }
                return Unit.INSTANCE;
            case 22:
                ResultUtils resultUtils23 = result;
                Throwable error23 = ResultUtils.getError(resultUtils23.value);
                BasicMessageChannel.Reply completer23 = this.completer;
                if (error23 != null) {
                    completer23.reply(error23 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error23).first, ((ErrorWithDetails) error23).second, ((ErrorWithDetails) error23).third) : CollectionsKt.listOf(error23.getClass().getSimpleName(), error23.toString(), "Cause: " + error23.getCause() + ", Stacktrace: " + Log.getStackTraceString(error23)));
                } else {
                    completer23.reply(CollectionsKt.listOf(null));
                }
                return Unit.INSTANCE;
            // Boolean success value, with the inline error list.
            case 23:
                ResultUtils resultUtils24 = result;
                Throwable error24 = ResultUtils.getError(resultUtils24.value);
                BasicMessageChannel.Reply completer24 = this.completer;
                if (error24 != null) {
                    completer24.reply(error24 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error24).first, ((ErrorWithDetails) error24).second, ((ErrorWithDetails) error24).third) : CollectionsKt.listOf(error24.getClass().getSimpleName(), error24.toString(), "Cause: " + error24.getCause() + ", Stacktrace: " + Log.getStackTraceString(error24)));
                } else {
                    Object value17 = resultUtils24.value;
                    if (value17 instanceof FailureResult) {
                        value17 = null;
                    }
                    completer24.reply(CollectionsKt.listOf((Boolean) value17));
                }
                return Unit.INSTANCE;
            // Cases 24, 25 and 26 also drop the value and reply [null], so for them only the error
            // path carries any data.
            case 24:
                ResultUtils resultUtils25 = result;
                Throwable error25 = ResultUtils.getError(resultUtils25.value);
                BasicMessageChannel.Reply completer25 = this.completer;
                if (error25 != null) {
                    completer25.reply(error25 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error25).first, ((ErrorWithDetails) error25).second, ((ErrorWithDetails) error25).third) : CollectionsKt.listOf(error25.getClass().getSimpleName(), error25.toString(), "Cause: " + error25.getCause() + ", Stacktrace: " + Log.getStackTraceString(error25)));
                } else {
                    completer25.reply(CollectionsKt.listOf(null));
                }
                return Unit.INSTANCE;
            case 25:
                ResultUtils resultUtils26 = result;
                Throwable error26 = ResultUtils.getError(resultUtils26.value);
                BasicMessageChannel.Reply completer26 = this.completer;
                if (error26 != null) {
                    completer26.reply(error26 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error26).first, ((ErrorWithDetails) error26).second, ((ErrorWithDetails) error26).third) : CollectionsKt.listOf(error26.getClass().getSimpleName(), error26.toString(), "Cause: " + error26.getCause() + ", Stacktrace: " + Log.getStackTraceString(error26)));
                } else {
                    completer26.reply(CollectionsKt.listOf(null));
                }
                return Unit.INSTANCE;
            case 26:
                ResultUtils resultUtils27 = result;
                Throwable error27 = ResultUtils.getError(resultUtils27.value);
                BasicMessageChannel.Reply completer27 = this.completer;
                if (error27 != null) {
                    completer27.reply(error27 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error27).first, ((ErrorWithDetails) error27).second, ((ErrorWithDetails) error27).third) : CollectionsKt.listOf(error27.getClass().getSimpleName(), error27.toString(), "Cause: " + error27.getCause() + ", Stacktrace: " + Log.getStackTraceString(error27)));
                } else {
                    completer27.reply(CollectionsKt.listOf(null));
                }
                return Unit.INSTANCE;
            // The byte[] is sent as a single item, as in case 18.
            case 27:
                ResultUtils resultUtils28 = result;
                Throwable error28 = ResultUtils.getError(resultUtils28.value);
                BasicMessageChannel.Reply completer28 = this.completer;
                if (error28 != null) {
                    completer28.reply(error28 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error28).first, ((ErrorWithDetails) error28).second, ((ErrorWithDetails) error28).third) : CollectionsKt.listOf(error28.getClass().getSimpleName(), error28.toString(), "Cause: " + error28.getCause() + ", Stacktrace: " + Log.getStackTraceString(error28)));
                } else {
                    Object value18 = resultUtils28.value;
                    if (value18 instanceof FailureResult) {
                        value18 = null;
                    }
                    completer28.reply(CollectionsKt.listOf((byte[]) value18));
                }
                return Unit.INSTANCE;
            // The success value must be a Long or null. An Integer value would fail this cast,
            // because a cast does not convert between boxed types.
            case 28:
                ResultUtils resultUtils29 = result;
                Throwable error29 = ResultUtils.getError(resultUtils29.value);
                BasicMessageChannel.Reply completer29 = this.completer;
                if (error29 != null) {
                    completer29.reply(error29 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error29).first, ((ErrorWithDetails) error29).second, ((ErrorWithDetails) error29).third) : CollectionsKt.listOf(error29.getClass().getSimpleName(), error29.toString(), "Cause: " + error29.getCause() + ", Stacktrace: " + Log.getStackTraceString(error29)));
                } else {
                    Object value19 = resultUtils29.value;
                    if (value19 instanceof FailureResult) {
                        value19 = null;
                    }
                    completer29.reply(CollectionsKt.listOf((Long) value19));
                }
                return Unit.INSTANCE;
            // Every caseId outside 0 to 28 lands here and treats the value as a Boolean. A
            // non-Boolean value then throws ClassCastException instead of replying.
            default:
                ResultUtils resultUtils30 = result;
                Throwable error30 = ResultUtils.getError(resultUtils30.value);
                BasicMessageChannel.Reply completer30 = this.completer;
                if (error30 != null) {
                    completer30.reply(error30 instanceof ErrorWithDetails ? CollectionsKt.listOf(((ErrorWithDetails) error30).first, ((ErrorWithDetails) error30).second, ((ErrorWithDetails) error30).third) : CollectionsKt.listOf(error30.getClass().getSimpleName(), error30.toString(), "Cause: " + error30.getCause() + ", Stacktrace: " + Log.getStackTraceString(error30)));
                } else {
                    Object value20 = resultUtils30.value;
                    if (value20 instanceof FailureResult) {
                        value20 = null;
                    }
                    completer30.reply(CollectionsKt.listOf((Boolean) value20));
                }
                return Unit.INSTANCE;
        }
    }
}
