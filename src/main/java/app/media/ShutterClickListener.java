package app.media;

import android.view.View;

/**
 * The preview's other buttons, told apart by number: 0 the album, 1 the resolution panel, 2 the
 * photo/video switcher, 3 pausing the recording, 4 object tracking, 5 the panorama tip's OK.
 */
public final class ShutterClickListener implements View.OnClickListener {
    public final int action;
    public final CameraControls controller;

    public ShutterClickListener(CameraViewController instance, int actionType) {
        action = actionType;
        controller = instance;
    }

    @Override
    public final void onClick(View view) {
        CameraControls.CameraCallback cb = controller.cameraCallback;
        switch (action) {
            case 0:
                controller.openPlaybackActivity();
                break;
            case 1:
                if (controller.resolutionView.isShowing()) {
                    controller.resolutionView.dismiss();
                } else {
                    controller.hideAllPopups();
                    controller.resolutionView.show();
                }
                break;
            case 2:
                if (cb != null) {
                    cb.onCameraAction();
                }
                break;
            case 3:
                CameraSession session = controller.activityRef.get().cameraController.session;
                session.setRecordingPaused(!session.isPaused());
                view.setSelected(session.isPaused());
                break;
            case 4:
                if (cb != null) {
                    cb.onObjectStart();
                }
                break;
            default:
                controller.setPanoramaTipVisible(false);
                break;
        }
    }
}
