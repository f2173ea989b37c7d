package app.media;

import support.data.lib.app.common.RxPermissionFragment;

/**
 * Holds the headless fragment that permission requests go through, and the value that starts a
 * request stream; RequestAction is the step run once the user agrees to be asked again.
 */
public final class PermissionHelper {
    public static final Object TRIGGER = new Object();
    public RxPermissionFragment fragment;

    public interface RequestAction {
        void requestPermission();
    }
}
