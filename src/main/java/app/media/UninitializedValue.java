package app.media;

/**
 * The animated-image extension of the image pipeline: built once by reflection, then shared by
 * every ComponentFactory.
 */
public final class UninitializedValue {
    public static boolean extensionLoaded;
    public static BitmapFactoryProvider extensionFactory;
}
