/*
 * Exposes three Charset constants, each looked up by its standard name once, when the class loads.
 */
package app.media;

import java.nio.charset.Charset;

public final class Charsets {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final Charset US_ASCII = Charset.forName("US-ASCII");

    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
}
