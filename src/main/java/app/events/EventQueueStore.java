/*
 * Persists a queue of events in SharedPreferences under the key fsa_events_queue, as a JSON array
 * whose entries are each a JSON object serialised to a string. writeQueue replaces the whole
 * stored array from a list of EventKey values. readQueue parses every entry back through
 * ConfigSource.parseEvent. Reads never throw: a missing key or any parse failure gives an empty
 * list.
 */
package app.events;

import android.content.SharedPreferences;

import app.config.ConfigSource;
import core.FailureResult;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventQueueStore {
    public final SharedPreferences prefs;
    public final Object lock;

    public final List readQueue() {
        Object failureResult;
        try {
            String string = this.prefs.getString("fsa_events_queue", null);
            // No stored queue yet means an empty list, not an error.
            if (string == null) {
                failureResult = CollectionsKt.emptyList();
            } else {
                JSONArray jSONArray = new JSONArray(string);
                IntRange indices = RangesKt.until(0, jSONArray.length());
                ArrayList events = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
                IntIterator it = indices.iterator();
                while (it.hasNext()) {
                    int nextInt = it.nextInt();
                    // Entries are read with getString because writeQueue puts each object in as a
                    // string, not as a nested JSONObject.
                    String string2 = jSONArray.getString(nextInt);
                    events.add(ConfigSource.parseEvent(string2));
                }
                failureResult = events;
            }
        } catch (Throwable th2) {
            failureResult = new FailureResult(th2);
        }
        // A failure anywhere, even on one bad entry, drops the whole queue to an empty list
        // instead of returning the entries parsed so far.
        return (List) (failureResult instanceof FailureResult ? CollectionsKt.emptyList() : failureResult);
    }

    public final void writeQueue(List list) throws JSONException {
        JSONArray jSONArray = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            EventKey eventKey = (EventKey) it.next();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("id", eventKey.id);
            jSONObject.put("phoneNumberSha256", eventKey.phoneNumberSha256);
            jSONObject.put("authToken", eventKey.authToken);
            jSONObject.put("eventName", eventKey.eventName);
            String productId = eventKey.productId;
            // productId is the only optional field; a null value leaves the key out of the object.
            if (productId != null) {
                jSONObject.put("productId", productId);
            }
            String jSONObject2 = jSONObject.toString();
            jSONArray.put(jSONObject2);
        }
        // The previous array is replaced as a whole, so an empty list stores "[]"; apply() updates
        // memory at once and writes to disk in the background.
        this.prefs.edit().putString("fsa_events_queue", jSONArray.toString()).apply();
    }

    public EventQueueStore(SharedPreferences sharedPreferences, ConfigSource config) {
        this.prefs = sharedPreferences;
        this.lock = new Object();
    }
}
