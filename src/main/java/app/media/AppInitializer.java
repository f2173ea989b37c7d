package app.media;

/**
 * Hooks the gimbal screens call before they take the gimbal's bytes (init from the MT control
 * and firmware screens, initialize from the Velronor settings screens). The calls stand where the
 * app loads its parser classes; they keep no state and do nothing more.
 */
public final class AppInitializer {
    public static void init() {
    }

    public static void initialize() {
    }
}
