/*
 * Holds one volatile cancellation flag, so a write on one thread is seen by readers on other
 * threads.
 */
package app.media;

public final class CancelToken
{
    public volatile boolean cancelled;
}
