package app.media;

/**
 * The camera controls' listener on the camera-screen state (KeyState.dialogCallback), set by
 * CameraViewController.loadPreferences.
 */
public final class CameraStateListener {
    public final CameraViewController controller;

    public CameraStateListener(CameraViewController controller) {
        this.controller = controller;
    }
}
