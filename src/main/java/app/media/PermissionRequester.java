package app.media;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public final class PermissionRequester extends ResultHandler<AppCompatActivity> {

    /**
     * The message code becomes the request code, so the permission result comes back under the
     * same code.
     */
    @Override
    public final void onMessage(int i, @NonNull String... strArr) {
        ActivityCompat.requestPermissions(this.value, strArr, i);
    }

    public PermissionRequester(AppCompatActivity obj) {
        super(obj);
    }
}
