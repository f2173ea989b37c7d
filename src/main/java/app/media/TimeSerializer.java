package app.media;

import java.lang.reflect.Type;
import java.sql.Time;

/**
 * Writes a java.sql.Time as its toString text, hh:mm:ss, and describes it to schema tools as a
 * string.
 */
@JsonSerializable
public final class TimeSerializer extends ScalarSerializer<Time> {

    public TimeSerializer() {
        super(Time.class);
    }

    @Override
    public void acceptJsonFormatVisitor(FormatVisitorWrapper visitor, JavaType originalType) {
        visitStringFormat(visitor, originalType, DateFormatType.DATE_TIME);
    }
    
    @Override
    public JsonSchema getSchema(SerializerProvider prov, Type originalType) {
        return createSchemaNode("string", true);
    }

    @Override
    public void serialize(Time time, JsonGenerator jsonGenerator, SerializerProvider provider) {
        jsonGenerator.writeString(time.toString());
    }

}
