/*
 * ArrayList subclass built through two factories: copyOf copies every element of a given list, and
 * of presizes the list to the varargs count and adds the items in order.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ImmutableArrayList<E> extends ArrayList<E> {
    public static <E> ImmutableArrayList<E> copyOf(List<E> collection) {
        return new ImmutableArrayList<>(collection);
    }

    public static <E> ImmutableArrayList<E> of(E... items) {
        ImmutableArrayList<E> immutableArrayList = new ImmutableArrayList<>(items.length);
        Collections.addAll(immutableArrayList, items);
        return immutableArrayList;
    }

    public ImmutableArrayList(int i) {
        super(i);
    }

    public ImmutableArrayList(Collection collection) {
        super(collection);
    }
}
