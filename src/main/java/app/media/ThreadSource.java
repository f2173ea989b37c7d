package app.media;

/**
 * Hands out the thread a task runs on.
 */
public abstract class ThreadSource {
    public abstract Thread getThread();
}
