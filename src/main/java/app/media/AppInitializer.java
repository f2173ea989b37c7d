package app.media;

/**
 * Hooks the gimbal screens call before they take the gimbal's bytes (init from the MT control
 * and firmware screens, initialize from the Velronor settings screens). The calls stand where the
 * app loads its parser classes; they keep no state and do nothing more.
 */
public final class AppInitializer {
    /** The running application and its callback, which MyApplication.onCreate hands over. */
    public static android.app.Application application;
    public static EmptyMarker5 callback;
    /** Set only to have locale changes logged (LocaleChangeListener asks before it formats them). */
    public static Object logger;

    public static void init() {
    }

    public static void initialize() {
    }
}
