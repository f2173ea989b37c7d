package shared.deps.zone.app.core;

import com.aldetro.SVKitSimple.widgets.stickerview.AnimateStickerView;
import com.aldetro.svkit.basic.entity.StickerEntity;

import app.media.EventBus;
import app.media.StickerClearFocusEvent;
import app.media.StickerFocusEvent;

/**
 * The preview's sticker focus, told to the edit panels as it is for subtitles: StickerFocusEvent
 * (sticky) for a focused sticker, StickerClearFocusEvent when none has the focus.
 */
public final class StickerFocusListener implements AnimateStickerView.OnStickerFocusListener {
    @Override
    public void onStickerFocus(StickerEntity sticker) {
        if (sticker != null) {
            EventBus.getDefault().postSticky(new StickerFocusEvent(sticker));
        } else {
            EventBus.getDefault().post(new StickerClearFocusEvent());
        }
    }
}
