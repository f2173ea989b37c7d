package app.media;

import com.aldetro.camera.aldetro_camera.R;

/**
 * 打开相机错误回调
 **/
public final class CameraErrorCallback implements CameraDevice2.Result {

    public final CameraSession presenter;

    public CameraErrorCallback(CameraSession presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError() {
        CameraSession cameraPresenter = this.presenter;
        // Acts only while a camera is held, so repeated errors show the message once.
        if (cameraPresenter.cameraDevice != null) {
            cameraPresenter.cameraDevice = null;
            cameraPresenter.openState = CameraSession.CameraOpenState.CAMERAOPENSTATE_CLOSED;
            cameraPresenter.showToast(null, R.string.camera_error);
        }
    }
}
