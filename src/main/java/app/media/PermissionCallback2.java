/*
 * Turns permission list results into an onRequestPermissionsResult call on the fragment's host,
 * using the stored request code and permissions. A refresh with all set reports every permission
 * as granted; any other refresh reports nothing. A load marks each permission listed in
 * deniedPermissions as denied and the rest as granted. Both paths do nothing when the host is no
 * longer added.
 */
package app.media;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionCallback2
        implements ListCallback {
    public final PermissionFragment fragment;
    public final ArrayList deniedPermissions;
    public final List permissions;
    public final int requestCode;

    public PermissionCallback2(PermissionFragment fragment, List permissions, int requestCode, ArrayList deniedPermissions) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.deniedPermissions = deniedPermissions;
    }

    @Override
    public final void onListRefreshed(@NonNull ArrayList list, boolean all) {
        if (all) {
            PermissionFragment permissionFragment = this.fragment;
            if (permissionFragment.host.isAdded()) {
                List requested = this.permissions;
                int[] results = new int[requested.size()];
                // 0 is PackageManager.PERMISSION_GRANTED, so every entry reads as granted.
                Arrays.fill(results, 0);
                String[] names = (String[]) requested.toArray(new String[0]);
                permissionFragment.host.onRequestPermissionsResult(this.requestCode, names, results);
            }
        }

    }

    @Override
    public final void onListLoaded(@NonNull ArrayList list, boolean never) {
        PermissionFragment permissionFragment = this.fragment;
        if (permissionFragment.host.isAdded()) {
            List requested = this.permissions;
            int[] results = new int[requested.size()];
            int index = 0;

            for (int size = requested.size(); index < size; ++index) {
                String permission = (String) requested.get(index);
                boolean denied;
                if (AppUtils.collectionContains(this.deniedPermissions, permission)) {
                    denied = true;
                } else {
                    denied = false;
                }

                // -1 is PERMISSION_DENIED; for permissions [A, B] with B denied, the results are
                // [0, -1].
                results[index] = denied ? -1 : 0;
            }

            // The names keep the same order as the results, index by index.
            String[] names = (String[]) requested.toArray(new String[0]);
            permissionFragment.host.onRequestPermissionsResult(this.requestCode, names, results);
        }

    }
}
