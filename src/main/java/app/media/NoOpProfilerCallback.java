package app.media;

/**
 * Declares no members, so Callback2 must need none implemented.
 */
public final class NoOpProfilerCallback implements Profiler.Callback2 {
}
