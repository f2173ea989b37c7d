/*
 * Holds one platform implementation, loaded once in the static initializer; any failure while
 * loading leaves instance null, so callers must check for null.
 */
package app.media;

public abstract class PlatformBridge {
    public static final PlatformBridge instance;

    public abstract Boolean canRead(Resource resource);

    public abstract Boolean canWrite(Resource resource);

    public abstract FullName createRequest(ParameterInfo resourceLike);

    static {
        PlatformBridge initial;
        try {
            initial = BridgeLoader.loadImplementation(AndroidBridgeImpl.class, false);
        } catch (Throwable e) {
            initial = null;
        }

        instance = initial;
    }
}
