package app.events;

import android.content.Context;

import app.analytics.LazyProvider;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Whether the app's meta-data turns the VKR event on, read on the first access of enabled.
 */
public final class ClientProvider {
    public final Context context;
    public final Lazy enabled;

    public ClientProvider(Context context) {
        this.context = context;
        this.enabled = LazyKt.lazy(new LazyProvider(9, this));
    }
}
