/*
 * Reacts to the face dialog's toggle by reshaping the camera screen held by a CameraUiController.
 * With face tracking on it tints the follow icon, disables the other controls and hides the
 * preview layouts, and turning tracking off reverses each of those steps.
 */
package app.media;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CameraFaceView;

/**
 * Updates the camera controls when face mode is toggled.
 */
public final class CameraFaceListener implements CameraFaceView.FaceDialogListener {

    public final CameraUiController owner;

    public CameraFaceListener(CameraUiController owner) {
        this.owner = owner;
    }

    @Override
    public final void onFaceToggled(boolean faceTracking) {
        CameraUiController ctrl = owner;
        // The tint color is resolved against the activity held by activityRef; a transparent
        // filter removes the tint again.
        ctrl.followIcon.setColorFilter(
                faceTracking ? ContextCompat.getColor(ctrl.activityRef.get(), R.color.app_basis) : Color.TRANSPARENT);
        // Controls stay disabled for as long as tracking is on and are re-enabled when it is
        // switched off.
        ctrl.setControlsEnabled(!faceTracking);
        // rightPreviewLayout may be absent. leftPreviewLayout must be present.
        if (ctrl.rightPreviewLayout != null) {
            ctrl.rightPreviewLayout.setVisibility(faceTracking ? View.GONE : View.VISIBLE);
        }
        ctrl.leftPreviewLayout.setVisibility(faceTracking ? View.GONE : View.VISIBLE);
    }
}
