package app.media;

/**
 * The base of the flows built from a block (BlockFlow).
 */
public abstract class ChannelFlow<T> implements Flow<T> {
}
