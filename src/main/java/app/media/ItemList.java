package app.media;

import java.util.Iterator;

/**
 * A run of items read lazily through iterator() (as Kotlin's Sequence).
 */
public interface ItemList<T> {
    Iterator<T> iterator();
}
