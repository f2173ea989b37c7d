/*
 * When a bitmap arrives, installs it as the merger's renderer overlay and then draws frames of the
 * item until playback time passes the end of the selected range.
 */
package app.media;

import android.graphics.Bitmap;

import com.aldetro.svkit.basic.entity.VideoItem;

public final class VideoBitmapCallback implements ImageLoader2.BitmapCallback {
    public final com.aldetro.svkit.videomerge.VideoMerger2 videoMerger;
    public final VideoTrackReader itemHolder;
    public final VideoItem item;

    public VideoBitmapCallback(com.aldetro.svkit.videomerge.VideoMerger2 videoMerger, VideoTrackReader itemHolder, VideoItem item) {
        this.videoMerger = videoMerger;
        this.itemHolder = itemHolder;
        this.item = item;
    }

    @Override
    public final void onResult(Bitmap bitmap) {
        com.aldetro.svkit.videomerge.VideoMerger2 merger = this.videoMerger;
        if (bitmap != merger.renderer.overlayBitmap) {
            merger.renderer.overlayBitmap = bitmap;
            merger.renderer.released = true;
        }

        // Draw frames until the selected range of the current item is covered.
        while (true) {
            long elapsedUs = merger.currentTimeUs - merger.clipOffsetUs;
            VideoItem selectedItem = itemHolder.item;
            int selectedStartMs = selectedItem.getSelectedStartMs();
            // The end is in microseconds, e.g. start 2000 ms plus duration 3000 ms stops at
            // 5,000,000 µs. drawFrame must advance currentTimeUs for the loop to end, and the
            // bound is read again from itemHolder on each pass.
            if (elapsedUs >= (selectedStartMs + selectedItem.getSelectedDurationMs()) * 1000L) {
                break;
            }

            merger.drawFrame(item);
        }

    }
}
