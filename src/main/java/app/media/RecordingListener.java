package app.media;

/**
 * 录制的监听
 */
public interface RecordingListener {
    /**
     * Listener for recording state, position, pause, progress and completion.
     */
    void onStateChanged(int state, boolean running, boolean sound);

    void onPositionChanged(int camera, long videoLeaveTime, long recordTime);

    void onPausedChanged(boolean b);

    void onProgress(int scale, long videoTime, long audioTime);

    void onDurationChanged(int scale, long videoTime, long audioTime);

    void onFinished();
}
