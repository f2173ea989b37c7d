package app.media;

import com.aldetro.svkit.middle.SpeFrame;

/**
 * Frames arrive as SpeFrame. The interface fixes no order among prepare, start, pause, stop and
 * release.
 */
public interface MediaPipeline {
    void prepare();

    void pushFrame(SpeFrame frame);

    int getState();

    long getTimestamp();

    boolean isRunning();

    void pause();

    void release();

    void start();

    void stop();
}
