package app.media;

/**
 * Declares no members of its own; everything comes from CallbackBase bound to FrameSink2.
 */
public abstract interface ResultCallback<V> extends CallbackBase<FrameSink2> {
}
