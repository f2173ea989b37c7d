package app.media;

import java.util.Locale;

/**
 * Message patterns of the number exceptions, in MessageFormat form.
 */
public enum LocalizedMessages implements LocalizableString {
    DIMENSIONS_MISMATCH_SIMPLE("{0} != {1}"),
    ZERO_NOT_ALLOWED("zero not allowed here");

    private final String sourceFormat;

    LocalizedMessages(String sourceFormat) {
        this.sourceFormat = sourceFormat;
    }

    @Override
    public String getSourceString() {
        return sourceFormat;
    }

    @Override
    public String getLocalizedString(Locale locale) {
        return sourceFormat;
    }
}
