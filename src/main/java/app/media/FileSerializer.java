/*
 * Serializes a File as a JSON string holding its absolute path, and reports that string type to
 * format visitors and schema generation.
 */
package app.media;

import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import java.io.IOException;
import java.io.File;
import java.lang.reflect.Type;

public final class FileSerializer extends ScalarSerializer<File> {

    public FileSerializer() {
        super(File.class);
    }

    @Override
    public void serialize(File file, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A relative File is written resolved against the working directory.
        jgen.writeString(file.getAbsolutePath());
    }

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType typeHint) throws JsonMappingException {
        visitStringFormat(visitor, typeHint);
    }

    @Override
    public JsonNode getSchema(SerializerProvider provider, Type typeHint) {
        // The schema describes an optional string.
        return createSchemaNode("string", true);
    }
}
