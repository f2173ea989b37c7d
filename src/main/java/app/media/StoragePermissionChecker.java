/*
 * Decides whether the app may read shared storage, choosing which permission to test from both the
 * device's SDK level and the app's targetSdkVersion.
 */
package app.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class StoragePermissionChecker extends BaseTask2 {
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean hasStoragePermission(@NonNull Context context) {
        // Both the device level and the target level must qualify. A device on 33 running an app
        // that targets 31 falls to the READ_EXTERNAL_STORAGE branch. In the two newer branches,
        // all-files access through checkPermission also counts.
        if (SdkVersions.isTiramisuOrLater() && context.getApplicationInfo().targetSdkVersion >= 33) {
            return context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ||
                    checkPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        }
        if (SdkVersions.isROrLater() && context.getApplicationInfo().targetSdkVersion >= 30) {
            return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                    checkPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        }
        // Older devices, or apps targeting below 30, rely on AppUtils for READ_EXTERNAL_STORAGE.
        return AppUtils.hasSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        throw null;
    }
}
