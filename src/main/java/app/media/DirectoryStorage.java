package app.media;

import java.io.File;
import java.io.IOException;

/**
 * The files of the image disk cache: one file per resource id, in image_cache under the base directory.
 */
public final class DirectoryStorage {
    public final ValueSupplier2<File> baseDirectory;

    public DirectoryStorage(ValueSupplier2<File> baseDirectory, DeviceModel clock) {
        this.baseDirectory = baseDirectory;
    }

    public File getDirectory() {
        return new File(baseDirectory.get(), "image_cache");
    }

    public File getFile(String resourceId) {
        return new File(getDirectory(), resourceId + ".cnt");
    }

    /** Deletes the entry's file; returns the bytes freed. */
    public long remove(String resourceId) throws IOException {
        File file = getFile(resourceId);
        long size = file.length();
        if (file.exists() && !file.delete()) {
            throw new IOException("could not delete " + file);
        }
        return size;
    }
}
