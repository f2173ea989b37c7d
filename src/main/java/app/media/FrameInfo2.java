package app.media;

import android.os.Handler;

/**
 * The handler a frame block is posted on; RemoveCallbackOnError takes the block off it again.
 */
public final class FrameInfo2 {
    public final Handler handler;

    public FrameInfo2(Handler handler) {
        this.handler = handler;
    }
}
