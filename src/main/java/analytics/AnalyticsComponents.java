/*
 * Builds the analytics container for one context and keeps one shared copy per process through
 * getInstance. The constructor eagerly makes the scheduler, the shared logger, an EventStore over
 * the context, a database-backed EventStore, an AppService and a ConfigLoader. The other services
 * are Kotlin lazies over ServiceFactory kinds 0 to 5, LambdaTask kind 9 and ServiceProvider kind
 * 0. Each factory gets this container while its fields are still being assigned, but a lazy runs
 * its factory only on the first value read, so a read after construction finds every field set.
 * LazyKt.lazy uses synchronized mode, so one thread at a time runs each factory and a successful
 * result is kept.
 */
package analytics;

import android.content.Context;

import app.config.ConfigSource;
import kotlin.Lazy;
import kotlin.LazyKt;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import persistence.StoreAdapter;
import app.tasks.LambdaTask;

/**
 * Builds the analytics object graph for one context. Most services are wrapped in Lazy and
 * built on first use instead of here.
 */
public final class AnalyticsComponents
{
    public static final ConfigSource cacheFactory = new ConfigSource(
        29
    );

    /**
     * Null until the first getInstance call, which both checks and sets it while holding the class
     * lock.
     */
    public static AnalyticsComponents instance;

    public final Scheduler scheduler = new Scheduler();

    /**
     * This one logger object is handed to both the StoreAdapter and the plugin EventStore, so both
     * share it.
     */
    public final RemoteConfigSource logger = new RemoteConfigSource(0);

    public final EventStore component;

    public final EventStore storage;

    public final Lazy<SSLSocketFactory> sslSocketFactoryLazy;

    public final Lazy<EventUploader> uploaderLazy;

    public final AppService service;

    public final Lazy lazyTasks;

    public final Lazy<EventQueue> repositoryLazy;

    public final Lazy<EventProcessor> processorLazy;

    public final Lazy<ChannelDrainer> drainerLazy;

    public final ConfigLoader configLoader;

    public final Lazy clientLazy;

    public final Lazy<X509TrustManager> trustManagerLazy;

    /** The metrics client (ReferrerDataRecord); the review and update SDKs read it under these names. */
    public Lazy getDataRecord() {
        // Same Lazy as getRecord, so both names share one client and one initialization.
        return clientLazy;
    }

    public Lazy getRecord() {
        return clientLazy;
    }

    /** The parts LambdaTask kind 9 builds its task holder from: the uploader and the logger. */
    public Lazy getUploader() {
        return uploaderLazy;
    }

    public RemoteConfigSource getSettings() {
        return logger;
    }

    /** The one container of the process, built on first use from the application context. */
    public static synchronized AnalyticsComponents getInstance(
        Context context
    )
    {
        if (instance == null) {
            // Only the application context is stored, so this process-wide instance doesn't keep
            // whichever context the first caller passed.
            instance = new AnalyticsComponents( context.getApplicationContext() );
        }
        return instance;
    }

    public AnalyticsComponents(
        Context context
    )
    {
        final EventStore contextStore = new EventStore(
            context
        );
        component = contextStore;
        // Kind 1 makes getValue return the database name string (see FlagConfigSource);
        // DatabaseHelper receives this supplier, and the shared logger goes to StoreAdapter.
        final FlagConfigSource flagSource = new FlagConfigSource( 1 );
        final StoreAdapter storeAdapter = new StoreAdapter(
            new DatabaseHelper(
                context,
                flagSource
            ),
            logger
        );
        // FlagConfigSource kind 3 gives 100 from getValue, and RemoteConfigSource kind 4 returns
        // null from getString like every RemoteConfigSource.
        final EventStore eventStore = new EventStore(
            storeAdapter,
            new FlagConfigSource( 3 ),
            new RemoteConfigSource( 4 ),
            logger
        );
        storage = eventStore;
        final ServiceFactory eventFactory = new ServiceFactory(
            this,
            5
        );
        final Lazy lazy = LazyKt.lazy(eventFactory );
        sslSocketFactoryLazy = lazy;
        final ServiceFactory deliveryFactory = new ServiceFactory(
            this,
            2
        );
        final Lazy lazy2 = LazyKt.lazy(deliveryFactory );
        uploaderLazy = lazy2;
        service = new AppService(
            context,
            0
        );
        // Gets the constructor's context, which is the application context when built through
        // getInstance.
        final LambdaTask taskFactory = new LambdaTask(
            9,
            this,
            context
        );
        final Lazy lazy3 = LazyKt.lazy(taskFactory );
        lazyTasks = lazy3;
        final ServiceFactory schedulerFactory = new ServiceFactory(
            this,
            3
        );
        final Lazy lazy4 = LazyKt.lazy(schedulerFactory );
        repositoryLazy = lazy4;
        final ServiceFactory processorFactory = new ServiceFactory(
            this,
            0
        );
        final Lazy lazy5 = LazyKt.lazy(processorFactory );
        processorLazy = lazy5;
        final ServiceFactory remoteFactory = new ServiceFactory(
            this,
            4
        );
        final Lazy lazy6 = LazyKt.lazy(remoteFactory );
        drainerLazy = lazy6;
        // Built innermost first, kind 2 then 3 then 1; the two-argument RemoteConfigSource
        // constructor keeps only the kind, so ConfigLoader gets a kind-1 source that holds no
        // reference to the others.
        final RemoteConfigSource bundleConfig = new RemoteConfigSource(
            2
        );
        final RemoteConfigSource placeholderConfig = new RemoteConfigSource(
            3,
            bundleConfig
        );
        final RemoteConfigSource chainConfig = new RemoteConfigSource(
            1,
            placeholderConfig
        );
        final ConfigLoader configFactory = new ConfigLoader(
            context,
            chainConfig
        );
        configLoader = configFactory;
        final ServiceFactory serviceFactory = new ServiceFactory(
            this,
            1
        );
        final Lazy lazy7 = LazyKt.lazy(serviceFactory );
        clientLazy = lazy7;
        final ServiceProvider providerFactory = new ServiceProvider(
            context,
            0
        );
        final Lazy lazy8 = LazyKt.lazy(providerFactory );
        trustManagerLazy = lazy8;
    }
}
