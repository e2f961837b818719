/*
 * Turns the body of a failed payment network call into a network exception. It reads errorCode,
 * message and errorId from a JSON object. If parsing fails for any reason, the result is a generic
 * exception with "Internal error" as both code and message and an empty id.
 */
package app.payment;

import java.util.Objects;

import org.json.JSONObject;

import core.FailureResult;
import core.ResultUtils;
import ru.rustore.sdk.pay.model.RuStorePaymentException;

public final class NetworkErrorParser {

    public RuStorePaymentException.RuStorePaymentNetworkException parseNetworkError(String body) {
        // A null body throws NullPointerException here, outside the try, so the caller gets no
        // fallback in that case.
        body.getClass();
        Object result;
        try {
            JSONObject json = new JSONObject(body);
            // Missing keys fall back to defaults. For example, a body {"errorCode":"E1"} yields
            // code E1, message "Internal error" and an empty error id.
            String errorCode = json.optString("errorCode", "Internal error");
            String message = json.optString("message", "Internal error");
            String errorId = json.optString("errorId", "");
            result = new RuStorePaymentException.RuStorePaymentNetworkException(errorCode, Objects.requireNonNull(errorId),
                    Objects.requireNonNull(message), null);
        } catch (Throwable th) {
            // A body that is not a JSON object, such as plain text, makes JSONObject throw. The
            // throwable is wrapped so the fallback below replaces it.
            result = new FailureResult(th);
        }
        // any parsing failure falls back to a generic internal error
        return (RuStorePaymentException.RuStorePaymentNetworkException) (ResultUtils.getError(result) != null
                ? new RuStorePaymentException.RuStorePaymentNetworkException("Internal error", "", "Internal error",
                null) : result);
    }

    /** The network error of a failed call's body (ExceptionThrower names it SubscriptionScreen.create). */
    public static RuStorePaymentException.RuStorePaymentNetworkException create(NetworkRequestResult result) {
        // Builds a fresh parser on each call; the parser keeps no state between calls.
        return new NetworkErrorParser().parseNetworkError(result.getResponse());
    }
}
