package analytics;

import android.content.Context;

import config.ConfigSource;
import core.LazyValue;
import persistence.StoreAdapter;
import app.tasks.LambdaTask;

/**
 * Builds the analytics object graph for one context. Most services are wrapped in LazyValue and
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

    public final LazyValue lazyEvents;

    public final LazyValue lazyDelivery;

    public final AppService service;

    public final LazyValue lazyTasks;

    public final LazyValue lazySchedulers;

    public final LazyValue lazyProcessor;

    public final LazyValue lazyRemote;

    public final ConfigLoader configLoader;

    public final LazyValue lazyServices;

    public final LazyValue lazyProvider;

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
        final LazyValue lazy = new LazyValue( eventFactory );
        lazyEvents = lazy;
        final ServiceFactory deliveryFactory = new ServiceFactory(
            this,
            2
        );
        final LazyValue lazy2 = new LazyValue( deliveryFactory );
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
        final LazyValue lazy3 = new LazyValue( taskFactory );
        lazyTasks = lazy3;
        final ServiceFactory schedulerFactory = new ServiceFactory(
            this,
            3
        );
        final LazyValue lazy4 = new LazyValue( schedulerFactory );
        lazySchedulers = lazy4;
        final ServiceFactory processorFactory = new ServiceFactory(
            this,
            0
        );
        final LazyValue lazy5 = new LazyValue( processorFactory );
        lazyProcessor = lazy5;
        final ServiceFactory remoteFactory = new ServiceFactory(
            this,
            4
        );
        final LazyValue lazy6 = new LazyValue( remoteFactory );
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
        final LazyValue lazy7 = new LazyValue( serviceFactory );
        lazyServices = lazy7;
        final ServiceProvider providerFactory = new ServiceProvider(
            context,
            0
        );
        final LazyValue lazy8 = new LazyValue( providerFactory );
        lazyProvider = lazy8;
    }
}
