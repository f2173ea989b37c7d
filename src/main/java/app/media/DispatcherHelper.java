package app.media;

/**
 * The link's scan mode, held once for the app (defaultInstance); AppConfig.onDisconnected puts it
 * back to 0.
 */
public final class DispatcherHelper {
    private static final DispatcherHelper INSTANCE = new DispatcherHelper();

    public int scanMode;

    public static DispatcherHelper defaultInstance() {
        return INSTANCE;
    }
}
