/*
 * Picks a storage root when constructed, external storage if its state is mounted and otherwise
 * the app cache directory, then creates a com.example.ble folder beneath it unless one already
 * exists.
 */
package app.media;

import android.os.Environment;

import com.aldetro.photo.base.MyApplication;

import java.io.File;

public final class AppStorageDir {
    public final String storageRoot;
    public static volatile AppStorageDir instance;

    public AppStorageDir() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            this.storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            this.storageRoot = MyApplication.instance.getCacheDir().getPath();
        }
        File file = new File(this.storageRoot + "/com.example.ble");
        if (file.exists()) {
            return;
        }
        file.mkdirs();
    }
}
