package app.media;

/**
 * What the camera components draw over the preview; the screens' reset reads it (no member of it
 * is used yet).
 */
public final class PreviewOverlay {
}
