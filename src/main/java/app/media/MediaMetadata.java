/*
 * Holds a string-to-string metadata map and renders it as a multi-line debug string; toString
 * needs the map set.
 */
package app.media;

import java.util.HashMap;

public final class MediaMetadata {
    public HashMap<String, String> parcelMetadata;

    @Override
    public final String toString() {
        return "MediaMetadata{ \nmParcelMetadata = "
                + parcelMetadata.toString()
                + "\n"
                + "}";
    }
}
