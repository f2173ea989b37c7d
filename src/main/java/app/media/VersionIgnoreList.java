package app.media;

import java.util.HashSet;
import java.util.Set;

/**
 * The version codes the user chose to ignore, kept in the update preferences.
 */
public final class VersionIgnoreList {

    public static Set<String> get() {
        return ActivityTracker.instance.appContext.getSharedPreferences("update_preference", 0)
                .getStringSet("ignoreVersions", new HashSet<String>());
    }
}
