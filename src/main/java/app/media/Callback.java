package app.media;

/**
 * The type DefaultCallback implements; callers hold it under this type and call no member on it.
 */
public interface Callback {
}
