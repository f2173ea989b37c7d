/*
 * Holds a FailedValue and renders it as Empty[ ] around that value's own string.
 */
package app.media;

public final class EmptyWrapper {
    public final Object value;

    public EmptyWrapper(FailedValue value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return "Empty[" + this.value + ']';
    }
}
