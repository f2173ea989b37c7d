/*
 * Keeps URIs in order, with duplicates, in uriList and mirrors them in uriSet so that contains is
 * a hash lookup. Only add at an index, set and remove are overridden, and each keeps both
 * collections in step. Objects that are not URIs fail the cast.
 */
package app.media;

import java.net.URI;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;

// List of URIs backed by a set for fast contains() checks.
public final class UriList extends AbstractList<Object> {
    public final HashSet uriSet = new HashSet();
    public final ArrayList uriList = new ArrayList();

    @Override
    public final void add(int index, Object obj) {
        URI uri = (URI) obj;
        this.uriList.add(index, uri);
        this.uriSet.add(uri);
    }

    @Override
    public final boolean contains(Object obj) {
        return this.uriSet.contains(obj);
    }

    @Override
    public final Object get(int index) {
        return (URI) this.uriList.get(index);
    }

    @Override
    public final Object remove(int index) {
        // Removing one copy of a duplicated URI also drops it from the set, so when the sizes
        // differ the set is refilled from the list. Example: list [a, a] after remove(0) leaves
        // list [a] and set {}, sizes 1 and 0, so a is added back.
        URI remItem = (URI) this.uriList.remove(index);
        this.uriSet.remove(remItem);
        if (this.uriList.size() != this.uriSet.size()) {
            this.uriSet.addAll(this.uriList);
        }
        return remItem;
    }

    @Override
    public final Object set(int index, Object obj) {
        URI prevItem = (URI) this.uriList.set(index, (URI) obj);
        // The same refill after a replace restores a previous item that still appears elsewhere in
        // the list.
        this.uriSet.remove(prevItem);
        this.uriSet.add((URI) obj);
        if (this.uriList.size() != this.uriSet.size()) {
            this.uriSet.addAll(this.uriList);
        }
        return prevItem;
    }

    @Override
    public final int size() {
        return this.uriList.size();
    }
}
