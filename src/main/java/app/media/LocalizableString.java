/*
 * Serializable text that yields a locale-specific form and its unlocalized source form.
 */
package app.media;

import java.io.Serializable;
import java.util.Locale;

public interface LocalizableString extends Serializable {

    String getLocalizedString(Locale locale);

    String getSourceString();

}
