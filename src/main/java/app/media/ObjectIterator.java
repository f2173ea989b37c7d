/*
 * Iterator over plain Objects that also returns an ElementsSource from getSource.
 */
package app.media;

import java.util.Iterator;

public interface ObjectIterator extends Iterator<Object> {
    public abstract ElementsSource getSource();
}
