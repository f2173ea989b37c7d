/*
 * Holds three inner Counter objects bound to this set, plus public count, step and maxCount values
 * starting at 0, 1 and 0.
 */
package app.media;

public final class CounterSet {
    public final Counter first = new Counter();
    public final Counter second = new Counter();
    public final Counter third = new Counter();

    public int count = 0;
    public int step = 1;
    public int maxCount = 0;

    public final class Counter {
    }

    public CounterSet() {
        super();
    }

}
