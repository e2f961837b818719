package app.update;

import android.util.Log;

import java.util.List;

import errors.ErrorWithDetails;
import kotlin.collections.CollectionsKt;

/**
 * Turns an error into the three-item list a channel reply sends to Dart: code, message, details.
 */
public final class ErrorMapper {
    private ErrorMapper() {
    }

    public static List toFlutterError(Throwable error) {
        if (error instanceof ErrorWithDetails) {
            ErrorWithDetails withDetails = (ErrorWithDetails) error;
            return CollectionsKt.listOf(withDetails.first, withDetails.second, withDetails.third);
        }
        return CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(),
                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
    }
}
