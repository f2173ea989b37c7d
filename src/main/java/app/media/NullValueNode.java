package app.media;

public final class NullValueNode extends ScalarValueNode {
    private static final long serialVersionUID = 1;
    /**
     * Shared singleton that the static accessor and readResolve both return.
     */
    public static final NullValueNode instance = new NullValueNode();

    public static NullValueNode getInstance() {
        return instance;
    }

    @Override
    public String asText() {
        return "null";
    }

    @Override
    public JsonToken2 asToken() {
        return JsonToken2.VALUE_NULL;
    }

    @Override
    public boolean equals(Object obj) {
        // Every NullValueNode equals every other, matching the constant hashCode below.
        return obj == this || (obj instanceof NullValueNode);
    }

    @Override
    public NodeKind getNodeType() {
        return NodeKind.NULL;
    }

    @Override
    public int hashCode() {
        return NodeKind.NULL.ordinal();
    }

    /**
     * Deserialization yields the shared instance, so identity checks keep working.
     */
    public Object readResolve() {
        return instance;
    }

    @Override
    public st0 requireNonNull() {
        return (st0) _reportRequiredViolation("requireNonNull() called on `NullNode`", new Object[0]);
    }

    @Override
    public final void serialize(bt0 jsonGenerator, a32 serializerProvider) {
        serializerProvider.defaultSerializeNull(jsonGenerator);
    }

    /**
     * A null node has no text of its own, so the given default is returned unchanged.
     */
    @Override
    public String asText(String str) {
        return str;
    }
}
