/*
 * Asks the callback's owning camera activity for the stored permissions, by copying the list into
 * a String array, wrapping it as the single element of a String[][] and passing it with false to
 * the activity's static requestPermissions.
 */
package app.media;

import com.aldetro.activity.camera.CameraActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionRequester2 implements CameraFacing.PermissionListener {
    public final PermissionCallback callback;
    public final List permissions;

    public PermissionRequester2(PermissionCallback callback, ArrayList permissions) {
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public void requestPermission() {
        CameraActivity activity = this.callback.owner;
        String[][] strings = new String[1][];
        List list = this.permissions;
        strings[0] = (String[]) list.toArray(new String[list.size()]);
        CameraActivity.requestPermissions(activity, false, strings);
    }
}
