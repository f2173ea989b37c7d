package app.media;

/**
 * An audio recorder's state: prepared, recording, resumed after a pause, finished, or failed (a
 * failed recorder takes no further state).
 */
public enum RecordState {
    PREPARE, START, RESUME, COMPLETED, FAILED
}
