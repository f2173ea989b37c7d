package app.media;

import com.aldetro.svkit.basic.entity.StickerEntity;

/**
 * Posted (sticky) when a sticker or subtitle gets the focus on the preview; null when none has.
 */
public final class StickerFocusEvent {
    public final StickerEntity sticker;

    public StickerFocusEvent(StickerEntity sticker) {
        this.sticker = sticker;
    }
}
