package app.media;

/**
 * Single shared instance whose delegate is always DefaultSettings.INSTANCE.
 */
public final class DefaultHolder implements Marker14 {
    public static final DefaultHolder INSTANCE = new DefaultHolder();

    public final ConfigStore delegate;

    public DefaultHolder() {
        DefaultSettings settings = DefaultSettings.INSTANCE;
        delegate = settings;
    }
}
