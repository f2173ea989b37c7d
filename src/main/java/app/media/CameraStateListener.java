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

    /**
     * The phone turned and the screen published this angle: the controls turn to it from their last
     * one (touchY, kept by applyViewRotation), and the side panels are placed for it.
     */
    public void onRotationChanged(int angle) {
        controller.applyViewRotation(controller.touchY, angle);
        controller.layoutOrientation = angle;
        controller.updateRotatedLayouts();
    }
}
