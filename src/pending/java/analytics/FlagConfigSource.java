package analytics;

import android.os.Looper;

import com.google.android.gms.internal.measurement.h3;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.l3;
import com.google.android.gms.internal.measurement.n3;
import com.google.android.gms.internal.measurement.o3_2;
import com.google.android.gms.internal.measurement.p3_2;
import com.google.android.gms.internal.measurement.q3_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.gms.internal.measurement.z3_2;

import java.util.List;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import completion.CompletionListener;
import flags.FlagRegistry;
import flags.FlagSupplier;

/**
 * Behaviour is fixed by kind. In getValue, kinds 11 to 13 return Boolean flags and 14 to 28 read
 * named settings. Every other kind, including KEY_29 and kind 5, falls to the default branch.
 */
public final class FlagConfigSource
    implements MethodChannel.MethodCallHandler, CompletionListener, FlagSupplier
{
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

    public final int kind;

    @Override
    public final void onMethodCall(
        MethodCall call,
        MethodChannel.Result result
    )
    {
        // Kind 5, set by the RemoteConfigSource constructor, leaves the call unanswered. Every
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
        int i = kind;
    }

    /** Reads the measurement flag selected by {@link #kind}. */
    @Override
    public final Object getValue()
    {
        switch (kind) {
            case 11: {
                // Reading the holder field initialises its class, and the cast throws
                // ClassCastException if the holder has another type.
                final n3 flagValues = (n3) l3.b.a.a;
                final boolean enabled = (Boolean) n3.a.get();
                return enabled;
            }
            case 12: {
                final p3_2 flagValues = (p3_2) o3_2.b.a.a;
                final boolean enabled = (Boolean) p3_2.a.get();
                return enabled;
            }
            case 13: {
                final z3_2 flagValues = (z3_2) y3_2.b.a.a;
                final boolean enabled = (Boolean) z3_2.a.get();
                return enabled;
            }
            case 14: {
                // Reading FlagRegistry.FLAGS forces that class to initialise first; the local is
                // unused. The discarded h3.b.get() call stays ahead of the read for its side
                // effects.
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .h(
                        4,
                        "measurement.gbraid_campaign.campaign_params_triggering_info_update",
                        "gclid,gbraid,gad_campaignid"
                    ).get();
            }
            case 15: {
                final List flags = FlagRegistry.FLAGS;
                // Cases 15 and 16 read different members of the same r3_2 holder;
                // RemoteConfigSource case 16 reads a third.
                final r3_2 flagValues = (r3_2) q3_2.b.a.a;
                return r3_2.a.get();
            }
            case 16: {
                final List flags = FlagRegistry.FLAGS;
                final r3_2 flagValues = (r3_2) q3_2.b.a.a;
                return r3_2.c.get();
            }
            case 17: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                // Cases 17, 18 and 24 narrow the long to int, keeping the low 32 bits. The literal
                // 50000 fits, but stored values above 2147483647 would wrap. Other numeric cases
                // return Long.
                return (int) ((Long) i3_2.a.f( 50000L, "measurement.upload.max_public_events_per_day", 72 ).get()).longValue();
            }
            case 18: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return (int) ((Long) i3_2.a.f( 10L, "measurement.upload.max_realtime_events_per_day", 74 ).get()).longValue();
            }
            case 19: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .h(
                        78,
                        "measurement.upload.url",
                        "https://app-measurement.com/a"
                    ).get();
            }
            case 20: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .h(
                        44,
                        "measurement.sgtm.service_upload_apps_list",
                        ""
                    ).get();
            }
            case 21: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        600000L,
                        "measurement.sgtm.upload.retry_interval",
                        51
                    ).get();
            }
            case 22: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        21600000L,
                        "measurement.sgtm.upload.retry_max_wait",
                        52
                    ).get();
            }
            case 23: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        21600000L,
                        "measurement.sgtm.batch.retry_max_wait",
                        43
                    ).get();
            }
            case 24: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return (int) ((Long) i3_2.a.f( 5000L, "measurement.sgtm.upload.max_queued_batches", 47 ).get()).longValue();
            }
            case 25: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        5000L,
                        "measurement.sgtm.upload.min_delay_after_startup",
                        50
                    ).get();
            }
            case 26: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        600000L,
                        "measurement.sgtm.upload.min_delay_after_background",
                        48
                    ).get();
            }
            case 27: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        86400000L,
                        "measurement.config.cache_time",
                        5
                    ).get();
            }
            case 28: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a
                    .f(
                        3600000L,
                        "measurement.upload.window_interval",
                        79
                    ).get();
            }
            default: {
                final List flags = FlagRegistry.FLAGS;
                h3.b.get();
                return i3_2.a.f( 10000L, "measurement.upload.realtime_upload_interval", 33 ).get();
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

    private final void handleMethodCall(
        MethodCall call,
        MethodChannel.Result result
    )
    {
    }

    public static final boolean isMainThread()
    {
        // myLooper is null on a thread without a looper, while getMainLooper is never null, so
        // such threads report false.
        final Looper looper = Looper.myLooper();
        return looper == Looper.getMainLooper();
    }

    /**
     * Always kind 5, which makes onMethodCall send no reply.
     */
    public FlagConfigSource(
        RemoteConfigSource manager
    )
    {
        kind = 5;
    }

    public FlagConfigSource(
        int kind
    )
    {
        this.kind = kind;
    }
}
