package app.media;

/**
 * Where a PrefetchIterator stands: a value fetched (Ready), none yet (NotReady), the end (Done),
 * or a fetch that threw (Failed).
 */
public enum IteratorState {
    Ready,
    NotReady,
    Done,
    Failed
}
