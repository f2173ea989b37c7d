/*
 * Immutable wrapper around a single sticker entity.
 */
package app.media;

import com.aldetro.svkit.basic.entity.StickerEntity;

public final class StickerHolder2 {
    public final StickerEntity sticker;

    public StickerHolder2(StickerEntity stickerEntity) {
        this.sticker = stickerEntity;
    }
}
