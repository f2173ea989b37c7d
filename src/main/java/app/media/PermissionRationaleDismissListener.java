package app.media;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.aldetro.screendetector.ScreenTrackerFragment;

/**
 * Once the location rationale is dismissed, asks for the permissions it explained (request 910,
 * which ScreenTrackerFragment.onRequestPermissionsResult handles).
 */
public final class PermissionRationaleDismissListener implements DialogInterface.OnDismissListener {
    public final ScreenTrackerFragment fragment;
    public final String[] permissions;

    public PermissionRationaleDismissListener(ScreenTrackerFragment fragment, String[] permissions) {
        this.fragment = fragment;
        this.permissions = permissions;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ActivityCompat.requestPermissions(fragment.activity, permissions, 910);
    }
}
