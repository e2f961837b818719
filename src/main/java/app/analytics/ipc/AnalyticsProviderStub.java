/*
 * Abstract Binder that also implements the analytics provider interface and adds only a zero flags
 * constant.
 */
package app.analytics.ipc;

import android.os.Binder;

import ru.vk.store.provider.analytics.AnalyticsProvider;

public abstract class AnalyticsProviderStub extends Binder implements AnalyticsProvider {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
