package app.media;

import java.io.File;
import java.lang.reflect.Type;

/**
 * Writes a File as a JSON string of its absolute path, so a relative path is resolved against the
 * working directory.
 */
public final class FileSerializer extends ScalarSerializer<File> {

    public FileSerializer() {
        super(File.class);
    }

    @Override
    public void serialize(File file, JsonGenerator jgen, SerializerProvider provider) {
        jgen.writeString(file.getAbsolutePath());
    }

    @Override
    public void acceptJsonFormatVisitor(FormatVisitorWrapper visitor, JavaType typeHint) {
        visitStringFormat(visitor, typeHint);
    }

    @Override
    public JsonSchema getSchema(SerializerProvider provider, Type typeHint) {
        return createSchemaNode("string", true);
    }
}
