/*
 * Stores the arguments for one deferred timeline edit and performs it only when run is called;
 * construction touches nothing.
 */
package app.media;

import android.text.TextUtils;

import com.aldetro.svkit.edit.SvTimelineSticker;
import com.aldetro.svkit.edit.SvVideoTrack;

import java.util.LinkedHashMap;

/**
 * Runs one of two deferred jobs picked by type. Type 0 expects a TextStyleCache target and returns
 * the new sticker or null. Any other type expects an SvVideoTrack and returns whatever
 * appendRangeOnHandler gives.
 */
public final class StickerTask implements ResultTask {

    public final int type;
    public final long startTime;
    public final long endTime;
    public final Object target;
    public final String text;


    public StickerTask(Object object, String text, long startTime, long endTime, int type) {
        this.type = type;
        this.target = object;
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final Object run() {
        switch (this.type){
            case 0:
                TextStyleCache store = (TextStyleCache) this.target;
                String text2 = this.text;
                long startTime = this.startTime;
                long endTime = this.endTime;
                SvTimelineSticker sticker = null;
                // For null or empty text, null is returned without stopping the context or
                // touching the map.
                if (!TextUtils.isEmpty(text2)) {
                    // The context is stopped before the sticker is created.
                    store.context.stopInner();
                    LinkedHashMap<Integer, SvTimelineSticker> map = store.stickers;
                    // Creation and insertion happen under the map's lock; a sticker whose id is
                    // already present replaces that entry.
                    synchronized (map) {
                        SvTimelineSticker created;
                        try {
                            created = new SvTimelineSticker(store.context, store.timeline, text2, startTime, endTime);
                            store.stickers.put(created.getId(), created);
                        } catch (Exception e) {
                            // If creation or insertion throws, the trace is printed and null is
                            // returned.
                            e.printStackTrace();
                            return sticker;
                        }
                        sticker = created;
                    }
                }
                return sticker;
            default:
                return SvVideoTrack.appendRangeOnHandler((SvVideoTrack) this.target, this.text, this.startTime, this.endTime);
        }
    }
}
