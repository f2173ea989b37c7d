/*
 * Shares a single "mm:ss" SimpleDateFormat. That class keeps mutable state, so callers on several
 * threads must synchronize on it.
 */
package app.media;

import java.text.SimpleDateFormat;

public final class DurationFormats {

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
}
