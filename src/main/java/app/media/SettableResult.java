package app.media;

/**
 * A result source whose result or failure is set from outside, e.g. a fetch that failed before it
 * started.
 */
public final class SettableResult<T> extends BaseTask3<T> {
}
