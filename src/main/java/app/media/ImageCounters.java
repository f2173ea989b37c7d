/*
 * Groups three atomic counters for active, completed and queued work.
 */
package app.media;

import java.util.concurrent.atomic.AtomicInteger;

public final class ImageCounters {
    public AtomicInteger activeCount;
    public AtomicInteger completedCount;
    public AtomicInteger queuedCount;
}
