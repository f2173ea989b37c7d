package app.media;

import java.util.HashMap;
import java.util.Map;

/**
 * The extras a producer reports to the request listener (DecodeProducer.createExtraMap): a copy
 * of the map it was built from.
 */
public final class ImmutableMaps<K, V> extends HashMap<K, V> {

    private ImmutableMaps(Map<? extends K, ? extends V> map) {
        super(map);
    }

    public static <K, V> ImmutableMaps<K, V> copyOf(Map<? extends K, ? extends V> map) {
        return new ImmutableMaps<>(map);
    }
}
