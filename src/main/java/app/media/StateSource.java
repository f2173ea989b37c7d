package app.media;

/**
 * The state flow whose collector slots are SingleShotLatch.
 */
public abstract class StateSource {
}
