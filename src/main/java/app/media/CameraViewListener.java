/*
 * Updates the host CameraUiController when the camera view's dialog state changes: a true state
 * tints the filter icon with the app color, disables the other controls and hides the hint and
 * scan icons, while false reverses each of these.
 */
package app.media;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CameraVideoView;

public final class CameraViewListener implements CameraVideoView.OnDialogClickListener {

    public final void onStateChanged(boolean state) {
        host.filterIcon.setColorFilter(state ? ContextCompat.getColor(host.activityRef.get(), R.color.app_basis) : 0);
        host.setControlsEnabled(!state);
        if (host.hintIcon != null) {
            host.hintIcon.setVisibility(state ? 8 : 0);
        }
        if (host.scanBleIcon != null) {
            host.scanBleIcon.setVisibility(state ? 8 : 0);
        }
    }

    public CameraViewListener(CameraUiController cameraUiController) {
        this.host = cameraUiController;
    }

    public final CameraUiController host;
}
