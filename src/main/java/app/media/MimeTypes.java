/*
 * Maps file extensions to MIME types; mkv is the only entry.
 */
package app.media;

import java.util.Map;

public final class MimeTypes {

    public static final Map<String, String> mimeTypes = ImmutableMaps.of(
            "mkv", "video/x-matroska"
    );

}
