package app.media;

/**
 * The capture-wait mode BackgroundTaskRunnable 9 reads: when set, a finished photo task only waits
 * for the running capture (cancelling it after 2 s) instead of waiting for the file.
 */
public final class CameraConfig {
    public static boolean waitForCapture;
}
