/*
 * Handles the camera settings dialog's callbacks for its owning CameraViewController. It writes
 * grid, stabilization and white balance choices to preferences and the camera controller, switches
 * the scene mode for HDR, and applies the dialog's open state to the owner's icon tint, take row
 * and bars.
 */
package app.media;

import android.content.SharedPreferences;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CameraSettingView;

public final class SettingsListener implements CameraSettingView.DialogClickListener {

    public final CameraViewController owner;

    public SettingsListener(CameraViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onGridChanged(int which) {
        // which indexes the preference_grid_values array, so an out-of-range value throws before
        // anything is saved; after saving, applyEffect(null) is called on the activity.
        String[] array = owner.appContext.getResources().getStringArray(R.array.preference_grid_values);
        PrefsHelper.getInstance(owner.appContext);
        PrefsHelper.putString("preference_grid", array[which]);
        owner.activityRef.get().applyEffect(null);
    }

    @Override
    public void onHdrToggled(boolean enabled) {
        CameraActivity activity;
        if (enabled) {
            activity = owner.activityRef.get();
            // Turning HDR on applies it only if the camera offers an "hdr" scene mode.
            // Turning it off always applies "auto".
            if (activity.cameraController.session.supportedSceneModes.contains("hdr")) {
                activity.cameraController.settings.setSceneMode("hdr");
            }
        } else {
            activity = owner.activityRef.get();
            activity.cameraController.settings.setSceneMode("auto");
        }
    }

    @Override
    public void onStabilizationToggled() {
        CameraActivity activity = owner.activityRef.get();
        activity.saveBooleanPref("preference_video_stabilization", true);
        activity.applyEffect(null);
    }

    @Override
    public void onMuteToggled(boolean muted) {
        if (owner.settingIcon != null) {
            owner.settingIcon.setColorFilter(muted ? ContextCompat.getColor(owner.appContext, R.color.app_basis) : 0);
        }
        // true ^ muted equals !muted, so the take row is shown exactly when muted is false;
        // scanBleLayout is used here without a null check.
        boolean enabled = true ^ muted;
        owner.setControlsEnabled(enabled);
        owner.scanBleLayout.setVisibility(muted ? View.GONE : View.VISIBLE);
        if (MyApplication.isExtraIconsEnabled()) {
            if (owner.rightPreviewLayout != null) {
                owner.rightPreviewLayout.setVisibility(muted ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onWhiteBalanceChanged(int index) {
        // index must be valid for the camera's white balance list, or get() throws.
        String value = owner.activityRef.get()
            .cameraController.session.whiteBalanceList.get(index);
        CameraActivity activity = owner.activityRef.get();
        activity.setWhiteBalance(value);

        // The value is applied to the activity first, then stored under preference_white_balance
        // with apply, which writes the change asynchronously.
        SharedPreferences.Editor editor = activity.cameraController.settings.preferences.edit();
        editor.putString("preference_white_balance", value);
        editor.apply();
        // The chosen index is kept in CameraParams.exposureScale only after the value has been
        // applied and saved.
        CameraParams.exposureScale = index;
    }
}
