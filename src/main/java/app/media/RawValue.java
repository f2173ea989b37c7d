/*
 * Wraps a String that serialize() hands to the output's writeRawValue. equals and hashCode follow
 * the wrapped string, and a null string is allowed.
 */
package app.media;

/**
 * JSON 原始值包装类，用于序列化。
 */
public final class RawValue
implements Serializable2 {
    /**
     * 要序列化的值。
     */
    public String value;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RawValue)) return false;
        RawValue other = (RawValue) o;
        // The reference check also covers two wrappers that both hold null, which count as equal.
        if (value == other.value) return true;
        return (value != null) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, matching equals, which treats two nulls as equal.
        return (value == null) ? 0 : value.hashCode();
    }

    @Override
    public void serialize(JsonOutput g, SerializeScope provider) {
        if ((Object) value instanceof Serializable2) {
            ((Serializable2) (Object) value).serialize(g, provider);
        } else if ((Object) value instanceof RawText) {
            g.writeRawValue((RawText) (Object) value);
        } else {
            // String.valueOf turns a null value into the text "null".
            g.writeRawValue(String.valueOf(value));
        }
    }

    @Override
    public void serializeWithType(JsonOutput g, SerializeScope provider, TypeIdBuilder typeSer) {
        if ((Object) value instanceof Serializable2) {
            ((Serializable2) (Object) value).serializeWithType(g, provider, typeSer);
        } else if ((Object) value instanceof RawText) {
            serialize(g, provider);
        }
    }

    @Override
    public String toString() {
        return StringConcat.concat("[RawValue of type ", ClassNames.nameOf(value), "]");
    }
}
