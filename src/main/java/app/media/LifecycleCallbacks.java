/*
 * Declares three abstract hooks, reset, start and stop, with no default behaviour.
 */
package app.media;

public abstract class LifecycleCallbacks {
    public abstract void reset();

    public abstract void start();

    public abstract void stop();
}
