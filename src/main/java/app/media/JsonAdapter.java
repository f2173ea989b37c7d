/*
 * Converts values of type T to and from Gson JSON streams; both directions may throw IOException.
 */
package app.media;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class JsonAdapter<T> {
  public abstract void write(JsonWriter writer, T value) throws IOException;

  public abstract T read(JsonReader reader) throws IOException;
}
