package app.media;

/**
 * Fixed-capacity ring of elements; RingBufferIterator reads them from a start index, wrapping
 * at the capacity.
 */
public final class RingBuffer<T> {
    public final Object[] buffer;
    public final int capacity;

    public RingBuffer(Object[] buffer) {
        this.buffer = buffer;
        this.capacity = buffer.length;
    }

    public static final class RingBufferIterator<T> extends PrefetchIterator<T> {
        public final RingBuffer<T> ring;
        public int readIndex;
        public int remaining;

        public RingBufferIterator(RingBuffer<T> ring, int readIndex, int remaining) {
            this.ring = ring;
            this.readIndex = readIndex;
            this.remaining = remaining;
            this.state = IteratorState.NotReady;
        }
    }
}
