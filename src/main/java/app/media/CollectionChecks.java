package app.media;

import java.util.Collection;

/**
 * Emptiness checks that treat null as empty.
 */
public final class CollectionChecks {

    private CollectionChecks() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
