package support.data.lib.app.common;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;

import app.media.PermissionResult;
import app.media.PublishSubject;

/**
 * The headless "RxPermissions" fragment the permission requests go through (PermissionHelper.fragment): the
 * pending result stream of each permission asked for, by name, and the system's answer to request 42 fed into them.
 */
public final class RxPermissionFragment extends Fragment {
    public final HashMap<String, Object> permissionSubjects = new HashMap<>();

    public RxPermissionFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 42) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<PermissionResult> subject = (PublishSubject<PermissionResult>) permissionSubjects.remove(permissions[i]);
            if (subject == null) {
                return;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new PermissionResult(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
