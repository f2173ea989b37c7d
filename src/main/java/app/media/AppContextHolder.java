package app.media;

import android.content.Context;

/**
 * Carries a context to ActionRunnable's kind 19, which restarts the app (AppIdProvider) from
 * its application context.
 */
public final class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
