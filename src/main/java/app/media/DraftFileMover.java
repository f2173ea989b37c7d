/*
 * Copies a draft's media files into a target directory and points the draft at the copies,
 * reporting progress through a listener. Mode 0 walks every video item and reports values from 0
 * up to below 70. Any other mode copies the optional m4a audio and reports 95. Both modes return
 * true and ignore the argument passed to apply. The draft is changed in place, so its caller sees
 * the new paths once apply returns.
 */
package app.media;

import android.text.TextUtils;

import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svplayer.data.Draft;

import java.io.File;

public final class DraftFileMover implements Transformer2 {

    public final int mode;
    public final File targetDir;
    public final Draft draft;
    public final DraftSaver.ProgressListener progressListener;

    public DraftFileMover(File targetDir, Draft draft, DraftSaver.ProgressListener listener, int mode) {
        this.mode = mode;
        this.targetDir = targetDir;
        this.draft = draft;
        this.progressListener = listener;
    }

    @Override
    public final Object apply(Object obj) {
        int modeValue = mode;
        switch (modeValue) {
            case 0: {
                int i = 0;
                for (Draft currentDraft = draft; i < currentDraft.getVideoItems().size(); currentDraft = draft) {
                    VideoItem videoItem = currentDraft.getVideoItems().get(i);
                    File sourceFile = new File(videoItem.getFilePath());
                    String filename = sourceFile.getName();
                    File currentDir = targetDir;
                    File destFile = new File(currentDir, filename);
                    String pathString = destFile.getAbsolutePath();
                    File pathFile = new File(pathString);
                    String filePathString = videoItem.getFilePath();
                    boolean contentEq = TextUtils.equals(filePathString, pathString);
                    // The copy is skipped when the item already sits at the destination path or a
                    // file of that name already exists there. In both cases the item keeps its old
                    // path; only a copied item is repointed.
                    if (!(contentEq | pathFile.exists())) {
                        String filePath = videoItem.getFilePath();
                        FileUtils2.copyFile(new File(filePath), new File(pathString));
                        videoItem.setFilePath(pathString);
                    }
                    // Progress uses the index before it is incremented. With 4 items the reports
                    // are 0, 17, 35 and 52, so 70 itself is never reported in this loop.
                    double progress = (double) i;
                    double total = (double) draft.getVideoItems().size();
                    double ratio = progress / total;
                    double progressDouble = ratio * (double) 70;
                    int progressInt = (int) progressDouble;
                    progressListener.onProgress(progressInt);
                    i = i + 1;
                }
                return true;
            }
            default:
                Draft currentDraft = draft;
                // A null or empty m4a path skips the copy, but 95 is still reported.
                boolean emptyCheck = TextUtils.isEmpty(currentDraft.getM4a());
                if (!emptyCheck) {
                    String m4aPath = currentDraft.getM4a();
                    File sourceFile = new File(m4aPath);
                    String filename = sourceFile.getName();
                    File currentDir = targetDir;
                    File destFile = new File(currentDir, filename);
                    String pathString = destFile.getAbsolutePath();
                    String sourcePath = currentDraft.getM4a();
                    // Unlike mode 0, the audio is copied without checking whether the destination
                    // exists or equals the source.
                    FileUtils2.copyFile(new File(sourcePath), new File(pathString));
                    currentDraft.setM4a(pathString);
                }
                progressListener.onProgress(95);
                return true;
        }
    }
}
