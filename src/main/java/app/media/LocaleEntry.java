package app.media;

import java.util.Locale;

/**
 * One row of the language list: its label, its Locale (null follows the system) and whether it is
 * the language in use (pending), which the list marks with a check.
 */
public final class LocaleEntry {
    public final String tag;
    public final Locale locale;
    public boolean pending;

    public LocaleEntry(String tag, Locale locale) {
        this.tag = tag;
        this.locale = locale;
        this.pending = locale != null && locale.equals(LocaleHelper.locale);
    }
}
