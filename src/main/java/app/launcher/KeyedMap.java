package app.launcher;

import java.util.Map;

/** Values by string key; KeySetIterator walks its keys. */
public final class KeyedMap {
    public final Map<String, Object> entries;

    public KeyedMap(Map<String, Object> entries) {
        // The map is kept as given, not copied, so later changes to it show here.
        this.entries = entries;
    }
}
