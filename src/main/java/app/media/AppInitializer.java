package app.media;

import android.content.Context;

/**
 * Hooks the gimbal screens call before they take the gimbal's bytes (init from the MT control
 * and firmware screens, initialize from the Velronor settings screens). The calls stand where the
 * app loads its parser classes; they keep no state and do nothing more. It also names the
 * FileProvider authority the album shares its files under.
 */
public final class AppInitializer {
    /**
     * The authority of the app's FileProvider, which shares the album's files.
     */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static void init() {
    }

    public static void initialize() {
    }
}
