package app.media;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Makes the draft's folders (DraftFolderLoader) before its copy steps run, and hands the list on.
 */
public final class DirectoryCreator implements Callable<List<File>> {
    public final List<File> dirs;

    public DirectoryCreator(List<File> dirs) {
        this.dirs = dirs;
    }

    @Override
    public final List<File> call() {
        for (File dir : dirs) {
            dir.mkdirs();
        }
        return dirs;
    }
}
