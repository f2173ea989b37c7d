/*
 * Decides whether an offered update applies by comparing its versionCode with the installed app's.
 */
package app.media;

import android.content.Context;

public final class VersionChecker {
    public final boolean isUpdateRequired(UpdateInfo info) {
        int currentVersion = 0;
        Context context = ActivityTracker.instance.appContext;
        try {
            // If the lookup fails, the current version stays 0, so any positive offered code
            // counts as newer.
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info.versionCode > currentVersion) {
            // A newer version is required when forced, or when its code as a string is not in the
            // ignore list.
            if (info.forced || !VersionIgnoreList.get().contains(String.valueOf(info.versionCode))) {
                return true;
            }
            return false;
        }
        return false;
    }
}
