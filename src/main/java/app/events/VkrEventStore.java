/*
 * Reads the one stored VKR proxy event from SharedPreferences under the key vkr_event_single and
 * decodes it with VkrProxyEventCodec. Reads are serialised on a private lock object.
 */
package app.events;

import android.content.SharedPreferences;

import core.FailureResult;

public final class VkrEventStore {
    public final SharedPreferences prefs;
    public final VkrProxyEventCodec codec;
    public final Object lock;

    public VkrEventStore(SharedPreferences sharedPreferences, VkrProxyEventCodec vkrProxyEventCodec) {
        this.prefs = sharedPreferences;
        this.codec = vkrProxyEventCodec;
        this.lock = new Object();
    }

    public final VkrProxyEventDto readSingleEvent() {
        VkrProxyEventDto event;
        synchronized (this.lock) {
            Object failureResult;
            try {
                String string = this.prefs.getString("vkr_event_single", null);
                failureResult = string != null ? VkrProxyEventCodec.fromJson(string) : null;
            } catch (Throwable th2) {
                failureResult = new FailureResult(th2);
            }
            // A missing key and an entry that fails to decode both give null, so callers cannot
            // tell the two apart.
            event = (VkrProxyEventDto) (failureResult instanceof FailureResult ? null : failureResult);
        }
        return event;
    }
}
