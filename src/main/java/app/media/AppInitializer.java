package app.media;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * App-wide hooks: the application MyApplication hands over at start, the permission settings
 * page, and the calls the gimbal screens make before they take the gimbal's bytes (init from the MT
 * control and firmware screens, initialize from the Velronor settings screens), which stand where
 * the app loads its parser classes and do nothing more. It also names the FileProvider authority the
 * album shares its files under.
 */
public final class AppInitializer {
    /** The running application and its callback, which MyApplication.onCreate hands over. */
    public static Application application;
    public static EmptyMarker5 callback;
    /** Set only to have locale changes logged (LocaleChangeListener asks before it formats them). */
    public static Object logger;

    /**
     * Where the user grants permissions the system no longer asks for: the app's own settings
     * page, whichever permissions are listed.
     */
    public static Intent buildPermissionIntent(Context context, List permissions) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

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
