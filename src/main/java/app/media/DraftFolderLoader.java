/*
 * Turns a draft into a chained Observable that first creates the draft's folder tree and then runs
 * a fixed sequence of mapping stages over it. apply checks the draft and the folder path, builds
 * the root directory with its videos, filters, stickers, musics and audios subdirectories, and
 * returns the chain.
 */
package app.media;

import com.aldetro.svplayer.data.Draft;

import java.io.File;
import java.util.ArrayList;

public final  class DraftFolderLoader implements Transformer2 {
     public final Draft draft;
     public final String draftFolder;
    public final DraftSaver.ProgressListener listener;

    public DraftFolderLoader(Draft draft, String draftFolder,
                              DraftSaver.ProgressListener listener) {
        this.draft = draft;
        this.draftFolder = draftFolder;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object obj) {
        Draft repoResult = (Draft) obj;
        // A draft without video items is rejected before any directory is built, so callers get an
        // IllegalStateException instead of an empty folder tree.
        if (MediaUtils.isNullOrEmpty(this.draft.getVideoItems())) {
            StringBuilder append = new StringBuilder().append("video in draft is null :");
            Draft draft = this.draft;
            throw new IllegalStateException(append.append(draft).toString());
        }
        String draftFolder = this.draftFolder;
        // A null or empty folder path skips this block and reaches the exception at the end of the
        // method.
        if (draftFolder != null && draftFolder.length() != 0) {
            ArrayList<File> dirs = new ArrayList<>();
            File rootDir = new File(this.draftFolder);
            File videosDir = new File(this.draftFolder, "videos");
            File filtersDir = new File(this.draftFolder, "filters");
            File stickersDir = new File(this.draftFolder, "stickers");
            File musicsDir = new File(this.draftFolder, "musics");
            File audiosDir = new File(this.draftFolder, "audios");
            dirs.add(rootDir);
            dirs.add(videosDir);
            dirs.add(videosDir);
            dirs.add(filtersDir);
            dirs.add(stickersDir);
            dirs.add(musicsDir);
            dirs.add(audiosDir);
            // Directory creation heads the chain, so each later stage runs after the folders
            // exist; every stage is given the same draft and progress listener.
            Observable createDirs = Observable.fromCallable(new DirectoryCreator(dirs));
            Draft savedDraft = this.draft;
            DraftSaver.ProgressListener progressListener = this.listener;
            // The root directory is used twice at the end, with flag 1 for the file mover and 0
            // for the directory mover, after the subfolder stages.
            return createDirs.map(new DraftFileMover(videosDir, savedDraft, progressListener, 0)).map(new DraftResourceExporter(filtersDir, stickersDir, savedDraft, progressListener)).map(new DraftDirMover(musicsDir, 1, savedDraft, progressListener)).map(new RecordMover(audiosDir, savedDraft, progressListener)).map(new DraftFileMover(rootDir, savedDraft, progressListener, 1)).map(new DraftDirMover(rootDir, 0, savedDraft, progressListener)).map(new ViewCallbackAdapter(savedDraft, 9));
        }
        throw new IllegalStateException("draftFolder is null");
    }
}
