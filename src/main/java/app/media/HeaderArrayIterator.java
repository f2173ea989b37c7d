package app.media;

import java.util.NoSuchElementException;

/**
 * Walks a fixed array of headers (the "Connection" headers ByteStringUtils.matches reads).
 */
public final class HeaderArrayIterator implements ObjectIterator {
    public final ElementsSource[] headers;
    public int current;

    public HeaderArrayIterator(ElementsSource[] headers) {
        this.headers = headers;
    }

    @Override
    public boolean hasNext() {
        return this.current < this.headers.length;
    }

    @Override
    public ElementsSource getSource() {
        if (this.current >= this.headers.length) {
            throw new NoSuchElementException("Iteration already finished.");
        }
        return this.headers[this.current++];
    }

    @Override
    public Object next() {
        return getSource();
    }
}
