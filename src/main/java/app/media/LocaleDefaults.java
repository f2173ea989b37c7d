/*
 * Exposes a constant flags value of zero, set at class initialization.
 */
package app.media;

import java.util.Locale;

public final class LocaleDefaults {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        Locale locale = Locale.ENGLISH;
    }
}
