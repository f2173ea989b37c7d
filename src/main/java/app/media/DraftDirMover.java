package app.media;

import android.text.TextUtils;

import com.aldetro.svplayer.data.Draft;
import com.aldetro.svkit.basic.entity.MusicEffectEntity;

import java.io.File;

/**
 * A step of DraftFolderLoader. Mode 1 copies the draft's music files into dir (the musics
 * folder); mode 0 copies its thumbnail into dir (the draft folder). Files already there stay.
 */
public final class DraftDirMover implements Transformer2 {
    public final File dir;
    public final int mode;
    public final Draft draft;
    public final DraftSaver.ProgressListener listener;

    public DraftDirMover(File dir, int mode, Draft draft, DraftSaver.ProgressListener listener) {
        this.dir = dir;
        this.mode = mode;
        this.draft = draft;
        this.listener = listener;
    }

    @Override
    public Object apply(Object value) {
        if (mode == 1) {
            if (draft.getMusicItems() != null) {
                for (MusicEffectEntity music : draft.getMusicItems()) {
                    String target = copy(music.getFilePath());
                    if (target != null) {
                        music.setFilePath(target);
                    }
                }
            }
            listener.onProgress(85);
        } else {
            String target = copy(draft.getThumbFile());
            if (target != null) {
                draft.setThumbFile(target);
            }
            listener.onProgress(100);
        }
        return Boolean.TRUE;
    }

    /** The path in dir the file now has, or null when there is no file to copy. */
    private String copy(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        File target = new File(dir, new File(path).getName());
        if (!TextUtils.equals(path, target.getAbsolutePath()) && !target.exists()) {
            FileUtils2.copyFile(new File(path), target);
        }
        return target.getAbsolutePath();
    }
}
