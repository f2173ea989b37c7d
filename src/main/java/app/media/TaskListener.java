package app.media;

/**
 * Hears a result source change (a new result, a failure, a close or progress), reading its state
 * from the source handed over.
 */
public interface TaskListener<T> {
    void onTask(ProgressFuture<T> source);
}
