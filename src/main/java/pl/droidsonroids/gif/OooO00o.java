/*
 * Wraps a GifInfoHandle that is opened once, at construction, from an OooOO0 source. It exposes
 * that handle's frame duration, height, frame count and width. It also decodes a chosen frame into
 * a caller's Bitmap, and it first checks that the bitmap is live, ARGB_8888 and at least as large
 * as the GIF.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Reads frame data through a {@link GifInfoHandle} opened from an {@link OooOO0} source.
 */
public final class OooO00o {
    public final GifInfoHandle OooO00o;

    /**
     * Any IOException from opening the source propagates, so no instance exists without a handle.
     */
    public OooO00o(@NonNull OooOO0 gifSource) throws IOException {
        this.OooO00o = gifSource.OooO00o();
    }

    public final int OooO00o(@IntRange(from = 0) int frameIndex) {
        return OooO00o.getFrameDuration(frameIndex);
    }

    public final int OooO0O0() {
        return OooO00o.getHeight();
    }

    public final int OooO0OO() {
        return OooO00o.getNumberOfFrames();
    }

    public final int OooO0Oo() {
        return OooO00o.getWidth();
    }

    public final void OooO0o0(@NonNull Bitmap bitmap, @IntRange(from = 0, to = Integer.MAX_VALUE) int frameIndex) {
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is recycled");
        }
        // Larger bitmaps pass. For example, a 100×80 GIF accepts a 120×80 bitmap but rejects a
        // 100×79 one.
        if (bitmap.getWidth() < OooO00o.getWidth() || bitmap.getHeight() < OooO00o.getHeight()) {
            throw new IllegalArgumentException("Bitmap ia too small, size must be greater than or equal to GIF size");
        }
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Only Config.ARGB_8888 is supported. Current bitmap config: " + bitmap.getConfig());
        }
        OooO00o.seekToFrame(frameIndex, bitmap);
    }
}
