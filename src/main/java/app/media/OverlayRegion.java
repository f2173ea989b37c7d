package app.media;

import android.graphics.Rect;

/**
 * An animated image set up for drawing: its decoded frames, the bounds they are drawn into and
 * the frame helper shared by every animated image of its factory.
 */
public final class OverlayRegion {
    public final FrameOverlay overlay;
    public final AnimationState source;
    public final Rect bounds;

    public OverlayRegion(FrameOverlay overlay, AnimationState source, Rect bounds) {
        this.overlay = overlay;
        this.source = source;
        this.bounds = bounds;
    }
}
