/*
 * Holds one mutable int; clone returns a new holder carrying the same value.
 */
package app.media;

public final class IntHolder3 {
    public int value;

    @Override
    public final Object clone() {
        IntHolder3 copy = new IntHolder3();
        copy.value = this.value;
        return copy;
    }
}
