package app.media;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The version codes the user chose to ignore, kept in the update preferences.
 */
public final class VersionIgnoreList {

    public static Set<String> get() {
        return ActivityTracker.instance.appContext.getSharedPreferences("update_preference", Context.MODE_PRIVATE)
                .getStringSet("ignoreVersions", new HashSet<String>());
    }
}
