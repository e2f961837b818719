/*
 * Acts as a Flutter method handler, completion listener and flag supplier, with the int kind
 * chosen at construction selecting the behaviour. getValue returns fixed values for kinds 0, 1, 3
 * and 4 and null otherwise. onMethodCall replies with a null success except for kind 5, and
 * onComplete does nothing for any kind. isMainThread is a static helper that doesn't depend on
 * kind.
 */
package analytics;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import completion.CompletionListener;
import flags.FlagSupplier;

/**
 * Behaviour is fixed by kind (see getValue and onMethodCall).
 */
public final class FlagConfigSource
    implements MethodChannel.MethodCallHandler, CompletionListener, FlagSupplier
{
    /**
     * Shared presets for kinds 11 to 29; none of these kinds has a case in getValue or
     * onMethodCall, so each supplies null and answers every method call with a null success.
     */
    public static final FlagConfigSource KEY_11 = new FlagConfigSource(
        11
    );

    public static final FlagConfigSource KEY_12 = new FlagConfigSource(
        12
    );

    public static final FlagConfigSource KEY_13 = new FlagConfigSource(
        13
    );

    public static final FlagConfigSource KEY_14 = new FlagConfigSource(
        14
    );

    public static final FlagConfigSource KEY_15 = new FlagConfigSource(
        15
    );

    public static final FlagConfigSource KEY_16 = new FlagConfigSource(
        16
    );

    public static final FlagConfigSource KEY_17 = new FlagConfigSource(
        17
    );

    public static final FlagConfigSource KEY_18 = new FlagConfigSource(
        18
    );

    public static final FlagConfigSource KEY_19 = new FlagConfigSource(
        19
    );

    public static final FlagConfigSource KEY_20 = new FlagConfigSource(
        20
    );

    public static final FlagConfigSource KEY_21 = new FlagConfigSource(
        21
    );

    public static final FlagConfigSource KEY_22 = new FlagConfigSource(
        22
    );

    public static final FlagConfigSource KEY_23 = new FlagConfigSource(
        23
    );

    public static final FlagConfigSource KEY_24 = new FlagConfigSource(
        24
    );

    public static final FlagConfigSource KEY_25 = new FlagConfigSource(
        25
    );

    public static final FlagConfigSource KEY_26 = new FlagConfigSource(
        26
    );

    public static final FlagConfigSource KEY_27 = new FlagConfigSource(
        27
    );

    public static final FlagConfigSource KEY_28 = new FlagConfigSource(
        28
    );

    public static final FlagConfigSource KEY_29 = new FlagConfigSource(
        29
    );

    /**
     * Not range-checked: any int is accepted, and kinds without a case fall to the default
     * branches.
     */
    public final int kind;

    @Override
    public final void onMethodCall(
        MethodCall call,
        MethodChannel.Result result
    )
    {
        // Kind 5 leaves the call unanswered. Every
        // other kind replies with a null success, which needs a MethodResult.
        switch (kind) {
            case 5:
                break;
            default:
                ((MethodChannel.Result) result).success( null );
                break;
        }
    }

    @Override
    public final void onComplete(
        Throwable th
    )
    {
        // Reads kind and discards it; completion, with or without an error, has no effect.
        int i = kind;
    }

    /**
     * Kind 0 gives the metrics upload URL, 1 the metrics database name, 3 the upload batch size and
     * 4 the upload timeout in milliseconds; other kinds supply nothing.
     */
    @Override
    public final Object getValue()
    {
        switch (kind) {
            case 0:
                // A new StatsUrlProvider is made on each call, so the URL is recomputed every time
                // rather than cached.
                return new StatsUrlProvider().invoke();
            case 1:
                return "metrics_events.db";
            case 3:
                // Returned as a boxed Integer through Object, so callers must cast; 30000 for kind
                // 4 is 30 seconds.
                return 100;
            case 4:
                return 30000;
            default:
                return null;
        }
    }

    private final void logError(
        Throwable th
    )
    {
    }

    private final void ignoreError(
        Throwable th
    )
    {
    }

    private final void reportError(
        Throwable th
    )
    {
    }

    private final void handleMethodCall(
        MethodCall call,
        MethodChannel.Result result
    )
    {
    }

    /**
     * myLooper is null on a thread without a looper and the main looper is not, so this is true
     * only on the main thread.
     */
    public static final boolean isMainThread()
    {
        final Looper looper = Looper.myLooper();
        return looper == Looper.getMainLooper();
    }

    public FlagConfigSource(
        int kind
    )
    {
        this.kind = kind;
    }
}
