package app.media;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * The fields of the request that opens a WebSocket; names match without regard to case. The
 * resource it asks for comes from getPattern.
 */
public abstract class ClientHandshakeData {
    public final TreeMap<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public abstract String getPattern();

    public void setField(String name, String value) {
        this.fields.put(name, value);
    }

    /**
     * The value of the field, or "" when it is absent.
     */
    public String getFieldValue(String name) {
        String value = this.fields.get(name);
        return value == null ? "" : value;
    }

    public Iterator<String> iterateFieldNames() {
        return this.fields.keySet().iterator();
    }
}
