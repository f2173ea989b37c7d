/*
 * A Jackson JSON tree number node that wraps one BigDecimal and answers every numeric query by
 * delegating to it. Range checks compare against BigDecimal bounds built once in the static block,
 * so they stay exact for values beyond double precision. Equality uses compareTo, so values that
 * differ only in scale count as equal. The hash is taken from the double form so that it agrees
 * with that equality.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.NumericNode;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class DecimalNode extends NumericNode {
    protected final BigDecimal _value;
    public static final DecimalNode ZERO;
    public static final BigDecimal MAX_INT_DECIMAL;
    public static final BigDecimal MAX_LONG_DECIMAL;
    public static final BigDecimal MIN_INT_DECIMAL;
    public static final BigDecimal MIN_LONG_DECIMAL;

    static {
        // ZERO is one shared instance that callers can reuse instead of allocating a new node.
        ZERO = new DecimalNode(BigDecimal.ZERO);
        MIN_INT_DECIMAL = BigDecimal.valueOf(Integer.MIN_VALUE);
        MAX_INT_DECIMAL = BigDecimal.valueOf(Integer.MAX_VALUE);
        MIN_LONG_DECIMAL = BigDecimal.valueOf(Long.MIN_VALUE);
        MAX_LONG_DECIMAL = BigDecimal.valueOf(Long.MAX_VALUE);
    }
    
    public DecimalNode(final BigDecimal _value) {
        this._value = _value;
    }

    public static DecimalNode valueOf(final BigDecimal bigDecimal) {
        return new DecimalNode(bigDecimal);
    }

    @Override
    public String asText() {
        return this._value.toString();
    }

    @Override
    public JsonToken asToken() {
        // Reports a floating-point token even when the value is integral, such as 5, because the
        // node always holds a BigDecimal.
        return JsonToken.VALUE_NUMBER_FLOAT;
    }

    @Override
    public BigInteger bigIntegerValue() {
        return this._value.toBigInteger();
    }

    @Override
    public boolean canConvertToInt() {
        // Bounds are inclusive and the fraction is not considered, so 2.5 returns true even though
        // intValue then truncates it to 2.
        return this._value.compareTo(DecimalNode.MIN_INT_DECIMAL) >= 0 && this._value.compareTo(DecimalNode.MAX_INT_DECIMAL) <= 0;
    }

    @Override
    public boolean canConvertToLong() {
        return this._value.compareTo(DecimalNode.MIN_LONG_DECIMAL) >= 0 && this._value.compareTo(DecimalNode.MAX_LONG_DECIMAL) <= 0;
    }

    @Override
    public BigDecimal decimalValue() {
        return this._value;
    }

    @Override
    public double doubleValue() {
        return this._value.doubleValue();
    }

    @Override
    public boolean equals(final Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (o == null) {
            equal = false;
        }
        else if (o instanceof DecimalNode) {
            // compareTo ignores scale, so nodes for 1.0 and 1.00 are equal here, although
            // BigDecimal.equals would call them different.
            equal = (((DecimalNode)o)._value.compareTo(this._value) == 0 && equal);
        }
        else {
            equal = false;
        }
        return equal;
    }

    @Override
    public float floatValue() {
        return this._value.floatValue();
    }

    @Override
    public int hashCode() {
        // Values equal under compareTo convert to the same double, so 1.0 and 1.00 both hash as
        // 1.0d, keeping hashCode consistent with equals.
        return Double.valueOf(this.doubleValue()).hashCode();
    }

    @Override
    public int intValue() {
        // BigDecimal.intValue drops the fraction and keeps only the low 32 bits, so out-of-range
        // values wrap; check canConvertToInt first.
        return this._value.intValue();
    }

    @Override
    public boolean isBigDecimal() {
        return true;
    }

    @Override
    public boolean isFloatingPointNumber() {
        return true;
    }

    @Override
    public long longValue() {
        return this._value.longValue();
    }

    @Override
    public JsonParser.NumberType numberType() {
        return JsonParser.NumberType.BIG_DECIMAL;
    }

    @Override
    public Number numberValue() {
        return this._value;
    }

    @Override
    public final void serialize(final JsonGenerator generator, final SerializerProvider serializerProvider) throws IOException {
        // Writes the BigDecimal itself rather than a double, so the generator receives the full
        // precision and scale.
        generator.writeNumber(this._value);
    }

    @Override
    public short shortValue() {
        return this._value.shortValue();
    }
}
