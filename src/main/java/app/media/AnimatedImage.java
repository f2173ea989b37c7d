package app.media;

/**
 * Read-only view of an animated image: size, frame count and durations, current frame, loop
 * count and the bytes its encoded data takes in memory.
 */
public interface AnimatedImage {
    int getCurrentFrameIndex();

    int getFrameCount();

    int[] getFrameDurations();

    int getHeight();

    FirmwareConfig getFrameProvider();

    int getLoopCount();

    int getSizeInBytes();

    int getWidth();
}
