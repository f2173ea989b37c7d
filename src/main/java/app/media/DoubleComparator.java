/*
 * Orders Double values by Double.compareTo; null arguments throw NullPointerException.
 */
package app.media;

import java.util.Comparator;

public final class DoubleComparator implements Comparator<Double> {
    @Override
    public final int compare(Double value1, Double value2) {
        return value1.compareTo(value2);
    }
}
