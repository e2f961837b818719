/*
 * Saves or conditionally clears a single stored event in shared preferences. Both actions hold the
 * store's lock, so they do not interleave.
 */
package app.events

import kotlin.jvm.internal.Lambda
import app.events.VkrEventStore as VkrEventStorage

class VkrEventStorageAction(
    private val store: VkrEventStorage,
    private val event: VkrProxyEventDto,
    private val mode: Int,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> synchronized(store.lock) {
                store.prefs.edit()
                    .putString("vkr_event_single", VkrProxyEventCodec.toJson(event))
                    .apply()
            }
            // removes the stored event only if it is still this one
            else -> {
                val eventId = event.id
                synchronized(store.lock) {
                    // Comparing ids under the lock stops a newer event, saved in the meantime,
                    // from being deleted.
                    if (store.readSingleEvent()?.id == eventId) {
                        store.prefs.edit().remove("vkr_event_single").apply()
                    }
                }
            }
        }
    }
}
