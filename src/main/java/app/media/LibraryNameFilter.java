package app.media;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name starts with the mapped library name, e.g. libfoo.so and its older
 * copies.
 */
public final class LibraryNameFilter implements FilenameFilter {
    public final String name;

    public LibraryNameFilter(String name) {
        this.name = name;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.startsWith(name);
    }
}
