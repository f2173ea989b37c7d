package app.media;

/**
 * An animation's frames: how many there are, how long each one shows, and how many times the
 * whole sequence plays (0 plays it forever).
 */
public interface AnimationInformation {
    int getFrameCount();

    int getFrameDurationMs(int frameNumber);

    int getLoopCount();
}
