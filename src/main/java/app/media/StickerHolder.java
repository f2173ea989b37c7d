/*
 * Holds one `StickerEntity` in a final field set by the constructor.
 */
package app.media;

import com.aldetro.svkit.basic.entity.StickerEntity;

public final class StickerHolder {
    public final StickerEntity entity;

    public StickerHolder(StickerEntity stickerEntity) {
        this.entity = stickerEntity;
    }
}
