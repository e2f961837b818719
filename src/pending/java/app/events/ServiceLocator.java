package app.events;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Every dependency is a Lazy built on first getValue, so the assignment order below does not
 * decide creation order. Each ProviderFactory gets this locator and a distinct index.
 */
public final class ServiceLocator {
    public final Context context;
    public final Lazy deviceIdProvider;
    public final Lazy sdkThemeProvider;
    public final Lazy httpClient;
    public final Lazy sslSocketFactory;
    public final Lazy trustPair;
    public final Lazy connectionFactory;
    public final Lazy sharedPreferences;
    public final Lazy eventCodec;
    public final Lazy clock;
    public final Lazy sdkDependencies;
    public final Lazy vkrEventStore;
    public final Lazy vkrEventHolder;
    public final Lazy payloadCodec;
    public final Lazy eventQueueStore;
    public final Lazy vkrEventRepository;
    public final Lazy initializerHolder;
    public final Lazy networkConfig;
    public final Lazy telemetry;
    public final Lazy appInfoProvider;
    /**
     * volatile so a write of the instance from one thread is visible to readers on other threads.
     */
    public static volatile ServiceLocator instance;

    /**
     * One locator per process, built over the application context on first use.
     */
    public static ServiceLocator getInstance(Context context) {
        ServiceLocator locator = instance;
        if (locator == null) {
            synchronized (ServiceLocator.class) {
                locator = instance;
                if (locator == null) {
                    locator = new ServiceLocator(context.getApplicationContext());
                    instance = locator;
                }
            }
        }
        return locator;
    }

    public ServiceLocator(Context context) {
        this.context = context;
        this.appInfoProvider = LazyKt.lazy(new ProviderFactory(this, 1));
        this.deviceIdProvider = LazyKt.lazy(new ProviderFactory(this, 0));
        Lazy lazyValue = LazyKt.lazy(ComponentFactory.referrerPolicy);
        this.sdkThemeProvider = lazyValue;
        this.httpClient = LazyKt.lazy(ComponentFactory.configHolder);
        this.sslSocketFactory = LazyKt.lazy(new ProviderFactory(this, 5));
        this.trustPair = LazyKt.lazy(new ProviderFactory(this, 4));
        this.connectionFactory = LazyKt.lazy(new ProviderFactory(this, 2));
        this.sharedPreferences = LazyKt.lazy(new ProviderFactory(this, 3));
        this.eventCodec = LazyKt.lazy(ComponentFactory.codec);
        this.clock = LazyKt.lazy(ComponentFactory.referrerConfig);
        this.sdkDependencies = LazyKt.lazy(new ProviderFactory(this, 11));
        this.vkrEventStore = LazyKt.lazy(new ProviderFactory(this, 8));
        this.vkrEventHolder = LazyKt.lazy(new ProviderFactory(this, 10));
        this.payloadCodec = LazyKt.lazy(ComponentFactory.eventDispatcher);
        this.eventQueueStore = LazyKt.lazy(new ProviderFactory(this, 7));
        this.vkrEventRepository = LazyKt.lazy(new ProviderFactory(this, 9));
        this.initializerHolder = LazyKt.lazy(new ProviderFactory(this, 6));
        this.networkConfig = LazyKt.lazy(ComponentFactory.eventProcessor);
        this.telemetry = LazyKt.lazy(ComponentFactory.constants);
    }
}
