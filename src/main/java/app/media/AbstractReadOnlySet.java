/*
 * Abstract read-only Set base built on Kotlin's AbstractCollection, with equals and hashCode
 * following the java.util.Set contract so instances compare equal to any Set holding the same
 * elements.
 */
package app.media;

import kotlin.collections.AbstractCollection;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractReadOnlySet<E> extends AbstractCollection<E> implements Set<E> {

    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else {
            if (!(other instanceof Set)) {
                return false;
            }
            // Equal sizes plus containsAll is enough for set equality; e.g. {1,2} against {2,1} is
            // true, while {1,2} against {1,2,3} fails here on size alone.
            if (size() == ((Set) other).size()) {
                Set it = (Set) other;
                if (containsAll(it)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        Iterator<E> iterator = iterator();
        int accumulator = 0;

        E element;
        // Sums element hashes, counting null as 0, so order never matters: {1,2} gives 3.
        for (; iterator.hasNext(); accumulator += element != null ? element.hashCode() : 0) {
            element = iterator.next();
        }

        return accumulator;
    }


    @Override
    public Iterator<E> iterator() {
        // This base version throws, so hashCode works only in subclasses that supply their own
        // iterator.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

}
