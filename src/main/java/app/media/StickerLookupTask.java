/*
 * Reads one sticker from a TextStyleCache's sticker map, choosing the lookup by mode: mode 0
 * treats index as a position in the map's insertion order, and any other mode treats it as a key.
 * Both lookups hold the map's own monitor while reading it and return null when nothing matches.
 */
package app.media;

import com.aldetro.svkit.edit.SvTimelineSticker;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StickerLookupTask implements ResultTask {
    public final TextStyleCache manager;
    public final Integer index;
    public final int mode;

    public StickerLookupTask(TextStyleCache manager, Integer index, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.index = index;
    }

    @Override
    public final Object run() {
        switch (this.mode) {
            case 0:
                // Looks up the sticker at the given position in insertion order
                TextStyleCache accessKey = this.manager;
                Integer index = this.index;
                // getClass throws if manager is null.
                accessKey.getClass();
                // A null, negative or too-large position returns null before any locking.
                if (index == null || index.intValue() < 0 || index.intValue() >= accessKey.stickers.size()) {
                    return null;
                }
                LinkedHashMap<Integer, SvTimelineSticker> linkedMap = accessKey.stickers;
                synchronized (linkedMap) {
                    Iterator mIdx = accessKey.stickers.entrySet().iterator();
                    int i = 0;
                    // Entries are counted while iterating; for index 2, the third entry inserted
                    // is returned.
                    while (mIdx.hasNext()) {
                        Map.Entry entry = (Map.Entry) mIdx.next();
                        if (i == index.intValue()) {
                            return entry.getValue();
                        }
                        i++;
                    }
                    return null;
                }
            default:
                // Looks up the sticker by its key
                TextStyleCache accessKey2 = this.manager;
                Integer index2 = this.index;
                // A null key returns null without touching the map.
                if (index2 == null) {
                    accessKey2.getClass();
                    return null;
                }
                SvTimelineSticker sticker;
                LinkedHashMap<Integer, SvTimelineSticker> linkedMap2 = accessKey2.stickers;
                synchronized (linkedMap2) {
                    sticker = accessKey2.stickers.get(index2);
                }
                return sticker;
        }
    }
}
