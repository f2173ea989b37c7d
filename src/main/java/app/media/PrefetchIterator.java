/*
 * Gives iteration a fetch-ahead state machine: hasNext fetches and caches one element and marks it
 * Ready, and next hands it out and clears the mark. The fetch casts this to
 * RingBuffer.RingBufferIterator and reads the ring's buffer from readIndex, wrapping modulo
 * capacity, until remaining reaches zero. Removal is unsupported.
 */
package app.media;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class PrefetchIterator<T> implements Iterator<T>, kotlin.jvm.internal.markers.KMappedMarker {
    public IteratorState state;
    public T value;

    @Override
    public final boolean hasNext() {
        IteratorState current = this.state;
        IteratorState failed = IteratorState.Failed;
        if (current == failed) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        boolean result = false;
        switch (current) {
            case Done:
                return result;
            case Ready:
                break;
            default: {
                // Set to Failed before fetching, so an exception during the fetch makes every
                // later hasNext throw at the check above.
                this.state = failed;
                // Take the next element from the ring buffer, or finish when none remain.
                RingBuffer.RingBufferIterator iterator = (RingBuffer.RingBufferIterator) this;
                int remaining = iterator.remaining;
                if (remaining == 0) {
                    iterator.state = IteratorState.Done;
                } else {
                    RingBuffer ring = iterator.ring;
                    Object[] buffer = ring.buffer;
                    int readIndex = iterator.readIndex;
                    iterator.value = buffer[readIndex];
                    iterator.state = IteratorState.Ready;
                    // Example: capacity 4 and readIndex 3 give (3 + 1) % 4 = 0, wrapping to the
                    // buffer start.
                    iterator.readIndex = (readIndex + 1) % ring.capacity;
                    remaining--;
                    iterator.remaining = remaining;
                }
                if (this.state == IteratorState.Ready) {
                    break;
                }
                return result;
            }
        }
        return true;
    }

    @Override
    public final T next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            // Resetting to NotReady makes the following hasNext fetch a new element instead of
            // returning the cached one again.
            this.state = IteratorState.NotReady;
            return this.value;
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
