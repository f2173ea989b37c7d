/*
 * Wraps an already known value as a kotlin Lazy, so getValue returns it directly, isInitialized is
 * always true, and toString prints the value, or "null" for a null value.
 */
package app.media;

import kotlin.Lazy;

import java.io.Serializable;

import kotlin.Lazy;

public final class LazyValue<T> implements Lazy<T>, Serializable {
    private final T value;

    public LazyValue(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    public boolean isInitialized() {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
