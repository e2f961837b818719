/*
 * Wraps a single ReferrerRepositoryBuilder in a final field, assigned once at construction, with
 * no methods.
 */
package app.events;

import app.receivers.ReferrerRepositoryBuilder;

public final class VkrEventRepository {
    public final ReferrerRepositoryBuilder storage;

    public VkrEventRepository(ReferrerRepositoryBuilder referrerRepositoryBuilder) {
        this.storage = referrerRepositoryBuilder;
    }
}
