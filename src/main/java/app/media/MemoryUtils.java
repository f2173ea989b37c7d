package app.media;

import android.os.Environment;

/**
 * Free-storage check made before a recording starts.
 */
public final class MemoryUtils {
    /**
     * A recording needs at least 100 MB free on external storage.
     */
    public static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

    public static boolean isMemoryEnough() {
        return Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_FREE_BYTES;
    }
}
