package app.media;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a list of permissions and reports to a ListCallback: onListRefreshed with the granted
 * ones (true when all were granted), onListLoaded with the denied ones (true when the system will
 * not ask again). Permissions already held are reported at once without a prompt.
 */
public final class PermissionRequest {
    public final FragmentActivity activity;
    public final ArrayList<String> permissions = new ArrayList<>();

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest permissions(List<String> list) {
        for (String permission : list) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public void request(ListCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : this.permissions) {
            if (ContextCompat.checkSelfPermission(this.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onListRefreshed(new ArrayList<>(this.permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.requested = this.permissions;
        Bundle args = new Bundle();
        args.putStringArrayList("permissions", missing);
        fragment.setArguments(args);
        this.activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionRequest").commitAllowingStateLoss();
    }

    /**
     * Headless fragment that carries one system prompt and removes itself when answered.
     */
    public static final class RequestFragment extends Fragment {
        public ListCallback callback;
        public List<String> requested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (this.callback == null) {
                // Recreated by the system without its caller: nothing to report to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            ArrayList<String> missing = requireArguments().getStringArrayList("permissions");
            requestPermissions(missing.toArray(new String[0]), 1025);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> denied = new ArrayList<>();
            for (String permission : this.requested) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            boolean never = false;
            for (String permission : denied) {
                never |= !shouldShowRequestPermissionRationale(permission);
            }
            ListCallback cb = this.callback;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                cb.onListRefreshed(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                cb.onListLoaded(denied, never);
            }
        }
    }
}
