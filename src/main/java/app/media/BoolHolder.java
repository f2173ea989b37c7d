/*
 * Mutable serializable box for a single boolean; toString prints that value.
 */
package app.media;

import java.io.Serializable;

public final class BoolHolder implements Serializable {
    public boolean element;

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}
