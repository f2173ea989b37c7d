package app.media;

import java.io.Serializable;

/**
 * Mutable serializable box for one value. toString gives the value's string, or "null".
 */
public final class ValueHolder<T> implements Serializable {

    public T element;

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}
