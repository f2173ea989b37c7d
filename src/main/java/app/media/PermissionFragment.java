package app.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

/**
 * The fragment permission results are delivered to (host), and the pending result stream of each
 * permission asked for, by name.
 */
public final class PermissionFragment {
    public final Fragment host;
    public final HashMap<String, Object> permissionSubjects = new HashMap<>();

    public PermissionFragment(Fragment host) {
        this.host = host;
    }

    public final FragmentActivity getActivity() {
        return host.getActivity();
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        host.requestPermissions(permissions, requestCode);
    }
}
