package app.media;

/**
 * Declares no members, so Callback2 must need none implemented.
 */
public final class EmptyListener implements Profiler.Callback2 {
}
