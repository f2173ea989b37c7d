/*
 * Map interface that also exposes an object through getSource.
 */
package app.media;

import java.util.Map;

public interface ExtendedMap<K, V> extends Map<K, V>, kotlin.jvm.internal.markers.KMappedMarker {
    Object getSource();
}
