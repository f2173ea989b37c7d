/*
 * Wraps an ArrayList of JsonBean elements so the array can be iterated directly. Equality and hash
 * code depend only on that list, so two instances holding equal elements in the same order are
 * equal.
 */
package app.media;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Iterable list of {@link JsonBean} elements.
 */
public final class DataArray extends JsonBean implements Iterable<JsonBean> {

    public final ArrayList<JsonBean> elements = new ArrayList<>();

    @Override
    public boolean equals(Object object) {
        return object == this || object instanceof DataArray
                && ((DataArray) object).elements.equals(elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public Iterator<JsonBean> iterator() {
        return elements.iterator();
    }
}
