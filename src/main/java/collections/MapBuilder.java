package collections;

import java.util.LinkedHashMap;

/** A map filled entry by entry; build gives it. */
public final class MapBuilder extends LinkedHashMap<Object, Object> {
    public MapBuilder build() {
        return this;
    }
}
