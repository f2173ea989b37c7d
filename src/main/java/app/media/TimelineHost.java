package app.media;

/**
 * Owner of a PooledTask's data.
 */
public interface TimelineHost {
}
