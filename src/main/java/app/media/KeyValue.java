package app.media;

/**
 * One header field of a multipart body part: its name and its value, written "name: value".
 */
public final class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final String toString() {
        return key + ": " + value;
    }
}
