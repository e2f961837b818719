package app.events;

import android.content.Context;

import app.analytics.LazyProvider;
import app.core.LazyValue;

/**
 * The client is created on the first access of lazyClient.
 */
public final class ClientProvider {
    public final Context context;
    public final LazyValue lazyClient;

    public ClientProvider(Context context) {
        this.context = context;
        this.lazyClient = new LazyValue(new LazyProvider(9, this));
    }
}
