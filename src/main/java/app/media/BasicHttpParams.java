package app.media;

import java.util.HashMap;

/**
 * Parameters kept in a map; a missing or mistyped value gives the default asked for.
 */
@Deprecated
public final class BasicHttpParams implements HttpParams, Cloneable {
    public final HashMap<String, Object> parameters = new HashMap<>();

    @Override
    public HttpParams copy() {
        BasicHttpParams copy = new BasicHttpParams();
        copy.parameters.putAll(this.parameters);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object getParameter(String name) {
        return this.parameters.get(name);
    }

    @Override
    public HttpParams setParameter(String name, Object value) {
        if (value == null) {
            this.parameters.remove(name);
        } else {
            this.parameters.put(name, value);
        }
        return this;
    }

    @Override
    public boolean getBooleanParameter(String name, boolean defaultValue) {
        Object value = getParameter(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public int getIntParameter(String name, int defaultValue) {
        Object value = getParameter(name);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    @Override
    public long getLongParameter(String name, long defaultValue) {
        Object value = getParameter(name);
        return value instanceof Long ? (Long) value : defaultValue;
    }
}
