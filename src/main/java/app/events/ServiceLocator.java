/*
 * Process-wide registry that wires the event, network and storage components. The constructor
 * builds no component itself; it only wraps a factory for each one in a LazyValue. ProviderFactory
 * entries receive the locator, so they can reach other entries, while ComponentFactory constants
 * receive nothing. getInstance creates the single locator with double-checked locking.
 */
package app.events;

import android.content.Context;

import app.core.LazyValue;

public final class ServiceLocator {
    public final Context context;
    public final LazyValue deviceIdProvider;
    public final LazyValue sdkThemeProvider;
    public final LazyValue httpClient;
    public final LazyValue sslSocketFactory;
    public final LazyValue trustPair;
    public final LazyValue connectionFactory;
    public final LazyValue sharedPreferences;
    public final LazyValue eventCodec;
    public final LazyValue clock;
    public final LazyValue sdkDependencies;
    public final LazyValue vkrEventStore;
    public final LazyValue vkrEventHolder;
    public final LazyValue payloadCodec;
    public final LazyValue eventQueueStore;
    public final LazyValue vkrEventRepository;
    public final LazyValue initializerHolder;
    public final LazyValue networkConfig;
    public final LazyValue telemetry;
    public final LazyValue appInfoProvider;
    /**
     * Marked volatile so that a thread reading instance outside the lock sees a fully constructed
     * locator.
     */
    public static volatile ServiceLocator instance;

    /**
     * One locator per process, built over the application context on first use.
     */
    public static ServiceLocator getInstance(Context context) {
        ServiceLocator locator = instance;
        if (locator == null) {
            synchronized (ServiceLocator.class) {
                // Read again under the lock, because another thread may have created the locator
                // between the first check and acquiring the lock.
                locator = instance;
                if (locator == null) {
                    // The application context is stored, so the locator keeps no activity or
                    // service alive. Later calls with other contexts get this same locator, and
                    // their argument is ignored.
                    locator = new ServiceLocator(context.getApplicationContext());
                    instance = locator;
                }
            }
        }
        return locator;
    }

    public ServiceLocator(Context context) {
        this.context = context;
        // Passing this during construction works only as long as a factory reads sibling fields
        // when it runs, after the constructor has finished.
        this.appInfoProvider = new LazyValue(new ProviderFactory(this, 1));
        this.deviceIdProvider = new LazyValue(new ProviderFactory(this, 0));
        LazyValue lazyValue = new LazyValue(ComponentFactory.SDK_THEME);
        this.sdkThemeProvider = lazyValue;
        this.httpClient = new LazyValue(ComponentFactory.HTTP_CLIENT);
        this.sslSocketFactory = new LazyValue(new ProviderFactory(this, 5));
        this.trustPair = new LazyValue(new ProviderFactory(this, 4));
        this.connectionFactory = new LazyValue(new ProviderFactory(this, 2));
        this.sharedPreferences = new LazyValue(new ProviderFactory(this, 3));
        this.eventCodec = new LazyValue(ComponentFactory.EVENT_CODEC);
        this.clock = new LazyValue(ComponentFactory.CLOCK);
        this.sdkDependencies = new LazyValue(new ProviderFactory(this, 11));
        this.vkrEventStore = new LazyValue(new ProviderFactory(this, 8));
        this.vkrEventHolder = new LazyValue(new ProviderFactory(this, 10));
        this.payloadCodec = new LazyValue(ComponentFactory.PAYLOAD_CODEC);
        this.eventQueueStore = new LazyValue(new ProviderFactory(this, 7));
        this.vkrEventRepository = new LazyValue(new ProviderFactory(this, 9));
        this.initializerHolder = new LazyValue(new ProviderFactory(this, 6));
        this.networkConfig = new LazyValue(ComponentFactory.NETWORK_CONFIG);
        this.telemetry = new LazyValue(ComponentFactory.TELEMETRY);
    }
}
