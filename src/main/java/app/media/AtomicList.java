/*
 * Wraps an ArrayList and keeps the inherited AtomicInteger value equal to the list's size, so size
 * and isEmpty read that counter instead of the list. Every method that can change the list's
 * length calls lazySet(list.size()) right after the change, while reads such as get, contains and
 * indexOf go straight to the ArrayList. Iterators and subList hand out a SizedView whose add and
 * remove refresh the counter the same way. The ArrayList itself is not synchronized, and lazySet
 * may make the new size visible to other threads later than a volatile write would.
 */
package app.media;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extending AtomicInteger makes this object its own size counter: get() and lazySet() below are
 * the inherited ones, so intValue() also returns the size.
 */
public final class AtomicList<T> extends AtomicInteger implements List<T>, RandomAccess {

    private static final long serialVersionUID = 3972397474470203923L;

    /**
     * The backing store; the counter is always re-read from its size instead of being adjusted by
     * hand.
     */
    final ArrayList<T> list;

    public AtomicList() {
        list = new ArrayList<>();
    }

    public AtomicList(int size) {
        list = new ArrayList<>(size);
    }

    @Override
    public void add(int location, T object) {
        list.add(location, object);
        // Reading the size back rather than adding one keeps the counter exact, e.g. inserting at
        // 0 into three elements writes 4.
        lazySet(list.size());
    }

    @Override
    public boolean add(T object) {
        boolean result = list.add(object);
        lazySet(list.size());
        return result;
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        boolean result = list.addAll(location, collection);
        lazySet(list.size());
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // Also runs when the collection is empty and addAll returns false; the unchanged size is
        // simply written again.
        boolean result = list.addAll(collection);
        lazySet(list.size());
        return result;
    }

    @Override
    public void clear() {
        list.clear();
        lazySet(0);
    }

    @Override
    public boolean contains(Object object) {
        return list.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return list.containsAll(collection);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof AtomicList) {
            // Unwraps another AtomicList so two wrappers compare by their elements; any other List
            // is compared by ArrayList's element-wise equals.
            object = ((AtomicList<?>) object).list;
        }
        return list.equals(object);
    }

    @Override
    public T get(int location) {
        return list.get(location);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int indexOf(Object object) {
        return list.indexOf(object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty() {
        // Reads the counter, so it always agrees with size().
        return get() == 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<T> iterator() {
        return listIterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int lastIndexOf(Object object) {
        return list.lastIndexOf(object);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public ListIterator<T> listIterator() {
        return listIterator(0);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public ListIterator<T> listIterator(int location) {
        // Iterates a view of the whole list, so the iterator's remove and add refresh the counter.
        return subList(0, list.size()).listIterator(location);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public T remove(int location) {
        T result = list.remove(location);
        lazySet(list.size());
        return result;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean remove(Object object) {
        boolean result = list.remove(object);
        lazySet(list.size());
        return result;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean result = list.removeAll(collection);
        lazySet(list.size());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean result = list.retainAll(collection);
        lazySet(list.size());
        return result;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public T set(int location, T object) {
        // Replacing an element keeps the length, so no counter update is needed.
        return list.set(location, object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return get();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public List<T> subList(int start, int end) {
        // As with any ArrayList sublist, changing the AtomicList directly while this view or an
        // iterator built on it is in use makes the view throw ConcurrentModificationException.
        return new SizedView(list.subList(start, end));
    }

    /**
     * A view of part of the list whose add and remove refresh the counter as the list's own do;
     * its iterators, removeIf, clear and nested subList all change the list through them.
     */
    final class SizedView extends AbstractList<T> implements RandomAccess {
        final List<T> view;

        SizedView(List<T> view) {
            this.view = view;
        }

        @Override
        public T get(int location) {
            return view.get(location);
        }

        @Override
        public int size() {
            return view.size();
        }

        @Override
        public T set(int location, T object) {
            return view.set(location, object);
        }

        @Override
        public void add(int location, T object) {
            view.add(location, object);
            // Uses the outer list's size, not the view's, because the counter tracks the whole
            // list and the view's change has already reached it.
            lazySet(list.size());
        }

        @Override
        public T remove(int location) {
            T result = view.remove(location);
            lazySet(list.size());
            return result;
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public <E> E[] toArray(E[] array) {
        return list.toArray(array);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return list.toString();
    }
}
