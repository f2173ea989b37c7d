package app.media;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Where the video kit keeps its working files: the app's external "svkit_cache" folder.
 */
public final class PathUtil {
    /** Names files by the time they are made, e.g. capture_20240131_235959.jpg. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    private PathUtil() {
    }

    /** The raw PCM decoded from source. */
    public static String getCachePath(Context context, String source) {
        return new File(context.getExternalFilesDir("svkit_cache"), new File(source).getName() + ".pcm").getAbsolutePath();
    }

    /** A working copy beside path, for a step that can't write over its own input. */
    public static String getTempPath(Context context, String path) {
        return new File(context.getExternalFilesDir("svkit_cache"), "temp_" + new File(path).getName()).getAbsolutePath();
    }
}
