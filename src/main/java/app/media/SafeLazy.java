/*
 * Lazily computes a value once, under a lock, and caches it in a volatile field that later reads
 * check without locking.
 */
package app.media;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class SafeLazy<T> implements Lazy<T>, Serializable {
    private Function0<? extends T> initializer;
    private volatile Object _value;
    private final Object lock;

    public SafeLazy(Function0<? extends T> initializer, Object obj) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        _value = ByteStringUtils.UNINITIALIZED;
        // With no lock object given, the instance itself is the monitor.
        lock = obj == null ? this : obj;
    }

    /**
     * Serialization replaces this object with a LazyValue holding the computed value, which forces
     * initialization first.
     */
    private final Object writeReplace() {
        return new LazyValue<>(getValue());
    }

    @Override
    public T getValue() {
        // On the fast path a value that is already set is returned without locking; the second
        // check inside the lock stops two threads from both running the initializer.
        Object obj = _value;
        ByteStringUtils uninitialized = ByteStringUtils.UNINITIALIZED;
        if (obj != uninitialized) {
            return (T) obj;
        }
        synchronized (lock) {
            obj = _value;
            if (obj == uninitialized) {
                Function0<? extends T> function0 = initializer;
                Intrinsics.checkNotNull(function0);
                obj = function0.invoke();
                _value = obj;
                // The initializer is dropped after use so whatever it captures can be collected.
                initializer = null;
            }
        }
        return (T) obj;
    }

    public boolean isInitialized() {
        return _value != ByteStringUtils.UNINITIALIZED;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    // Bit 2 of the mask marks the lock argument as defaulted
    public SafeLazy(Function0 function0, Object obj, int i, Placeholder2 placeholder2) {
        this(function0, (i & 2) != 0 ? null : obj);
    }
}
