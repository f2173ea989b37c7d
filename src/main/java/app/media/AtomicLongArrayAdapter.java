/*
 * Converts between a JSON array and an AtomicLongArray by handing each element to a wrapped
 * element adapter. Reading first collects the elements into a list, because the array's size must
 * be known before the AtomicLongArray can be created. Writing boxes each slot and passes it to the
 * element adapter in index order.
 */
package app.media;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLongArray;

public final class AtomicLongArrayAdapter extends JsonAdapter {
    /**
     * Handles single elements: its read result must be a Number, and write receives a boxed Long.
     */
    public final JsonAdapter elementAdapter;

    public AtomicLongArrayAdapter(JsonAdapter adapter) {
        this.elementAdapter = adapter;
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        ArrayList list = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // Any Number is narrowed with longValue, so a decoded 2.9 becomes 2.
            list.add(Long.valueOf(((Number) this.elementAdapter.read(jsonReader)).longValue()));
        }
        jsonReader.endArray();
        int size = list.size();
        // An empty JSON array gives a zero-length AtomicLongArray.
        AtomicLongArray atomicLongArray = new AtomicLongArray(size);
        for (int i = 0; i < size; i++) {
            atomicLongArray.set(i, ((Long) list.get(i)).longValue());
        }
        return atomicLongArray;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        AtomicLongArray atomicLongArray = (AtomicLongArray) obj;
        jsonWriter.beginArray();
        int length = atomicLongArray.length();
        for (int i = 0; i < length; i++) {
            Long value = Long.valueOf(atomicLongArray.get(i));
            this.elementAdapter.write(jsonWriter, value);
        }
        jsonWriter.endArray();
    }
}
