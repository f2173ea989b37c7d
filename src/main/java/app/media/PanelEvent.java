package app.media;

/**
 * The smart-shoot panel's templates the shoot listener is told about.
 */
public enum PanelEvent {
    MotionShot, Inception, Hitchcock
}
