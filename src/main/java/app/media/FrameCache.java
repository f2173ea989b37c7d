/*
 * Store of bitmap references keyed by frame number, with lookup, queue-style poll and peek, and
 * clear.
 */
package app.media;

import android.graphics.Bitmap;

public interface FrameCache {
    void put(int frameNumber, ResourceReference closeableBitmap);
    boolean hasFrame(int frameNumber);
    ResourceReference poll();
    ResourceReference<Bitmap> get(int frameNumber);
    ResourceReference peek();
    void clear();
}
