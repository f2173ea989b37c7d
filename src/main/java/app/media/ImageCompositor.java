package app.media;

/**
 * Composes an animated image's frames from its backend; lock is shared with the frame renderer
 * that made it.
 */
public final class ImageCompositor {
    public final DrawableBackend backend;
    public final SessionLock lock;

    public ImageCompositor(DrawableBackend backend, SessionLock lock) {
        this.backend = backend;
        this.lock = lock;
    }
}
