package app.media;

import android.app.ActivityManager;

/**
 * Where the image pipeline sizes its bitmap memory cache from: the app's memory class, read from
 * the activity manager.
 */
public final class MemoryInfoProvider {
    public final ActivityManager activityManager;

    public MemoryInfoProvider(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }
}
