package app.media;

import com.google.gson.Gson;

/**
 * Reads JSON text into an object of the given class (Gson, field by field).
 */
public final class JsonUtil {
    public static final JsonUtil INSTANCE = new JsonUtil();

    public final Gson gson = new Gson();

    /** Malformed text throws JsonSyntaxException. */
    public <T> T parse(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
