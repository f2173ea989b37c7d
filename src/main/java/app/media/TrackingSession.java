package app.media;

/**
 * One analysis session of the screen capture (JumpController.pendingPress): whether it is still
 * active, who listens to it and the handler holding its frame.
 */
public final class TrackingSession {
    public boolean active;
    public TrackingSessionListener listener;
    public MultiTargetHandler handler;
}
