package app.media;

import android.content.Context;

/**
 * Static helpers the camera panels use to label their entries.
 */
public final class FileUnzipper {
    public static String getString(int resId, Context context) {
        return context.getString(resId);
    }
}
