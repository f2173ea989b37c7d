package app.media;

import com.google.gson.internal.LazilyParsedNumber;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

/**
 * A primitive value holding a Boolean, a Number or a String.
 */
public final class PrimitiveValue extends JsonBean {
    public final Serializable value;

    public PrimitiveValue(Boolean value) {
        this.value = Objects.requireNonNull(value);
    }

    /**
     * Create a primitive containing a String value.
     *
     * @param value the value to create the primitive with
     */
    public PrimitiveValue(String value) {
        this.value = Objects.requireNonNull(value);
    }

    /**
     * Create a primitive containing a number.
     *
     * @param value the value to create the primitive with
     */
    public PrimitiveValue(Number value) {
        this.value = Objects.requireNonNull(value);
    }

    /**
     * Only BigInteger, Long, Integer, Short and Byte count. Float, Double and other Number types
     * do not.
     */
    public static boolean isIntegerValue(PrimitiveValue hu) {
        if (hu.value instanceof Number) {
            Number num = (Number) hu.value;
            return num instanceof BigInteger || num instanceof Long || num instanceof Integer
                    || num instanceof Short || num instanceof Byte;
        }
        return false;
    }

    /**
     * Returns this value as a boolean. Non-Boolean values are parsed from their
     * string form with {@link Boolean#parseBoolean(String)}.
     */
    public boolean getBoolean() {
        // Strings use parseBoolean, so only "true" in any case gives true. "yes", "1" and the
        // number 1 all give false.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Non-Boolean values are represented as strings
        return Boolean.parseBoolean(getAsString());
    }

    /**
     * @return this element as a {@link Number}. A string value is wrapped in a lazily parsed
     * {@code Number}.
     * @throws UnsupportedOperationException if this primitive is neither a number nor a string
     */
    public Number getAsNumber() {
        if (value instanceof Number) {
            return (Number) value;
        } else if (value instanceof String) {
            return new LazilyParsedNumber((String) value);
        } else {
            throw new UnsupportedOperationException("Primitive is neither a number nor a string");
        }
    }

    /**
     * Returns this value as a string. A Boolean value gives <code>true</code> or <code>false</code>.
     *
     * @throws AssertionError if the value is of an unexpected type
     */
    public String getAsString() {
        if (value instanceof String) {
            return (String) value;
        } else if (value instanceof Number) {
            return getAsNumber().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else {
            // The constructors admit only Boolean, String and Number, so they cannot lead here.
            throw new AssertionError("Unexpected value type: " + value.getClass());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PrimitiveValue other = (PrimitiveValue) obj;
        if (value == null) {
            return other.value == null;
        }
        // Integer types compare by long value, so Integer 5 equals Long 5.
        if (isIntegerValue(this) && isIntegerValue(other)) {
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        // Mixed number types compare as doubles, so Integer 1 equals Double 1.0.
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            // Two NaN values are treated as equal
            double b = other.getAsNumber().doubleValue();
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }
        // Fold the 64-bit value into an int
        if (isIntegerValue(this)) {
            long value = getAsNumber().longValue();
            return (int) (value ^ (value >>> 32));
        }
        if (value instanceof Number) {
            long value = Double.doubleToLongBits(getAsNumber().doubleValue());
            return (int) (value ^ (value >>> 32));
        }
        return value.hashCode();
    }
}
