package app.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The headers of a message in the order they came; names match without regard to case.
 */
public final class HeaderGroup implements Cloneable {
    public final List<ElementsSource> headers = new ArrayList<>(16);

    public void addHeader(ElementsSource header) {
        if (header != null) {
            this.headers.add(header);
        }
    }

    /**
     * Puts the header in place of the first one of that name, or adds it when there is none.
     */
    public void updateHeader(ElementsSource header) {
        if (header == null) {
            return;
        }
        for (int i = 0; i < this.headers.size(); i++) {
            if (this.headers.get(i).getName().equalsIgnoreCase(header.getName())) {
                this.headers.set(i, header);
                return;
            }
        }
        this.headers.add(header);
    }

    public void setHeaders(ElementsSource[] headers) {
        this.headers.clear();
        if (headers != null) {
            Collections.addAll(this.headers, headers);
        }
    }

    public ElementsSource[] getHeaders(String name) {
        List<ElementsSource> found = new ArrayList<>();
        for (ElementsSource header : this.headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                found.add(header);
            }
        }
        return found.toArray(new ElementsSource[0]);
    }

    public ElementsSource getFirstHeader(String name) {
        for (ElementsSource header : this.headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    public boolean containsHeader(String name) {
        return getFirstHeader(name) != null;
    }

    public ElementsSource[] getAllHeaders() {
        return this.headers.toArray(new ElementsSource[0]);
    }

    public ObjectIterator iterator() {
        return new HeaderIterator(null);
    }

    /**
     * Iterates the headers of that name only; remove takes out the last one returned.
     */
    public ObjectIterator iterator(String name) {
        return new HeaderIterator(name);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        HeaderGroup copy = new HeaderGroup();
        copy.headers.addAll(this.headers);
        return copy;
    }

    @Override
    public String toString() {
        return this.headers.toString();
    }

    public final class HeaderIterator implements ObjectIterator {
        public final String name;
        public int current;
        public int last = -1;

        public HeaderIterator(String name) {
            this.name = name;
            this.current = findNext(-1);
        }

        public int findNext(int from) {
            for (int i = from + 1; i < headers.size(); i++) {
                if (this.name == null || this.name.equalsIgnoreCase(headers.get(i).getName())) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public boolean hasNext() {
            return this.current >= 0;
        }

        @Override
        public ElementsSource getSource() {
            if (this.current < 0) {
                throw new NoSuchElementException("Iteration already finished.");
            }
            this.last = this.current;
            this.current = findNext(this.current);
            return headers.get(this.last);
        }

        @Override
        public Object next() {
            return getSource();
        }

        @Override
        public void remove() {
            if (this.last < 0) {
                throw new IllegalStateException("No header to remove");
            }
            headers.remove(this.last);
            if (this.current > this.last) {
                this.current--;
            }
            this.last = -1;
        }
    }
}
