package app.media;

import com.aldetro.camera.aldetro_camera.R;

public final class CameraStartCallback implements CameraDevice2.Result {

    public final CameraSession session;

    public CameraStartCallback(CameraSession session) {
        this.session = session;
    }

    /** The camera could not be opened: the preview's message says so. */
    @Override
    public final void onError() {
        this.session.showToast(null, R.string.failed_to_start_camera_preview);
    }
}
