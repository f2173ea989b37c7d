package app.media;

import java.nio.charset.Charset;

public final class Charsets2 {
    public static final Charset primaryCharset;
    public static final Charset secondaryCharset;

    static {
        // Primary is the MIME default, US-ASCII; secondary is the UTF-8 that RFC 6532 headers
        // (ListSerializer) are written in.
        Charset charset = Charsets.US_ASCII;
        primaryCharset = charset;
        Charset charset2 = Charsets.UTF_8;
        secondaryCharset = charset2;
    }
}
