package app.media;

import java.lang.reflect.Type;

/**
 * Base for values written as JSON strings. Both the schema and the format visitor report "string".
 */
public abstract class ScalarSerializer<T> extends BaseValueSerializer<T> {
    public ScalarSerializer(Class<T> cls) {
        super(cls);
    }

    @Override
    public void acceptJsonFormatVisitor(ProgressFuture progressFuture, kr0 javaType) {
        visitStringFormat(progressFuture, javaType);
    }

    @Override
    public st0 getSchema(a32 serializerProvider, Type type) {
        return createSchemaNode("string", true);
    }

    @Override
    public void serializeWithType(T t, bt0 jsonGenerator, a32 serializerProvider, TypeIdBuilder typeIdBuilder) {
        // The type id prefix is written before the value and closed after it. The id returned here
        // must be passed to the closing call.
        WrittenTypeId typeId = typeIdBuilder.typeDeserializerFor(jsonGenerator, typeIdBuilder.createTypeSerializer(t, JsonToken2.VALUE_STRING));
        serialize(t, jsonGenerator, serializerProvider);
        typeIdBuilder.typeSerializerFor(jsonGenerator, typeId);
    }

    /**
     * Takes a wildcard class. The cast to Class<T> is unchecked.
     */
    public ScalarSerializer(Class<?> cls, boolean flag) {
        super((Class<T>) cls);
    }
}
