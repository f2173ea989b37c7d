/*
 * Computes a value on the first getValue and caches it in _value, using a sentinel for "not yet"
 * and a compare-and-set through valueUpdater instead of a lock. After the winning write the
 * initializer is cleared, and serialization swaps in a LazyValue holding the computed value.
 */
package app.media;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SynchronizedLazy<T> implements Lazy<T>, Serializable
{
    
    public static final class Factory
    {

    }

    private volatile Function0<? extends T> initializer;
    /**
     * Must stay volatile, since AtomicReferenceFieldUpdater.newUpdater rejects fields that are
     * not.
     */
    private volatile Object _value;
    private final Object final_;

    public SynchronizedLazy(Function0<? extends T> initializer)
    {
        this.initializer = initializer;
        _value = final_ = ByteStringUtils.UNINITIALIZED_VALUE;
    }

    private final Object writeReplace()
    {
        // Calls getValue, so serializing an unread instance runs the initializer first.
        return new LazyValue(getValue());
    }

    // The initializer may run more than once; only the first published result is kept.
    @Override
    public T getValue()
    {
        Object currentValue = _value;
        if (currentValue != ByteStringUtils.UNINITIALIZED_VALUE)
            return (T) currentValue;
        Function0<? extends T> typedValue = initializer;
        // A null initializer means another thread already published a value and cleared it, so
        // control falls through to return _value.
        if (typedValue != null)
        {
            T newValue = typedValue.invoke();
            do
            {
                // A failed compare-and-set means another thread stored first; the loop condition
                // then sees a non-sentinel value and exits, returning that value and discarding
                // newValue.
                if (valueUpdater.compareAndSet(this, ByteStringUtils.UNINITIALIZED_VALUE, newValue))
                {
                    // Dropping the reference lets the initializer and anything it captures be
                    // collected.
                    initializer = null;
                    return newValue;
                }
            } while (valueUpdater.get(this) == ByteStringUtils.UNINITIALIZED_VALUE);
        }
        return (T) _value;
    }

    public boolean isInitialized()
    {
        return _value != ByteStringUtils.UNINITIALIZED_VALUE;
    }

    @Override
    public String toString()
    {
        // Checks isInitialized first, so printing never runs the initializer.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public static final Factory Companion = new Factory();
    public static final AtomicReferenceFieldUpdater<SynchronizedLazy, Object> valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, "_value");

}
