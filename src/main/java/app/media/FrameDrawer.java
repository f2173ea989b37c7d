package app.media;

/**
 * Draws the frames of a TextureFrameRenderer.
 */
public interface FrameDrawer {
}
