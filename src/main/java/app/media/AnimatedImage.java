package app.media;

/**
 * Read-only view of an animated image: size, frame count and durations, current frame and loop
 * count.
 */
public interface AnimatedImage {
    int getCurrentFrameIndex();

    int getFrameCount();

    int[] getFrameDurations();

    int getHeight();

    FirmwareConfig getFrameProvider();

    int getLoopCount();

    int getWidth();
}
