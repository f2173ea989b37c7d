package app.media;

/**
 * One chunk of ChunkBuffer's list: its array and the chunk after it.
 */
public final class ChunkNode<T> {
    public final T value;
    public ChunkNode<T> next;

    public ChunkNode(T value, ChunkNode<T> next) {
        this.value = value;
        this.next = next;
    }
}
