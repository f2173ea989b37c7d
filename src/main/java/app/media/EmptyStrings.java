/*
 * Holds one shared, unmodifiable empty list of strings, so any add or set on it throws.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmptyStrings {
    public static final List<String> emptyList;

    static {
        ArrayList arrayList = new ArrayList();
        emptyList = Collections.unmodifiableList(arrayList);
    }
}
