/*
 * Handles a settings dialog's callbacks for a camera view controller. A text change sets the flash
 * mode on the host's activity, and the checked toggle tints an icon and shows or hides views.
 */
package app.media;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.SettingView;

public final class SettingsCallback implements SettingView.DialogClickListener {
    public final CameraViewController host;

    public SettingsCallback(CameraViewController cameraPreviewController) {
        this.host = cameraPreviewController;
    }

    public final void onTextChanged(String flashMode) {
        this.host.activityRef.get().setFlashMode(flashMode);
    }

    public final void onCheckedChanged(boolean isChecked) {
        int iconVisibility;
        // Color 0 is fully transparent, so an unchecked toggle leaves the icon effectively
        // untinted.
        this.host.settingNewIcon.setColorFilter(isChecked ? ContextCompat.getColor(this.host.appContext, R.color.app_basis) : 0);
        // Checked hides the view and unchecked shows it.
        this.host.settingHiddenView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        // The hidden icon follows the toggle only while mirroring is off; otherwise its visibility
        // is left as it is.
        if (!CameraParams.mirrorEnabled) {
            if (isChecked) {
                iconVisibility = View.GONE;
            } else {
                iconVisibility = View.VISIBLE;
            }
            this.host.settingHiddenIcon.setVisibility(iconVisibility);
        }
        // Only in time-lapse mode: the time-lapse panel is dismissed on check and shown again on
        // uncheck.
        if (CameraParams.autoFocus == CaptureMode.TimeLapse) {
            if (isChecked) {
                this.host.timeLapseView.dismiss();
            } else {
                this.host.timeLapseView.show();
            }
        }
    }
}
