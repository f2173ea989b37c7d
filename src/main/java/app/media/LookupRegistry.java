/*
 * Maps strings to values case-insensitively by lowercasing each key with Locale.ROOT in convert,
 * and a null key gives null. The map's keys are copied as given, so only lowercase keys can ever
 * match.
 */
package app.media;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LookupRegistry<I> implements StringConverter<I> {
    public final ConcurrentHashMap entries;

    @Override
    public final String toString() {
        return this.entries.toString();
    }

    @Override
    public final I convert(String str) {
        if (str == null) {
            return null;
        }
        return (I) this.entries.get(str.toLowerCase(Locale.ROOT));
    }

    public LookupRegistry(Map<String, I> map) {
        this.entries = new ConcurrentHashMap(map);
    }
}
