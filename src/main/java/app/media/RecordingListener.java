package app.media;

/**
 * 录制的监听
 */
public interface RecordingListener {
    /**
     * Listener for the music and record lists: choice, range updates, progress, completion,
     * list changes and removals.
     */
    void onChosen(int index, boolean forceMode, boolean isRecord);

    void onUpdate(int index, long startTimeLine, long endTimeLine);

    void onPanelToggle(boolean isRecord);

    void onProgress(int index, long startTimeLine, long endTimeLine);

    void onComplete(int index, long startTimeLine, long endTimeLine);

    void onRecordsChanged();
}
