package analytics;

import com.google.android.gms.internal.measurement.h3;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.l3;
import com.google.android.gms.internal.measurement.n3;
import com.google.android.gms.internal.measurement.q3_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.android.gms.internal.measurement.s3_2;
import com.google.android.gms.internal.measurement.t3_2;

import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import completion.CompletionListener;
import flags.FlagRegistry;
import flags.FlagSupplier;
import flags.StringLookup;
import injection.ServiceLocator;

/**
 * Behaviour is fixed by kind at construction. The KEY constants cover kinds 11 to 29, and the
 * BinaryMessenger constructor always sets kind 6.
 */
public final class RemoteConfigSource
    implements MethodChannel.MethodCallHandler, CompletionListener, StringLookup, FlagSupplier
{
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

    public final int kind;

    @Override
    public final String getString(
        String str,
        String str2
    )
    {
        return null;
    }

    /**
     * Every channel call gets a null success whatever the method, so the caller always receives a
     * reply. The result must be a MethodResult or the cast throws.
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
        int i = kind;
    }

    /** Reads the measurement flag selected by {@link #kind}. */
    @Override
    public final Object getValue()
    {
        // Kinds 12 and 13 return Boolean flags and 14 to 28 read named settings. Every other kind,
        // including KEY_11, KEY_29 and kind 6, falls to the default branch.
        switch (kind) {
            case 12: {
                // Reading l3.b.a.a initialises its class and checks the holder type. A holder of
                // another type throws ClassCastException before the flag is read.
                final n3 flagValues = (n3) l3.b.a.a;
                final boolean enabled = (Boolean) n3.b.get();
                return enabled;
            }
            case 13: {
                final t3_2 flagValues = (t3_2) s3_2.b.a.a;
                final boolean enabled = (Boolean) t3_2.a.get();
                return enabled;
            }
            case 14: {
                // Reading FlagRegistry.FLAGS forces that class to initialise before the setting is
                // read; the local is never used. The discarded h3.b.get() call likewise stays
                // ahead of the read for its side effects.
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        3600000L,
                        "measurement.app_uninstalled_additional_ad_id_cache_time",
                        1
                    ).get();
            }
            case 15: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .h(
                        14,
                        "measurement.edpb.events_cached_in_no_data_mode",
                        "_f,_v,_cmp"
                    ).get();
            }
            case 16: {
                final List flags = FlagRegistry.FLAGS;
                final r3_2 flagValues = (r3_2) q3_2.b.a.a;
                return r3_2.b.get();
            }
            case 17: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                // The narrowing cast keeps only the low 32 bits of the long, so a stored value
                // above 2147483647 wraps. The literal 1000 fits.
                return (int) ((Long) i3_2.a.f( 1000L, "measurement.upload.max_error_events_per_day", 69 ).get()).longValue();
            }
            case 18: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                // Cases 17, 18, 19, 24 and 25 return Integer, while the other numeric cases return
                // the long unchanged. Callers must cast to the matching boxed type.
                return (int) ((Long) i3_2.a.f( 10000L, "measurement.upload.max_conversions_per_day", 68 ).get()).longValue();
            }
            case 19: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return (int) ((Long) i3_2.a.f( 100000L, "measurement.store.max_stored_events_per_app", 20 ).get()).longValue();
            }
            case 20: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .h(
                        16,
                        "measurement.sgtm.google_signal.url",
                        "https://app-measurement.com/s/d"
                    ).get();
            }
            case 21: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .h(
                        45,
                        "measurement.sgtm.upload.backoff_http_codes",
                        "404,429,503,504"
                    ).get();
            }
            case 22: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                // The name says milliseconds, so 86400000 is 24 hours.
                return i3_2.a
                    .f(
                        86400000L,
                        "measurement.monitoring.sample_period_millis",
                        29
                    ).get();
            }
            case 23: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        1800000L,
                        "measurement.sgtm.batch.retry_interval",
                        41
                    ).get();
            }
            case 24: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return (int) ((Long) i3_2.a.f( 10L, "measurement.sgtm.batch.retry_max_count", 42 ).get()).longValue();
            }
            case 25: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return (int) ((Long) i3_2.a.f( 5L, "measurement.sgtm.upload.batches_retrieval_limit", 46 ).get()).longValue();
            }
            case 26: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        1000L,
                        "measurement.sgtm.upload.min_delay_after_broadcast",
                        49
                    ).get();
            }
            case 27: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        240000L,
                        "measurement.sgtm.batch.long_queuing_threshold",
                        40
                    ).get();
            }
            case 28: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        43200000L,
                        "measurement.upload.backoff_period",
                        63
                    ).get();
            }
            default: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        3600000L,
                        "measurement.upload.interval",
                        65
                    ).get();
            }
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

    /**
     * The handler registered here is a FlagConfigSource of kind 5, whose onMethodCall sends no
     * reply.
     */
    public RemoteConfigSource(
        BinaryMessenger manager
    )
    {
        kind = 6;
        final FlagConfigSource deferredComponentHandler = new FlagConfigSource(
            this
        );
        final MethodChannel channel = new MethodChannel(
            manager,
            "flutter/deferredcomponent",
            StandardMethodCodec.INSTANCE,
            null
        );
        channel.setMethodCallHandler( deferredComponentHandler );
        ServiceLocator.instance();
        new HashMap();
    }

    public RemoteConfigSource(
        int kind
    )
    {
        this.kind = kind;
    }

    public RemoteConfigSource(
        int kind,
        Object obj
    )
    {
        this.kind = kind;
    }
}
