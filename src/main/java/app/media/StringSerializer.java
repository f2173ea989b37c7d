package app.media;

import java.lang.reflect.Type;

/**
 * Serializes String values as JSON strings.
 */
@BuiltInSerializer
public final class StringSerializer
    extends ScalarSerializer<Object>
{
    private static final long serialVersionUID = 1L;

    public StringSerializer() { super(String.class, false); }

    @Override
    public boolean isEmpty(SerializerProvider prov, Object value) {
        // Only a zero-length string counts as empty; a non-String value makes the cast throw.
        return ((String) value).length() == 0;
    }

    @Override
    public void serialize(Object value, JsonGenerator g, SerializerProvider provider)
    {
        g.writeString((String) value);
    }
    
    @Override
    public final void serializeWithType(Object value, JsonGenerator g, SerializerProvider provider,
            TypeSerializer typeSer)
    {
        // Type information is ignored, so the output is the same plain JSON string that serialize
        // writes.
        g.writeString((String) value);
    }

    @Override
    public void acceptJsonFormatVisitor(FormatVisitor visitor, ValueType typeHint)
    {
        visitStringFormat(visitor, typeHint);
    }
    
    @Override
    public JsonSchema getSchema(SerializerProvider provider, Type typeHint) {
        return createSchemaNode("string", true);
    }
}
