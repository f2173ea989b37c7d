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

    public final void onTextChanged(String str) {
        this.host.activityRef.get().setFlashMode(str);
    }

    public final void onCheckedChanged(boolean z) {
        int i;
        // Checked tints the settings icon with the app colour; unchecked clears the filter with 0.
        this.host.settingNewIcon.setColorFilter(z ? ContextCompat.getColor(this.host.appContext, R.color.app_basis) : 0);
        // Checked hides the view and unchecked shows it.
        this.host.settingHiddenView.setVisibility(z ? View.GONE : View.VISIBLE);
        // The hidden icon is toggled only when mirroring is off.
        if (!CameraParams.mirrorEnabled) {
            if (z) {
                i = 8;
            } else {
                i = 0;
            }
            this.host.settingHiddenIcon.setVisibility(i);
        }
        // In time-lapse mode the popup follows the same toggle: dismissed when checked, shown
        // otherwise.
        if (CameraParams.autoFocus == CaptureMode.TimeLapse) {
            if (z) {
                this.host.timeLapseView.dismiss();
            } else {
                this.host.timeLapseView.show();
            }
        }
    }
}
