/*
 * Wraps an integer of any size as a Jackson JSON number node. It reports itself as a big integer,
 * narrows to smaller types on request and writes the exact value when serialized.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.SerializerProvider;
import java.io.IOException;
import com.fasterxml.jackson.databind.node.NumericNode;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Numeric node that contains a BigInteger value.
 */
public final class BigIntegerNode extends NumericNode
{
    /**
     * Lowest integral value that can be represented with int type
     */
    public final static BigInteger MIN_INT = BigInteger.valueOf(Integer.MIN_VALUE);
    /**
     * Highest integral value that can be represented with int type
     */
    public final static BigInteger MAX_INT = BigInteger.valueOf(Integer.MAX_VALUE);

    /**
     * Inclusive bounds used by canConvertToLong.
     */
    public final static BigInteger MIN_LONG = BigInteger.valueOf(Long.MIN_VALUE);
    public final static BigInteger MAX_LONG = BigInteger.valueOf(Long.MAX_VALUE);

    protected final BigInteger _value;

    public BigIntegerNode(BigInteger v) { _value = v; }

    public static BigIntegerNode valueOf(BigInteger v) {
        return new BigIntegerNode(v);
    }

    /**
     * defaultValue is ignored: zero gives false, and every other value, such as -3, gives true.
     */
    @Override
    public boolean asBoolean(boolean defaultValue)
    {
        // only 0 means false
        return !BigInteger.ZERO.equals(_value);
    }

    @Override
    public String asText() { return _value.toString(); }

    @Override
    public JsonToken asToken() {
        return JsonToken.VALUE_NUMBER_INT;
    }

    @Override
    public BigInteger bigIntegerValue() { return _value; }
    @Override
    public boolean canConvertToInt() {
        // Inclusive range check. For 2147483648 the compare with MAX_INT is positive, so the
        // result is false.
        return _value.compareTo(MIN_INT) >= 0 && _value.compareTo(MAX_INT) <= 0;
    }
    @Override
    public boolean canConvertToLong() {
        return _value.compareTo(MIN_LONG) >= 0 && _value.compareTo(MAX_LONG) <= 0;
    }

    @Override
    public BigDecimal decimalValue() { return new BigDecimal(_value); }
    /**
     * Rounds to the nearest double, and becomes infinite when the magnitude is too large.
     */
    @Override
    public double doubleValue() { return _value.doubleValue(); }
    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        // Only another BigIntegerNode can be equal, so a different numeric node holding the same
        // number is not equal.
        if (!(o instanceof BigIntegerNode)) return false;
        BigIntegerNode other = (BigIntegerNode) o;
        return other._value.equals(_value);
    }
    @Override
    public float floatValue() { return _value.floatValue(); }

    /**
     * Consistent with equals, which compares only the wrapped value.
     */
    @Override
    public int hashCode() { return _value.hashCode(); }

    /**
     * Keeps only the low 32 bits, so 4294967297 gives 1; check canConvertToInt first.
     */
    @Override
    public int intValue() { return _value.intValue(); }
    @Override
    public boolean isBigInteger() { return true; }

    @Override
    public boolean isIntegralNumber() { return true; }
    /**
     * Keeps only the low 64 bits when the value is outside long range.
     */
    @Override
    public long longValue() { return _value.longValue(); }
    @Override
    public JsonParser.NumberType numberType() { return JsonParser.NumberType.BIG_INTEGER; }

    @Override
    public Number numberValue() { return _value; }

	@Override
	public final void serialize(JsonGenerator g, SerializerProvider provider) throws IOException
	{
		// Writes the full value, with no narrowing.
		g.writeNumber(_value);
	}

	/**
	 * Keeps only the low 16 bits, with no range check.
	 */
	@Override
    public short shortValue() { return _value.shortValue(); }
}
