package app.config;

import analytics.AnalyticsComponents;
import android.content.Context;
import app.events.EventKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one queued FSA event from the JSON object that EventQueueStore writes for it.
 */
public final class ConfigSource {
    public final int kind;

    public ConfigSource(int kind) {
        this.kind = kind;
    }

    /** Kind 29 (AnalyticsComponents.cacheFactory): the process's one metrics container. */
    public final AnalyticsComponents getInstance(Context context) {
        return AnalyticsComponents.getInstance(context);
    }

    public final AnalyticsComponents from(Context context) {
        return getInstance(context);
    }

    /**
     * id, phoneNumberSha256, authToken and eventName are required; productId is optional.
     */
    public static EventKey parseEvent(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        String productId = object.has("productId") ? object.getString("productId") : null;
        return new EventKey(object.getString("id"), object.getString("phoneNumberSha256"), object.getString("authToken"), object.getString("eventName"), productId);
    }
}
