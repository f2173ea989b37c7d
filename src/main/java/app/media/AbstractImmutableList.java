package app.media;

import java.util.AbstractList;

/**
 * Read-only list; subclasses give get and getSize.
 */
public abstract class AbstractImmutableList<E> extends AbstractList<E> {
    public static final Companion Companion = new Companion();

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }

    public static final class Companion {
        public final void checkIndex(int index, int size) {
            if (index < 0 || index >= size) {
                throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
            }
        }
    }
}
