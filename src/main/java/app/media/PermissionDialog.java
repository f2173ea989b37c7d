/*
 * Shows a rationale dialog for one of four permission groups and requests those permissions once
 * the dialog is dismissed. It uses the activity held by the AppComponents passed to the
 * constructor.
 */
package app.media;

import android.annotation.TargetApi;
import android.app.AlertDialog;

import androidx.core.app.ActivityCompat;

import com.aldetro.camera.aldetro_camera.R;

public final class PermissionDialog {
    public long locationRequestTime;
    public boolean cameraRequested;
    public long cameraRequestTime;
    public boolean storageRequested;
    public boolean audioRequested;
    public long storageRequestTime;
    public long audioRequestTime;
    public boolean locationRequested;
    public final AppComponents host;

    public PermissionDialog(AppComponents appComponents) {
        this.host = appComponents;
    }

    @TargetApi(17)
    public final void showRationale(final int requestCode) {
        String[] selectedPermissions = null;
        boolean showRationale = false;
        int rationaleContent = 0;

        switch (requestCode) {
            case 0:
                showRationale = true;
                selectedPermissions = new String[]{"android.permission.CAMERA"};
                rationaleContent = R.string.permission_rationale_camera;
                break;

            case 1:
                rationaleContent = R.string.permission_rationale_storage;
                showRationale = true;
                selectedPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                break;

            case 2:
                rationaleContent = R.string.permission_rationale_record_audio;
                showRationale = true;
                selectedPermissions = new String[]{"android.permission.RECORD_AUDIO"};
                break;

            case 3:
                rationaleContent = R.string.permission_rationale_location;
                showRationale = true;
                selectedPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                break;
        }

        if (showRationale) {
            // Copied into a final local because selectedPermissions is reassigned above and the
            // lambda can only capture an effectively final variable.
            final String[] finalSelectedPermissions = selectedPermissions;
            new AlertDialog.Builder(this.host.activity)
                    .setTitle(R.string.permission_rationale_title)
                    .setMessage(rationaleContent)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(dialog -> ActivityCompat.requestPermissions(host.activity, finalSelectedPermissions, requestCode)).show();
        }
    }
}
