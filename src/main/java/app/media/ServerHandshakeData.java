package app.media;

import java.util.TreeMap;

/**
 * The server's answer to a WebSocket request: its status line and fields (names without regard to
 * case).
 */
public class ServerHandshakeData {
    public final TreeMap<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public short status;
    public String statusMessage;

    public String getStatusMessage() {
        return this.statusMessage;
    }

    /**
     * The value of the field, or "" when it is absent.
     */
    public String getFieldValue(String name) {
        String value = this.fields.get(name);
        return value == null ? "" : value;
    }
}
