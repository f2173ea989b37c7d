/*
 * Copies a draft's effect resources into export directories and points the entities at the copies,
 * then reports progress 80 and returns true; the argument is ignored. Type 4 entities copy their
 * file into effectsDir, type 1 entities copy sticker images into a per-sticker folder and their
 * font into stickersDir, and other types are left untouched.
 */
package app.media;

import android.text.TextUtils;

import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svplayer.data.Draft;

import java.io.File;
import java.util.ArrayList;

public final class DraftResourceExporter implements Transformer2 {
    public final DraftSaver.ProgressListener callback;
    public final File effectsDir;
    public final Draft draft;
    public final File stickersDir;

    public DraftResourceExporter(File effectsDir2, File stickersDir2, Draft draft2, DraftSaver.ProgressListener cb) {
        this.effectsDir = effectsDir2;
        this.stickersDir = stickersDir2;
        this.draft = draft2;
        this.callback = cb;
    }

    @Override
    public final Object apply(Object bool) {
        for (EffectsEntity entity : this.draft.getEffectItems()) {
            if (entity.getType() == 4) {
                String originalPath = entity.getPath();
                // Only the file name is kept: /a/b/x.png with effectsDir /e becomes /e/x.png, and
                // the copy is skipped when the path is already there.
                String newPath = new File(this.effectsDir, new File(originalPath).getName()).getAbsolutePath();
                if (!TextUtils.equals(entity.getPath(), newPath)) {
                    FileUtil.copyPath(entity.getPath(), newPath);
                    entity.setPath(newPath);
                }
            } else if (entity.getType() == 1) {
                if (!TextUtils.isEmpty(entity.getStickerId())) {
                    File stickerDir = new File(this.stickersDir, entity.getStickerId());
                    // mkdir creates only the last level, so stickersDir has to exist already.
                    if (!stickerDir.exists() || !stickerDir.isDirectory()) {
                        stickerDir.mkdir();
                    }
                    if (entity.getStickers() != null) {
                        ArrayList<String> images = new ArrayList<>();
                        for (String iconPath : entity.getStickers()) {
                            String path = new File(iconPath).getName();
                            String newPath2 = new File(stickerDir, path).getAbsolutePath();
                            if (!TextUtils.equals(iconPath, newPath2)) {
                                FileUtils2.copyFile(new File(iconPath), new File(newPath2));
                            }
                            // The new path is recorded even when no copy was needed, so the
                            // rewritten list keeps the original order and points only into
                            // stickerDir.
                            images.add(newPath2);
                        }
                        entity.setStickers(images);
                    }
                }
                if (!TextUtils.isEmpty(entity.getTextFont())) {
                    String fontPath = entity.getTextFont();
                    // Fonts go to stickersDir itself, not the sticker folder, and are copied
                    // without the same-path check.
                    String fontDir = this.stickersDir + File.separator + new File(fontPath).getName();
                    FileUtils2.copyFile(new File(fontPath), new File(fontDir));
                    entity.setTextFont(fontDir);
                }
            }
        }
        this.callback.onProgress(80);
        return true;
    }
}
