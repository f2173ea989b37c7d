package app.media;

import com.aldetro.camera.aldetro_camera.R;

public final class CameraStartCallback implements CameraDevice2.Result {

    public final CameraSession session;

    public CameraStartCallback(CameraSession session) {
        this.session = session;
    }

    /**
     * Casts the session listener to CameraSessionHolder; any other listener type throws
     * ClassCastException here.
     */
    @Override
    public final void onCameraStartFailed() {
        ((CameraSessionHolder) this.session.listener).owner.view.showError(
                null, R.string.failed_to_start_camera_preview);
    }
}
