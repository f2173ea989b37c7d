/*
 * Jackson serializer for java.sql.Time that writes each value as a JSON string from Time.toString.
 * That gives hh:mm:ss form, so no date and no fraction of a second is written.
 */
package app.media;

import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonValueFormat;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Time;

@JacksonStdImpl
public final class TimeSerializer extends ScalarSerializer<Time> {

    public TimeSerializer() {
        super(Time.class);
    }

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType originalType) throws JsonMappingException {
        // Format visitors are told the value is a string with the date-time format.
        visitStringFormat(visitor, originalType, JsonValueFormat.DATE_TIME);
    }
    
    @Override
    public JsonNode getSchema(SerializerProvider prov, Type originalType) {
        // Reports the legacy schema type as "string".
        return createSchemaNode("string", true);
    }

    @Override
    public void serialize(Time time, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        jsonGenerator.writeString(time.toString());
    }

}
