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
        // A draft with no video items fails at once, with the draft in the message.
        if (MediaUtils.isNullOrEmpty(this.draft.getVideoItems())) {
            StringBuilder append = new StringBuilder().append("video in draft is null :");
            Draft draft = this.draft;
            throw new IllegalStateException(append.append(draft).toString());
        }
        String draftFolder = this.draftFolder;
        // A null or empty folder falls through to the exception at the end.
        if (draftFolder != null && draftFolder.length() != 0) {
            ArrayList<File> arrayList = new ArrayList<>();
            File file = new File(this.draftFolder);
            File file2 = new File(this.draftFolder, "videos");
            File file3 = new File(this.draftFolder, "filters");
            File file4 = new File(this.draftFolder, "stickers");
            File file5 = new File(this.draftFolder, "musics");
            File file6 = new File(this.draftFolder, "audios");
            arrayList.add(file);
            arrayList.add(file2);
            arrayList.add(file2);
            arrayList.add(file3);
            arrayList.add(file4);
            arrayList.add(file5);
            arrayList.add(file6);
            // All directories are created first; each map step below runs only after the one
            // before it.
            Observable create2 = Observable.fromCallable(new DirectoryCreator(arrayList));
            Draft draft2 = this.draft;
            DraftSaver.ProgressListener progressListener = this.listener;
            // Order: videos, then filters with stickers, musics, audios, then the moves into the
            // draft root, and finally the adapter.
            return create2.map(new DraftFileMover(file2, draft2, progressListener, 0)).map(new DraftResourceExporter(file3, file4, draft2, progressListener)).map(new DraftDirMover(file5, 1, draft2, progressListener)).map(new RecordMover(file6, draft2, progressListener)).map(new DraftFileMover(file, draft2, progressListener, 1)).map(new DraftDirMover(file, 0, draft2, progressListener)).map(new ViewCallbackAdapter(draft2, 9));
        }
        throw new IllegalStateException("draftFolder is null");
    }
}
