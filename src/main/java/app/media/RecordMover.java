/*
 * A post-save step that moves each recording of a draft into outputDir under the same file name
 * and points the recording entity at its new path. It then reports 90 percent progress and returns
 * TRUE.
 */
package app.media;

import android.text.TextUtils;

import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svplayer.data.Draft;

import java.io.File;

/**
 * 录音文件转移器。
 */
public final class RecordMover implements Transformer2 {

    public final Draft draft;

    public final File outputDir;

    public final DraftSaver.ProgressListener callback;

    public RecordMover(File outputDir, Draft draft, DraftSaver.ProgressListener callback) {
        this.outputDir = outputDir;
        this.draft = draft;
        this.callback = callback;
    }

    @Override
    public Object apply(Object value) {
        // 输入必须是 Boolean
        Boolean saved = (Boolean) value;
        if (this.draft.getRecordItems() != null && this.draft.getRecordItems().size() > 0) {
            for (MusicEffectEntity musicItem : this.draft.getRecordItems()) {
                String filePath = musicItem.getFilePath();
                String fileName = new File(filePath).getName();
                // For example, /cache/rec1.aac with outputDir /drafts/7 becomes
                // /drafts/7/rec1.aac.
                String newPath = new File(this.outputDir, fileName).getAbsolutePath();
                // Recordings already at the target path are left alone, so running the step twice
                // moves nothing.
                if (!TextUtils.equals(musicItem.getFilePath(), newPath)) {
                    FileUtils.moveFile(new File(musicItem.getFilePath()), new File(newPath));
                    musicItem.setFilePath(newPath);
                }
            }
        }
        // Also reached when the record list is null or empty, so progress is reported even with no
        // recordings.
        this.callback.onProgress(90);
        return Boolean.TRUE;
    }

}
