package app.media;

/**
 * Holds the headless fragment that permission requests go through, and the value that starts a
 * request stream; RequestAction is the step run once the user agrees to be asked again.
 */
public final class PermissionHelper {
    public static final Object TRIGGER = new Object();
    public PermissionFragment fragment;

    public interface RequestAction {
        void requestPermission();
    }
}
