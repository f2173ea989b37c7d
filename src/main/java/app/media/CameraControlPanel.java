package app.media;

import android.view.View;

import com.aldetro.activity.camera.CameraActivity;

/**
 * The capture row as a panorama session sets it back when it starts over: the mode, the shutter,
 * the photo/video switch, the album and the tip text, on the screen's current cameraUi.
 */
public final class CameraControlPanel {
    public final CameraActivity activity;

    public CameraControlPanel(CameraActivity activity) {
        this.activity = activity;
    }

    public void showMode(CaptureMode mode, boolean pano) {
        activity.cameraUi.updateModeUi(mode, pano, false);
    }

    public void setShutterEnabled(boolean enabled) {
        activity.cameraUi.takeIcon.setEnabled(enabled);
    }

    public void setSwitchVisible(boolean visible) {
        activity.cameraUi.setPhotoVideoSwitchVisible(visible);
    }

    public void setAlbumVisible(boolean visible) {
        if (activity.cameraUi.albumLayout != null) {
            activity.cameraUi.albumLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setHintText(String text) {
        activity.cameraUi.setPanoramaTipText(text);
    }
}
