/*
 * Immutable holder for a single int that is set at construction and read through getValue.
 */
package app.media;

// base java.lang.Object
public final class IntHolder2 {

    public final int value;

    public IntHolder2(int n) {
        this.value = n;
    }

    public final int getValue() {
        return this.value;
    }

}
