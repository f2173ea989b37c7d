/*
 * Produces one value on demand, which HandlerBridge.postAndWait runs on a handler thread and
 * returns.
 */
package app.media;

public interface ResultTask<T> {
    T run();
}
