/*
 * Groups the event queue store, a config holder and a ReferrerNetworkProbe in final fields, each
 * assigned once, with no logic of its own.
 */
package app.events;

import app.network.ReferrerNetworkProbe;

public final class FsaEventRepository {
    public final EventQueueStore eventQueue;
    public final ConfigHolder config;
    public final ReferrerNetworkProbe payload;

    public FsaEventRepository(EventQueueStore eventQueueStore, ConfigHolder configHolder, ReferrerNetworkProbe referrerNetworkProbe) {
        this.eventQueue = eventQueueStore;
        this.config = configHolder;
        this.payload = referrerNetworkProbe;
    }
}
