package app.media;

/**
 * The pools' and caches' statistics hook; nothing is counted.
 */
public final class StatsTracker {
}
