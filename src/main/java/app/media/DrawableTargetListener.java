package app.media;

/**
 * Told by a drawee hierarchy's root drawable when it becomes visible or draws; set through
 * DrawableTarget.setListener.
 */
public interface DrawableTargetListener {
}
