package app.media;

/**
 * A connectable source that can drop the connection it handed out, so the next subscriber
 * connects afresh.
 */
public interface ResettableSource {
    void release(Disposable connection);
}
