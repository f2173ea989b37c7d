package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;

/**
 * The permission dialogs of the home screens: whether the required permissions are held or
 * refused for good, the rationale shown before asking again, and the way to the app's system
 * settings once the system no longer asks. One dialog at a time is kept so it can be dismissed.
 */
public final class CameraFacing {
    public AlertDialog dialog;

    public interface PermissionListener {
        void requestPermission();
    }

    public interface PermissionRequester {
        void requestPermission();
    }

    public final boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when a permission is missing and the system would not show its prompt again.
     */
    public final boolean isPermanentlyDenied(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public final void showSettingsDialog(final Activity activity) {
        show(new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_rationale_title)
                .setMessage(R.string.permission_forbidden_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.setting_goto, (d, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)))));
    }

    public final void showSettingsHint(Activity activity) {
        Toast.makeText(activity, R.string.permission_forbidden_tip, Toast.LENGTH_LONG).show();
    }

    public final void showRationaleDialog(Activity activity, final PermissionHelper.RequestAction action) {
        show(new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_rationale_title)
                .setMessage(R.string.permission_rationale_location)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> action.requestPermission()));
    }

    /** After a refusal the rationale is shown again, and its button asks once more. */
    public final void showRetryHint(Activity activity, PermissionHelper.RequestAction action) {
        showRationaleDialog(activity, action);
    }

    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public final void dismissDialogs() {
        dismiss();
    }

    private void show(AlertDialog.Builder builder) {
        dismiss();
        dialog = builder.setCancelable(false).show();
    }
}
