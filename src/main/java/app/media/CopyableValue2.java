/*
 * Holds a mutable int whose clone behaviour depends on which constructor built it: the no-argument
 * form copies value into a fresh instance, and the other defers to Object.clone.
 */
package app.media;

public final class CopyableValue2 {
    public final int kind;
    public int value;

    @Override
    public Object clone() throws CloneNotSupportedException {
        switch (this.kind) {
            case 1:
                CopyableValue2 copy = new CopyableValue2();
                copy.value = this.value;
                return copy;
            default:
                return super.clone();
        }
    }

    public CopyableValue2(int value) {
        this.kind = 0;
        this.value = value;
    }

    public CopyableValue2() {
        this.kind = 1;
    }
}
