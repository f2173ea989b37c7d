/*
 * Returns the size of a Collection, or 10 for any other Iterable without iterating it. A null
 * argument throws.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public class IterableUtils extends ListUtils {
    public static int size2(Iterable<?> iterable) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
