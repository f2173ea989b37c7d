/*
 * Runnable that clears one of its TextStyleCache owner's collections, chosen by the type code
 * fixed at construction.
 */
package app.media;

import com.aldetro.svkit.edit.SvTimelineSticker;

import java.util.LinkedHashMap;

public final class CacheClearRunnable implements Runnable {
    public final int type;
    public final TextStyleCache owner;

    @Override
    public final void run() {
        // Type 0 stops the engine and clears subtitles. Type 1 clears only stickers and leaves the
        // engine running. Any other value stops the engine and clears captions.
        switch (type) {
            case 0: {
                TextStyleCache cache = owner;
                // stopInner is called before the lock is taken, so the engine is already stopped
                // when the subtitles are cleared.
                cache.context.stopInner();
                // Locks on the collection object itself, so only code that synchronizes on the
                // same map is excluded while it is cleared.
                synchronized (cache.subtitles) {
                    if (cache.subtitles.size() > 0) {
                        cache.subtitles.clear();
                    }
                }
                return;
            }
            case 1: {
                TextStyleCache cache = owner;
                // This branch takes only the sticker lock and never calls stopInner.
                synchronized (cache.stickers) {
                    LinkedHashMap<Integer, SvTimelineSticker> stickers = cache.stickers;
                    if (stickers != null) {
                        stickers.clear();
                    }
                }
                return;
            }
            default: {
                TextStyleCache cache = owner;
                cache.context.stopInner();
                synchronized (cache.captions) {
                    if (cache.captions.size() > 0) {
                        cache.captions.clear();
                    }
                }
                return;
            }
        }
    }

    public CacheClearRunnable(TextStyleCache owner, int type) {
        this.type = type;
        this.owner = owner;
    }
}
