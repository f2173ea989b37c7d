package app.media;

/**
 * Takes the results of hand detection (HandDetectionState.listener).
 */
public interface FrameResultListener {
}
