/*
 * Wraps a raw map of redirect values, and the map may be null.
 */
package app.payment;

import java.util.Map;

public final class RedirectParams {
    public final Map values;

    public RedirectParams(Map map) {
        this.values = map;
    }
}
