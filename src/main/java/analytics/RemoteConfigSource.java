/*
 * Acts as a Flutter method handler, completion listener and string lookup whose shown methods
 * don't branch on kind. getString returns null, onMethodCall answers with a null success, and
 * onComplete does nothing. The two-argument constructor keeps only the kind, while the
 * four-argument one stores the parts of a task holder and sets kind to -1. AnalyticsComponents
 * shares one kind-0 instance as its logger.
 */
package analytics;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import completion.CompletionListener;
import flags.StringLookup;

/**
 * Behaviour is fixed by kind at construction. The KEY constants cover kinds 11 to 29.
 */
public final class RemoteConfigSource
    implements MethodChannel.MethodCallHandler, CompletionListener, StringLookup
{
    /**
     * Presets for kinds 11 to 29; the only shown method that reads kind is onComplete, which
     * discards it, so they behave like any other instance.
     */
    public static final RemoteConfigSource KEY_11 = new RemoteConfigSource(
        11
    );

    public static final RemoteConfigSource KEY_12 = new RemoteConfigSource(
        12
    );

    public static final RemoteConfigSource KEY_13 = new RemoteConfigSource(
        13
    );

    public static final RemoteConfigSource KEY_14 = new RemoteConfigSource(
        14
    );

    public static final RemoteConfigSource KEY_15 = new RemoteConfigSource(
        15
    );

    public static final RemoteConfigSource KEY_16 = new RemoteConfigSource(
        16
    );

    public static final RemoteConfigSource KEY_17 = new RemoteConfigSource(
        17
    );

    public static final RemoteConfigSource KEY_18 = new RemoteConfigSource(
        18
    );

    public static final RemoteConfigSource KEY_19 = new RemoteConfigSource(
        19
    );

    public static final RemoteConfigSource KEY_20 = new RemoteConfigSource(
        20
    );

    public static final RemoteConfigSource KEY_21 = new RemoteConfigSource(
        21
    );

    public static final RemoteConfigSource KEY_22 = new RemoteConfigSource(
        22
    );

    public static final RemoteConfigSource KEY_23 = new RemoteConfigSource(
        23
    );

    public static final RemoteConfigSource KEY_24 = new RemoteConfigSource(
        24
    );

    public static final RemoteConfigSource KEY_25 = new RemoteConfigSource(
        25
    );

    public static final RemoteConfigSource KEY_26 = new RemoteConfigSource(
        26
    );

    public static final RemoteConfigSource KEY_27 = new RemoteConfigSource(
        27
    );

    public static final RemoteConfigSource KEY_28 = new RemoteConfigSource(
        28
    );

    public static final RemoteConfigSource KEY_29 = new RemoteConfigSource(
        29
    );

    /**
     * Fixed at construction; -1 marks the task-holder form and the KEY presets use 11 to 29.
     */
    public final int kind;

    /**
     * Both arguments are ignored, so a caller's second argument is never returned; every lookup
     * gives null.
     */
    @Override
    public final String getString(
        String str,
        String str2
    )
    {
        return null;
    }

    /**
     * No kind is exempt, unlike FlagConfigSource kind 5: every call gets a null success.
     */
    @Override
    public final void onMethodCall(
        MethodCall call,
        MethodChannel.Result result
    )
    {
        ((MethodChannel.Result) result).success( null );
    }

    @Override
    public final void onComplete(
        Throwable th
    )
    {
        // Reads kind and discards it, so completion has no effect for any kind.
        int i = kind;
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

    public RemoteConfigSource(
        int kind
    )
    {
        this.kind = kind;
    }

    /**
     * The second argument is not stored, so an instance built this way holds no link to it.
     */
    public RemoteConfigSource(
        int kind,
        Object obj
    )
    {
        this.kind = kind;
    }

    /** Parts of the metrics container's task holder (LambdaTask kind 9); unset for the other kinds. */
    public Object component;

    public Object context;

    public Object uploader;

    public Object settings;

    /**
     * The metrics container's task holder (LambdaTask kind 9): the saver part, the context, the
     * uploader and the settings. It is none of the numbered kinds, so kind is -1.
     */
    public RemoteConfigSource(
        Object component,
        Object context,
        Object uploader,
        Object settings
    )
    {
        this.kind = -1;
        this.component = component;
        this.context = context;
        this.uploader = uploader;
        this.settings = settings;
    }
}
