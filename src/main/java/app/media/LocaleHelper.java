/*
 * Resolves the app's Locale from the language_setting preferences the first time it is needed and
 * caches it in a static field for every later call.
 */
package app.media;

import android.content.Context;

import java.util.Locale;

public final class LocaleHelper {

    public static Locale locale;

    public static Locale getLocale(Context context) {

        // Preferences are read only while the cache is null. Later preference changes have no
        // effect until locale is set back to null.
        if (locale == null) {
            String lan = context.getSharedPreferences("language_setting", Context.MODE_PRIVATE).getString("key_language", null);
            String country = context.getSharedPreferences("language_setting", Context.MODE_PRIVATE).getString("key_country", "");
            // A missing or empty language falls back to the device default. A missing country
            // becomes empty, so language "en" alone gives new Locale("en", "").
            if (lan == null || "".equals(lan)) {
                locale = Locale.getDefault();
            } else {
                locale = new Locale(lan, country);
            }
        }

        return locale;
    }


}
