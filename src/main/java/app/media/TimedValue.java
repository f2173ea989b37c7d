package app.media;

import java.util.concurrent.TimeUnit;

/**
 * Holds a value together with a time and the unit of that time.
 *
 * @param <T> the type of value to be wrapped.
 */
public final class TimedValue<T> {

    /**
     * The wrapped value.
     */
    public final T value;

    /**
     * The time associated with the value.
     */
    public final long time;

    /**
     * The unit of {@link #time}.
     */
    public final TimeUnit unit;

    /**
     * The unit must be non-null, but the value may be null. A null value counts as 0 in hashCode.
     */
    public TimedValue(T value, long time, TimeUnit unit){
        this.value = value;
        this.time = time;
        Checks.requireNonNull(unit, "unit is null");
        this.unit = unit;
    }

    @Override
    public final boolean equals(Object object) {
        // The check is on the raw type, so instances with different type arguments are still
        // compared field by field.
        if (object instanceof TimedValue) {
            TimedValue that = (TimedValue) object;
            return Checks.objectsEqual(this.value, that.value)
                && this.time == that.time
                && Checks.objectsEqual(this.unit, that.unit);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int threadliness = value != null ? value.hashCode() : 0;
        threadliness = 31 * threadliness + (int) (time ^ (time >>> 31));
        // The constructor rejects a null unit, so this call cannot throw on it.
        threadliness = 31 * threadliness + unit.hashCode();
        return threadliness;
    }

    @Override
    public final String toString() {
        return ConfigurableHelper.appendPair(
            new StringBuilder()
                .append("Timed[")
                .append("time=")
                .append(time)
                .append(", unit=")
                .append(unit)
                .append(", value="),
            value,
            "]");
    }

}
