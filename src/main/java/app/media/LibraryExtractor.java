package app.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds a native library inside the app's apks, so it can be copied out when the system did not
 * install it.
 */
public final class LibraryExtractor {

    /**
     * An open apk and the library's entry in it; the caller closes the zip.
     */
    public static final class Entry {
        public final ZipFile zipFile;
        public final ZipEntry offset;

        public Entry(ZipFile zipFile, ZipEntry offset) {
            this.zipFile = zipFile;
            this.offset = offset;
        }
    }

    /**
     * Looks in the base apk and each split apk for lib/ABI/library, the ABIs in the given order;
     * null when none holds it. An apk that will not open after five tries is skipped.
     */
    public static Entry findEntry(Context context, String[] abis, String library, GifLibraryLoader loader) {
        ApplicationInfo info = context.getApplicationInfo();
        ArrayList<String> apks = new ArrayList<>();
        apks.add(info.sourceDir);
        if (info.splitSourceDirs != null) {
            Collections.addAll(apks, info.splitSourceDirs);
        }
        for (String apk : apks) {
            ZipFile zipFile = null;
            for (int tries = 0; tries < 5 && zipFile == null; tries++) {
                try {
                    zipFile = new ZipFile(new File(apk), ZipFile.OPEN_READ);
                } catch (IOException ignored) {
                }
            }
            if (zipFile == null) {
                continue;
            }
            for (String abi : abis) {
                String path = "lib" + File.separatorChar + abi + File.separatorChar + library;
                GifLibraryLoader.logFormat("Looking for %s in APK %s...", path, apk);
                ZipEntry entry = zipFile.getEntry(path);
                if (entry != null) {
                    return new Entry(zipFile, entry);
                }
            }
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
