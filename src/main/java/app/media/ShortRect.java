/*
 * Holds a rectangle's four edges as shorts; clone makes a new object with the same edges.
 */
package app.media;

public final class ShortRect {
    @Override
    public final Object clone() {
        ShortRect copy = new ShortRect();
        copy.left = this.left;
        copy.top = this.top;
        copy.right = this.right;
        copy.bottom = this.bottom;
        return copy;
    }

    public short left;
    public short top;
    public short right;
    public short bottom;
}
