package app.media;

/**
 * Single shared instance whose delegate is always EnglishReasonPhraseCatalog.INSTANCE.
 */
public final class DefaultHolder implements Marker14 {
    public static final DefaultHolder INSTANCE = new DefaultHolder();

    public final ReasonPhraseCatalog delegate;

    public DefaultHolder() {
        EnglishReasonPhraseCatalog settings = EnglishReasonPhraseCatalog.INSTANCE;
        delegate = settings;
    }
}
