package app.events;

import android.content.Context;

import app.analytics.LazyProvider;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The client is created on the first access of lazyClient.
 */
public final class ClientProvider {
    public final Context context;
    public final Lazy lazyClient;

    public ClientProvider(Context context) {
        this.context = context;
        this.lazyClient = LazyKt.lazy(new LazyProvider(9, this));
    }
}
