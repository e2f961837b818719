package analytics;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import core.FailureResult;
import core.ResultUtils;

public final class EventProcessor
{
	public final EventStore store;

	public final EventUploader uploader;

	public final RemoteConfigSource errorHandler;

    /**
     * Uploads each event and stores it afterwards; a skippable failure is stored
     * as well, any other failure stops the run.
     */
	public final void dispatchAll(
        ArrayList arrayList
    )
        throws Throwable
    {
		// Events are handled in list order.
		int events = arrayList.size();
        int size = 0;
        while (size < events) {
            final Object event2 = arrayList.get( size );
            size++;
			final TrackedEvent event = (TrackedEvent) event2;
			Object obj = null;
			// Each upload carries a one-event list, so a failure touches only that event.
			try {
				uploader.upload(
                    CollectionsKt.listOf( event )
                );
				obj = Unit.INSTANCE;
            }
			catch (Throwable ex) {
				obj = new FailureResult( ex );
			}
			final Throwable ex2 = ResultUtils.getError( obj );
			if (ex2 == null) {
				store.save(
                    CollectionsKt.listOf( event )
                );
            }
			else if (!(ex2 instanceof SkippableException)) {
                // A failure that is not a SkippableException ends the run with it: the remaining
                // events are neither uploaded nor deleted, so the next run sends them.
                throw ex2;
            }
			else {
                errorHandler.getClass();
                store.save(
                    CollectionsKt.listOf( event )
                );
            }
		}
    }

    public EventProcessor(
        EventStore eventStore,
        EventUploader service,
        RemoteConfigSource errorHandler
    )
    {
        // A null argument throws NullPointerException before any field is set.
        eventStore.getClass();
        service.getClass();
        errorHandler.getClass();
        store = eventStore;
        uploader = service;
        this.errorHandler = errorHandler;
    }
}
