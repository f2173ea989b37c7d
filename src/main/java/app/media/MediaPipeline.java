/*
 * Contract for a frame pipeline: prepare, start, feed frames, pause, stop and release, plus
 * queries for state, position and running.
 */
package app.media;

import com.aldetro.svkit.middle.SpeFrame;

public interface MediaPipeline {
    void prepare();

    void feed(SpeFrame frame);

    int getState();

    long getPosition();

    boolean isRunning();

    void pause();

    void release();

    void start();

    void stop();
}
