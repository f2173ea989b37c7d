package app.media;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset HTTP text is read and written in when a content type names none (ISO-8859-1).
 */
public final class DefaultCharsets {
    public static final Charset DEFAULT = StandardCharsets.ISO_8859_1;
}
