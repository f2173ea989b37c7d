package app.media;

import android.graphics.Rect;

/**
 * An animated image's frames at the size they are drawn: the image result and its util are passed
 * on unchanged when the bounds change, and a new backend is made for the new bounds.
 */
public class DrawableBackend implements AnimatedBackend {
    public final Object imageResult;
    public final Object imageUtil;
    public final Rect renderedBounds;
    public FrameInfo[] frameInfos;

    public DrawableBackend(Object imageResult, Object imageUtil, Rect renderedBounds) {
        this.imageResult = imageResult;
        this.imageUtil = imageUtil;
        this.renderedBounds = renderedBounds;
    }
}
