/*
 * Dialog click listener that tints the audio icon of the owning CameraUiController.
 */
package app.media;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.SabinetekDialogView;

public final class TintToggleListener implements SabinetekDialogView.ViewClickListener {
    public final void setTintEnabled(boolean isEnabled) {
        // When enabled, the app_basis colour is resolved from the activity in owner.activityRef;
        // when disabled, -1 is passed, which as an ARGB int is opaque white.
        owner.audioIcon.setColorFilter(isEnabled ? ContextCompat.getColor(owner.activityRef.get(), R.color.app_basis) : -1);
    }public final CameraUiController owner;
    public TintToggleListener(final CameraUiController owner) {
        this.owner = owner;
    }}
