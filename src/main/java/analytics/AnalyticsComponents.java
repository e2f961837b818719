package analytics;

import android.content.Context;

import app.config.ConfigSource;
import kotlin.Lazy;
import kotlin.LazyKt;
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

    public static AnalyticsComponents instance;

    public final Scheduler eventStore = new Scheduler();

    /**
     * This one lock object is handed to both the StoreAdapter and the plugin EventStore, so both
     * share it.
     */
    public final RemoteConfigSource lock = new RemoteConfigSource(0);

    public final EventStore bluetoothPlugin;

    public final EventStore pluginSink;

    public final Lazy lazyEvents;

    public final Lazy lazyDelivery;

    public final AppService service;

    public final Lazy lazyTasks;

    public final Lazy lazySchedulers;

    public final Lazy lazyProcessor;

    public final Lazy lazyRemote;

    public final ConfigLoader configLoader;

    public final Lazy lazyServices;

    public final Lazy lazyProvider;

    /** The metrics client (ReferrerDataRecord); the review and update SDKs read it under these names. */
    public Lazy getDataRecord() {
        return lazyServices;
    }

    public Lazy getRecord() {
        return lazyServices;
    }

    /** The parts LambdaTask kind 9 builds its task holder from: the store, the uploader, the logger. */
    public EventStore getComponent() {
        return bluetoothPlugin;
    }

    public Lazy getUploader() {
        return lazyDelivery;
    }

    public RemoteConfigSource getSettings() {
        return lock;
    }

    /** The one container of the process, built on first use from the application context. */
    public static synchronized AnalyticsComponents getInstance(
        Context context
    )
    {
        if (instance == null) {
            instance = new AnalyticsComponents( context.getApplicationContext() );
        }
        return instance;
    }

    public AnalyticsComponents(
        Context context
    )
    {
        final EventStore notificationGenerator = new EventStore(
            context
        );
        bluetoothPlugin = notificationGenerator;
        final FlagConfigSource flagSource = new FlagConfigSource( 1 );
        final StoreAdapter lateInitFlows = new StoreAdapter(
            new ReferrerFlows(
                context,
                flagSource
            ),
            lock
        );
        final EventStore pluginFactory = new EventStore(
            lateInitFlows,
            new FlagConfigSource( 3 ),
            new RemoteConfigSource( 4 ),
            lock
        );
        pluginSink = pluginFactory;
        // The factories receive this before the constructor has finished. A factory run during
        // construction would see fields that are still unset, so no lazy value may be read before
        // the constructor returns.
        final ServiceFactory eventFactory = new ServiceFactory(
            this,
            5
        );
        final Lazy lazy = LazyKt.lazy(eventFactory );
        lazyEvents = lazy;
        final ServiceFactory deliveryFactory = new ServiceFactory(
            this,
            2
        );
        final Lazy lazy2 = LazyKt.lazy(deliveryFactory );
        lazyDelivery = lazy2;
        // Unlike the services around it, this one is created eagerly.
        service = new AppService(
            context,
            0
        );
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
        lazySchedulers = lazy4;
        final ServiceFactory processorFactory = new ServiceFactory(
            this,
            0
        );
        final Lazy lazy5 = LazyKt.lazy(processorFactory );
        lazyProcessor = lazy5;
        final ServiceFactory remoteFactory = new ServiceFactory(
            this,
            4
        );
        final Lazy lazy6 = LazyKt.lazy(remoteFactory );
        lazyRemote = lazy6;
        // The config chain is built innermost first: kind 2 inside kind 3 inside kind 1. Only the
        // outermost link goes to ConfigLoader.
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
        lazyServices = lazy7;
        final ServiceProvider providerFactory = new ServiceProvider(
            context,
            0
        );
        final Lazy lazy8 = LazyKt.lazy(providerFactory );
        lazyProvider = lazy8;
    }
}
