package app.media;

/**
 * NONE draws the drawable stretched over the ScaledDrawable's bounds, with no matrix.
 */
public final class ScaleModes {
    public static final ScaleMode NONE = new ScaleMode() {
    };
}
