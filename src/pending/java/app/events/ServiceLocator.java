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
    public final Lazy localeProvider;
    public final Lazy sessionStore;
    public final Lazy sdkDependencies;
    public final Lazy urlBuilder;
    public final Lazy eventSerializer;
    public final Lazy eventSender;
    public final Lazy signatureProvider;
    public final Lazy schedulerProvider;
    public final Lazy retryPolicy;
    public final Lazy tokenProvider;
    public final Lazy logger;
    public final Lazy eventDispatcher;
    public final Lazy cacheProvider;
    public final Lazy timeProvider;
    public final Lazy threadProvider;
    public final Lazy eventProcessor;
    public final Lazy telemetryProvider;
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
        this.localeProvider = lazyValue;
        this.sessionStore = LazyKt.lazy(ComponentFactory.configHolder);
        this.sdkDependencies = LazyKt.lazy(new ProviderFactory(this, 5));
        this.urlBuilder = LazyKt.lazy(new ProviderFactory(this, 4));
        this.eventSerializer = LazyKt.lazy(new ProviderFactory(this, 2));
        this.eventSender = LazyKt.lazy(new ProviderFactory(this, 3));
        this.signatureProvider = LazyKt.lazy(ComponentFactory.codec);
        this.schedulerProvider = LazyKt.lazy(ComponentFactory.referrerConfig);
        this.retryPolicy = LazyKt.lazy(new ProviderFactory(this, 11));
        this.tokenProvider = LazyKt.lazy(new ProviderFactory(this, 8));
        this.logger = LazyKt.lazy(new ProviderFactory(this, 10));
        this.eventDispatcher = LazyKt.lazy(ComponentFactory.eventDispatcher);
        this.cacheProvider = LazyKt.lazy(new ProviderFactory(this, 7));
        this.timeProvider = LazyKt.lazy(new ProviderFactory(this, 9));
        this.threadProvider = LazyKt.lazy(new ProviderFactory(this, 6));
        this.eventProcessor = LazyKt.lazy(ComponentFactory.eventProcessor);
        this.telemetryProvider = LazyKt.lazy(ComponentFactory.constants);
    }
}
