/*
 * run deletes matching files only when directory names an existing directory and pattern is
 * non-empty. It lists the entries accepted by a NameFilter built from matchPrefix and pattern, and
 * deletes each one that is a regular file. The fields must be set before run, or it does nothing.
 */
package app.media;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

// Deletes the files in a directory whose names start or end with the given pattern.
public final class FileCleaner implements Runnable {

    public String directory;
    public boolean matchPrefix;
    public String pattern;

    public final class NameFilter implements FilenameFilter {
        public String affix;
        public boolean prefixMatch;

        @Override
        public final boolean accept(File file, String name) {
            return this.prefixMatch ? name.startsWith(this.affix) : name.endsWith(this.affix);
        }
    }

    @Override
    public final void run() {
        File file;
        // An empty pattern would match every name, since startsWith and endsWith accept the empty
        // string, so it is rejected before listing.
        if (!TextUtils.isEmpty(this.directory) && (file = new File(this.directory)).exists() && file.isDirectory() && !TextUtils.isEmpty(this.pattern)) {
            NameFilter nameFilter = new NameFilter();
            nameFilter.prefixMatch = this.matchPrefix;
            nameFilter.affix = this.pattern;
            File[] files = file.listFiles(nameFilter);
            if (files != null && files.length > 0) {
                for (File child : files) {
                    // The isFile check keeps subdirectories whose names match from being passed to
                    // delete.
                    if (child.isFile() && child.exists()) {
                        child.delete();
                    }
                }
            }
        }
    }
}
