/*
 * Gson adapter that reads a JSON number into a Long, with JSON null read as null, and writes any
 * Number back.
 */
package app.media;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class LongTypeAdapter extends JsonAdapter {

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        Object object;
        JsonToken jsonToken = jsonReader.peek();
        JsonToken jsonToken2 = JsonToken.NULL;
        if (jsonToken == jsonToken2) {
            // The null token must be consumed so the reader moves past it.
            jsonReader.nextNull();
            object = null;
        } else {
            Long l = jsonReader.nextLong();
            object = l;
        }
        return object;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException {
        Number number = (Number) object;
        if (number == null) {
            jsonWriter.nullValue();
        } else {
            // The value is written as a JSON string from toString, so 42L becomes "42".
            jsonWriter.value(number.toString());
        }
    }

}
