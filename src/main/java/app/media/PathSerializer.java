package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Writes a Path as its URI text, the form PathDeserializer reads back.
 */
public final class PathSerializer extends StdScalarSerializer<Path> {
    private static final long serialVersionUID = 1;

    public PathSerializer() {
        super(Path.class);
    }

    @Override
    public void serialize(Path value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(value.toUri().toString());
    }
}
