/*
 * Holds a mutable position, limit and enabled flag, plus a fixed kind that decides how clone
 * copies it.
 */
package app.media;

public final class CopyableState {

    public boolean enabled;
    public int position;
    public int limit;
    public final int kind;

    public CopyableState(int kind) {
        this.kind = kind;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        switch (kind) {
            case 0:
                // Kind 0 copies only position; enabled and limit stay false and 0.
                CopyableState copy = new CopyableState(0);
                copy.position = position;
                return copy;
            default:
                return super.clone();
        }
    }
}
