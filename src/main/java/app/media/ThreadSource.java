package app.media;

/**
 * Hands out the thread a task runs on.
 */
public abstract class ThreadSource extends EventLoop {
    public abstract Thread getThread();
}
