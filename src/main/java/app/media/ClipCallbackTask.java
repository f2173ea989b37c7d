/*
 * Bundles a kind code, an owner and a payload so one object can act as a ClipFragment range
 * callback or as a task whose run edits a TextStyleCache's stickers or captions. The owner's real
 * type depends on which entry point is used, and each casts it without checking.
 */
package app.media;

import android.view.View;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.edit.SvTimelineCaption;
import com.aldetro.svkit.edit.SvTimelineSticker;
import com.aldetro.svplayer.clip.entity.FrameEntity;
import com.aldetro.svplayer.clip.fragment.ClipFragment;
import com.aldetro.svplayer.clip.widget.MultiVideoTracerView;

// Clip range callback for ClipFragment; as a task, adds a sticker (kind 1)
// or removes a caption (any other kind).
public final class ClipCallbackTask implements MultiVideoTracerView.ClipCallback, ResultTask {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ClipCallbackTask(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onClipChanged(int direction, int startTime, int endTime, boolean changed) {
        ClipFragment that = (ClipFragment) owner;
        // Directions 1 and 2 pause playback through the shared settings; other values leave it
        // running.
        if (direction == 1 || direction == 2) {
            SettingsRegistry.getSettings().pause();
        }
        if (changed) {
            that.clipStartTime = startTime;
            that.clipEndTime = endTime;
            // The apply button shows only when the range is more than 1000; e.g. 2000 to 3000 is
            // exactly 1000 and hides it, and the selected clip index keeps its old value.
            if (endTime - startTime > 1000) {
                that.applyButton.setVisibility(View.VISIBLE);
                that.selectedClipIndex = ((FrameEntity) payload).getIndex();
            } else {
                that.applyButton.setVisibility(View.INVISIBLE);
            }
            // Edit mode becomes 5 on every changed range, whether or not the button is shown.
            that.editMode = 5;
        }
    }

    @Override
    public Object run() {
        switch (kind) {
            case 1: {
                TextStyleCache store = (TextStyleCache) owner;
                StickerEntity se = (StickerEntity) payload;
                if (se == null) return null;
                store.context.stopInner();
                // Creation and insertion share the map's lock, keyed by the sticker's own id; if
                // construction fails, the error is printed, null is returned and the map is
                // unchanged.
                synchronized (store.stickers) {
                    SvTimelineSticker sticker;
                    try {
                        sticker = new SvTimelineSticker(store.context, store.timeline, se);
                        store.stickers.put(sticker.getId(), sticker);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    return sticker;
                }
            }
            default: {
                TextStyleCache store = (TextStyleCache) owner;
                SvTimelineCaption caption = (SvTimelineCaption) payload;
                store.context.stopInner();
                synchronized (store.captions) {
                    boolean success = store.captions.remove(caption);
                    // A caption that was not held comes back as null, so callers can tell a real
                    // removal from a no-op.
                    if (!success) caption = null;
                    return caption;
                }
            }
        }
    }
}
