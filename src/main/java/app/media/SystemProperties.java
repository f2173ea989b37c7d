package app.media;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties.get, a hidden API) by reflection.
 */
public final class SystemProperties {
    public static SystemProperties instance;
    public Method getter;

    public static SystemProperties getInstance() {
        if (instance == null) {
            instance = new SystemProperties();
        }
        return instance;
    }

    /**
     * Gives the property's value, "" when it is not set, or null when the lookup fails.
     */
    public final String get(String key) {
        try {
            if (getter == null) {
                getter = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            }
            return (String) getter.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
