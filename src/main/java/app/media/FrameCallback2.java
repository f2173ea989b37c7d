package app.media;

import android.media.MediaCodec;

/**
 * Told by the video decoder when a frame has reached the screen; nothing more is done with it.
 */
public final class FrameCallback2 implements MediaCodec.OnFrameRenderedListener {
    @Override
    public void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
    }
}
