/*
 * Gson stream adapter that reads a JSON number as a Double, passes JSON null through as null, and
 * writes any Number as a double after JsonSupport.validateDouble has checked it.
 */
package app.media;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class DoubleTypeAdapter extends JsonAdapter {
  @Override public final Object read(JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }
    return reader.nextDouble();
  }

  @Override public final void write(JsonWriter writer, Object value) throws IOException {
    Number number = (Number) value;
    if (number == null) {
      writer.nullValue();
      return;
    }
    // Converting first means Integer, Long and other Number types are all written as double
    // values.
    double doubleValue = number.doubleValue();
    JsonSupport.validateDouble(doubleValue);
    writer.value(doubleValue);
  }
}
