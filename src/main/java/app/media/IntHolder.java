/*
 * Wraps one mutable int that is Serializable and prints as its decimal value.
 */
package app.media;

import java.io.Serializable;

public final class IntHolder implements Serializable {

    public int element;

    @Override
    public String toString() {
        return String.valueOf(this.element);
    }
}
