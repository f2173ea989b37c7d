/*
 * Base for JSON writers. Subclasses supply the primitive writes, the feature mask and the output
 * context, and this class builds convenience operations on top of them. Features are bit flags
 * indexed by enum ordinal, combined through getFeatureMask and setFeatureMask. Overloads that take
 * a current value first start the object or array, then store the value on the output context.
 * Object-id and type-id support is reported as absent, and the matching writes throw.
 */
package app.media;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class JsonGenerator implements Closeable, Flushable
{
    public OutputFormatter formatter;

    /**
     * Rejects a requested length larger than the array; the message always reports offset 0
     * because no offset is passed in.
     */
    public static void checkBounds(int len, int vLimit)
    {
        if (vLimit > len) {
            throw new IllegalArgumentException(String.format(
                    "invalid argument(s) (offset=%d, length=%d) for input array of %d element",
                    0, vLimit, len));
        }
    }

    public enum Feature
    {
        AUTO_CLOSE_TARGET(true),
        AUTO_CLOSE_JSON_CONTENT(true),
        FLUSH_PASSED_TO_STREAM(true),
        @Deprecated QUOTE_FIELD_NAMES(true),
        @Deprecated QUOTE_NON_NUMERIC_NUMBERS(true),
        @Deprecated ESCAPE_NON_ASCII(false),
        @Deprecated WRITE_NUMBERS_AS_STRINGS(false),
        WRITE_BIGDECIMAL_AS_PLAIN(false),
        STRICT_DUPLICATE_DETECTION(false),
        IGNORE_UNKNOWN(false)
        ;

        /**
         * Whether feature is enabled or disabled by default.
         */
        private final boolean _defaultState;

        /**
         * One bit per constant, taken from its ordinal: FLUSH_PASSED_TO_STREAM (ordinal 2) has
         * mask 4, so reordering the constants changes stored flag values.
         */
        private final int _mask;

        private Feature(boolean defaultState) {
            _defaultState = defaultState;
            _mask = (1 << ordinal());
        }

        /**
         * Method that calculates bit set (flags) of all features that are
         * enabled by default.
         */
        public static int collectDefaults()
        {
            // Only the first five constants default to true, so this returns 0b11111 = 31.
            int flags = 0;
            for (Feature f : values()) {
                if (f.enabledByDefault()) {
                    flags |= f.getMask();
                }
            }
            return flags;
        }

        public boolean enabledByDefault() { return _defaultState; }

        public boolean enabledIn(int flags) { return (flags & _mask) != 0; }

        public int getMask() { return _mask; }
    }

    public final void reportError(String msg) {
        // sneakyThrow throws the exception itself; the outer throw only tells the compiler this
        // method never returns normally.
        throw sneakyThrow(new JsonWriteException(msg, this));
    }

    public boolean canWriteObjectId() {
        return false;
    }

    public boolean canWriteTypeId() {
        return false;
    }

    /**
     * Changes the bits of the feature mask selected by {@code mask} to the
     * matching bits of {@code values}.
     */
    public void updateFeatures(int values, int mask) {
    	// Keeps bits outside mask and takes bits inside it from values: current 0b1010, values
    	// 0b0101, mask 0b0011 gives 0b1000 | 0b0001 = 0b1001.
    	int newFlags = (getFeatureMask() & ~mask) | (values & mask);
    	setFeatureMask(newFlags);
    }

    public void setSchema(OutputSchema schema) {
    }

    public void setCurrentValue(Object value) {
        // Does nothing when there is no output context to hold the value.
        WriteContext context = getOutputContext();
        if (context != null) {
            context.currentValue = value;
        }
    }

    public void setRootValueSeparator(PreparedString separator) {
        throw new UnsupportedOperationException();
    }

    /**
     * Null becomes a JSON null, a byte array is written as Base64 with the default variant over
     * its full length, and any other type raises JsonWriteException.
     */
    public void writeEmbeddedObject(Object object) throws JsonWriteException {
        if (object == null) {
            writeNull();
            return;
        }
        if (!(object instanceof byte[])) {
            throw new JsonWriteException("No native support for writing embedded objects of type "
                    + object.getClass().getName(), this);
        }
        byte[] data = (byte[]) object;
        writeBinary(Base64Encodings.DEFAULT, data, 0, data.length);
    }

    /**
     * In this base class the call always throws, matching canWriteTypeId returning false.
     */
    public void writeTypeId(Object id) {
        throw sneakyThrow(new JsonWriteException("No native support for writing Type Ids", this));
    }

    /**
     * Starts the object first, then stores currentValue on whatever getOutputContext returns
     * afterwards.
     */
    public void writeStartObject(Object currentValue) {
        writeStartObject();
        setCurrentValue(currentValue);
    }

    public void writeNumber(short v) {
        writeNumber((int) v);
    }

    public void writeObjectId(Object id) {
        throw sneakyThrow(new JsonWriteException("No native support for writing Object Ids", this));
    }

    public void writeRaw(PreparedString text) {
        writeRaw(text.getValue());
    }

    public void startObject(Object currentValue) {
        writeStartObject();
        setCurrentValue(currentValue);
    }

    public void beginArray() {
        writeStartArray();
    }

    /**
     * The size argument is not used; this delegates to beginArray and then records the current
     * value.
     */
    public void writeStartArray(int size, Object currentValue) {
        beginArray();
        setCurrentValue(currentValue);
    }

    public void writeStartArray(Object currentValue) {
        writeStartArray();
        setCurrentValue(currentValue);
    }

    public void writeRawValue(PreparedString text) {
        writeRawValue(text.getValue());
    }

    public abstract JsonGenerator enable(Feature f);

    public abstract int getFeatureMask();

    public abstract WriteContext getOutputContext();

    public abstract boolean isEnabled(Feature f);

    @Deprecated
    public abstract JsonGenerator setFeatureMask(int values);

    public abstract int writeBinary(Base64Encoding variant, BinarySource data, int dataLength);

    public abstract void writeEndArray();

    public abstract void writeBinary(Base64Encoding variant, byte[] data, int offset, int len);

    public abstract void writeBoolean(boolean state);

    public abstract void writeEndObject();

    public abstract void writeFieldName(PreparedString name);

    public abstract void writeFieldName(String name);

    public abstract void writeNull();

    public abstract void writeNumber(double v);

    public abstract void writeNumber(float v);

    public abstract void writeNumber(int v);

    public abstract void writeNumber(long v);

    @Override
    public abstract void close();

    @Override
    public abstract void flush() throws IOException;

    public abstract void writeString(int offset, char[] text, int len);

    public abstract void writeString(String text);

    public abstract void writeString(PreparedString text);

    public abstract void writeNumber(BigInteger v);

    public abstract void writeObject(Object value);

    public abstract void writeRaw(char[] text, int len);

    public abstract void writeRaw(char c);

    public abstract void writeNumber(String encodedValue);

    public abstract void writeRawValue(String text);

    public abstract void writeStartArray();

    public abstract void writeRaw(String text);

    public abstract void writeStartObject();

    public abstract void writeNumber(BigDecimal v);

    /**
     * Throws the given exception without it having to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged while
        // the caller's inferred T keeps it out of throws clauses.
        throw (T) thrown;
    }
}
