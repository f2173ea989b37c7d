package app.media;

import com.aldetro.photo.base.BaseActivity;

/**
 * Asks the activity for the permissions again, passing along the flag captured at construction.
 */
public final class PermissionRequest2 implements PermissionHelper.RequestAction {
    public final BaseActivity activity;
    public final boolean allowed;

    public PermissionRequest2(BaseActivity activity, boolean allowed) {
        this.activity = activity;
        this.allowed = allowed;
    }

    @Override
    public final void requestPermission() {
        this.activity.requestPermissions(this.allowed);
    }
}
