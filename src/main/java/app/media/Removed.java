package app.media;

public final class Removed {
    public final ListNode value;

    public Removed(ListNode value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        // Uses the node's own toString; a null value prints as "null".
        return "Removed[" + value + "]";
    }
}
