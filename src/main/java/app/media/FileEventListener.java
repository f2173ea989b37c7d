/*
 * Callbacks that receive the File that was created, deleted or changed.
 */
package app.media;

import java.io.File;

public interface FileEventListener {
    void onFileCreated(File createdFile);
    void onFileDeleted(File deletedFile);
    void onFileChanged(File changedFile);
}
