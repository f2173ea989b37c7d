/*
 * Writes a bitmap as a PNG file into the directory named by the public cacheDir field, creating
 * that directory when missing. The file name is the key's hashCode plus a .tmp suffix, so two keys
 * with equal hash codes write to the same file. cacheDir must be set before saveBitmap runs.
 */
package app.media;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapFileCache implements BitmapCache {
    public String cacheDir;

    @Override // app.media.BitmapCache
    public final synchronized void saveBitmap(String key, Bitmap bitmap) throws FileNotFoundException {
        // If cacheDir is null, the File constructor throws NullPointerException here.
        File cacheDirectory = new File(this.cacheDir);
        // When the directory is absent and mkdirs fails, the method returns without writing
        // anything and without reporting it.
        if (cacheDirectory.exists() || (!cacheDirectory.exists() && cacheDirectory.mkdirs())) {
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(new File(cacheDirectory, String.valueOf(key.hashCode()) + ".tmp")), 32768);
            try {
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // The stream is closed before the original throwable is rethrown; a failure while
                // closing is only printed.
                throw th;
            }
        }
    }
}
