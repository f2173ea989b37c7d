/*
 * Jackson serializer that writes any value as a JSON string of its toString result, so the integer
 * 5 is written as "5" instead of as a number.
 */
package s.d.z.a.c;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

@Deprecated
public final class i92 extends StdSerializer<Object> {
    public i92() {
        super(Object.class);
    }

    @Override
    public void serialize(Object value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeString(value.toString());
    }
}
