/*
 * Asks Android for runtime permissions on behalf of the wrapped AppCompatActivity. onMessage
 * passes the permissions and request code to ActivityCompat.requestPermissions.
 */
package app.media;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public final class PermissionRequester extends ResultHandler<AppCompatActivity> {

    @Override
    public final void onMessage(int requestCode, @NonNull String... permissions) {
        ActivityCompat.requestPermissions(this.value, permissions, requestCode);
    }

    public PermissionRequester(AppCompatActivity activity) {
        super(activity);
    }
}
