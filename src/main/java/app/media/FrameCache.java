package app.media;

import android.graphics.Bitmap;

/**
 * Frame references keyed by frame number. poll and peek return an entry without a frame number.
 */
public interface FrameCache {
    void put(int frameNumber, FrameReference closeableBitmap);
    boolean hasFrame(int frameNumber);
    FrameReference poll();
    FrameReference<Bitmap> get(int frameNumber);
    FrameReference peek();
    void clear();
}
