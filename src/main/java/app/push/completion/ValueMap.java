/*
 * Wraps one Map in a final field, storing the given reference as is.
 */
package app.push.completion;

import java.util.Map;

public final class ValueMap {
    public final Map map;

    public ValueMap(Map map) {
        this.map = map;
    }
}
