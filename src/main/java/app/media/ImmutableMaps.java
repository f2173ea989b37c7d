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

    public static <K, V> ImmutableMaps<K, V> of(K k1, V v1) {
        HashMap<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return new ImmutableMaps<>(map);
    }

    public static <K, V> ImmutableMaps<K, V> of(K k1, V v1, K k2, V v2) {
        HashMap<K, V> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return new ImmutableMaps<>(map);
    }
}
