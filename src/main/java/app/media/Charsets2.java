package app.media;

import java.nio.charset.Charset;

public final class Charsets2 {
    public static final Charset primaryCharset;
    public static final Charset secondaryCharset;

    static {
        // Both read CharsetHolder, which is initialised first. Primary is its alternate charset.
        Charset charset = CharsetHolder.ALTERNATE_CHARSET;
        primaryCharset = charset;
        Charset charset2 = CharsetHolder.DEFAULT_CHARSET;
        secondaryCharset = charset2;
    }
}
