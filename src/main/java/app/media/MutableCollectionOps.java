/*
 * Static helpers that add elements to, or remove them from, collections and persistent-collection
 * builders. Sources can be item lists, arrays or iterables. Every method except removeAllMatching
 * first checks that both arguments are non-null.
 */
package app.media;

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentCollection;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class MutableCollectionOps extends SubclassHolder {
    /**
     * Elements are added one at a time in iteration order.
     */
    public static void addAllTo(PersistentCollection.Builder builder, ItemList elements) {
        ParameterChecks.checkNotNullParameter(builder, "<this>");
        ParameterChecks.checkNotNullParameter(elements, "elements");
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            builder.add(next);
        }
    }

    public static void addAll(PersistentCollection.Builder builder, Object[] elements) {
        ParameterChecks.checkNotNullParameter(builder, "<this>");
        ParameterChecks.checkNotNullParameter(elements, "elements");
        // The array is wrapped as a list so the builder gets a single addAll call.
        builder.addAll(ArrayOps.asList(elements));
    }

    public static void addAllIterable(Collection collection, Iterable iterable) {
        ParameterChecks.checkNotNullParameter(collection, "<this>");
        ParameterChecks.checkNotNullParameter(iterable, "elements");
        // Collections take the bulk addAll path; other iterables are added element by element.
        if (iterable instanceof Collection) {
            collection.addAll((Collection) iterable);
            return;
        }
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            collection.add(object);
        }
    }

    /**
     * Removes each element whose predicate result equals bl and returns true if any were removed.
     * For example, with {1, 2, 3}, an is-even predicate and bl false, 1 and 3 are removed and the
     * result is true.
     */
    public static final boolean removeAllMatching(Set set, UnaryFunction unaryFunction, boolean bl) {
        Iterator iterator = set.iterator();
        boolean bl2 = false;
        while (iterator.hasNext()) {
            if (((Boolean) unaryFunction.invoke(iterator.next())).booleanValue() == bl) {
                iterator.remove();
                bl2 = true;
            }
        }
        return bl2;
    }

    public static void removeAllIterable(Collection collection, Iterable iterable) {
        Collection obj;
        ParameterChecks.checkNotNullParameter(collection, "<this>");
        ParameterChecks.checkNotNullParameter(iterable, "elements");
        if (iterable instanceof Collection) {
            obj = (Collection) iterable;
        } else {
            // A non-collection iterable is copied into a collection first, because removeAll needs
            // a collection to test membership.
            obj = (Collection) IterableOps.toCollection(iterable);
        }
        collection.removeAll(obj);
    }

    public static void removeAllSequence(Collection collection, ItemList elements) {
        ParameterChecks.checkNotNullParameter(collection, "<this>");
        ParameterChecks.checkNotNullParameter(elements, "elements");
        Collection elementsList = SequenceOps.toList(elements);
        // An empty sequence skips the removeAll call.
        if (!elementsList.isEmpty()) {
            collection.removeAll(elementsList);
        }
    }

    public static void removeAll(Collection collection, Object[] elements) {
        ParameterChecks.checkNotNullParameter(collection, "<this>");
        ParameterChecks.checkNotNullParameter(elements, "elements");
        // An empty array skips the list wrapping and the removeAll call.
        if (elements.length != 0) {
            collection.removeAll(ArrayOps.asList(elements));
        }
    }
}
