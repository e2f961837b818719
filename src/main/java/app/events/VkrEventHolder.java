/*
 * Pairs the VKR event store with the VKR event repository; both are final and set once.
 */
package app.events;

public final class VkrEventHolder {
    public final VkrEventStore eventStore;
    public final VkrEventRepository repository;

    public VkrEventHolder(VkrEventStore vkrEventStore, VkrEventRepository vkrEventRepository) {
        this.eventStore = vkrEventStore;
        this.repository = vkrEventRepository;
    }
}
