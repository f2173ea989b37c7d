/*
 * Map or set key whose equality and hash come entirely from the wrapped File; a null file makes
 * both equals and hashCode throw.
 */
package app.media;

import java.io.File;

public final class FileKey {
    public final File file;

    public FileKey(File file) {
        this.file = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FileKey)) return false;
        FileKey fileKey = (FileKey) obj;
        return file.equals(fileKey.file);
    }

    @Override
    public final int hashCode() {
        return file.hashCode();
    }
}
