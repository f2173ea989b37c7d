/*
 * Keeps a set of Disposable items so they can be disposed together. The set is an open-addressing
 * hash table that is created on the first add. Every change to the table and every count is done
 * inside the object's monitor. The volatile disposed flag gives an early exit without locking, and
 * it is checked again once the lock is held. Once dispose runs, the table is detached, and later
 * add calls dispose their argument at once instead of storing it.
 */
package app.media;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable2 implements Disposable, DisposableContainer {

    /**
     * Written only inside the monitor. It is also read outside it as a fast path, so the locked
     * paths check it again.
     */
    public volatile boolean disposed;

    public ObjectHashSet<Object> set;

    @Override
    public final boolean remove(Disposable disposable) {
        Checks.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            ObjectHashSet<Object> set = this.set;
            if (set != null) {
                Object[] table = set.table;
                int mask = set.mask;
                // open addressing lookup of the slot holding the item
                int hash = disposable.hashCode() * -1640531527;
                int pos = (hash ^ hash >>> 16) & mask;
                Object current = table[pos];
                if (current != null) {
                    if (!current.equals(disposable)) {
                        // Linear probing steps to the next slot and wraps around through the mask.
                        // Reaching an empty slot means the item is not in the set.
                        do {
                            pos = pos + 1 & mask;
                            current = table[pos];
                            if (current == null) {
                                return false;
                            }
                        } while (!current.equals(disposable));
                    }
                    set.shiftDelete(pos, mask, table);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    ObjectHashSet<Object> set = this.set;
                    if (set == null) {
                        set = new ObjectHashSet<>();
                        // For 15 this is 1 << (32 - 28), so the table starts with 16 slots, mask
                        // 15 and a resize threshold of 12.
                        int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
                        set.mask = capacity - 1;
                        set.threshold = (int) (0.75F * capacity);
                        set.table = new Object[capacity];
                        this.set = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only once the container is disposed, so the item is disposed instead of kept,
        // and false tells the caller it was not added.
        disposable.dispose();
        return false;
    }

    @Override
    public final boolean delete(Disposable disposable) {
        // Only an item that was found and removed gets disposed; an item that was not in the set
        // is left untouched.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    public final int size() {
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            if (disposed) {
                return 0;
            }
            ObjectHashSet<Object> objectHashSet = this.set;
            return objectHashSet != null ? objectHashSet.size : 0;
        }
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }
        ObjectHashSet<Object> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = this.set;
            this.set = null;
        }


        // Items are disposed after leaving the monitor, so the lock is not held while their
        // dispose code runs. Null table slots fail the instanceof test and are skipped.
        if (set != null) {
            List<Throwable> errors = null;
            for (Object obj : set.table) {
                if (obj instanceof Disposable) {
                    try {
                        ((Disposable) obj).dispose();
                    } catch (Throwable ex) {
                        Args.throwIfFatal(ex);
                        if (errors == null) {
                            errors = new ArrayList<>();
                        }
                        errors.add(ex);
                    }
                }
            }
            // A single failure is rethrown as a runtime exception; two or more are wrapped
            // together in a CompositeException.
            if (errors != null) {
                if (errors.size() == 1) {
                    throw TerminationUtils.toRuntimeException(errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }
}
