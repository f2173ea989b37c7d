package cap.playback.preview;

import app.media.SerializableMarker;
import cap.playback.PlaybackItem;

public final class ItemBinder implements SerializableMarker {
    public final CAPPlaybackPreviewPagerAdapter.PageHolder holder;

    /**
     * Keeps only the holder. The item and int arguments are not stored.
     */
    public ItemBinder(CAPPlaybackPreviewPagerAdapter.PageHolder pageHolder, PlaybackItem previewItem, int i) {
        this.holder = pageHolder;
    }
}
