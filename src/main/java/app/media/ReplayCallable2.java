/*
 * Defers building a replaying view of source until call() runs, then returns source.replay with
 * the stored buffer size, time window, unit and scheduler. Each call builds a new replay object,
 * so callers needing one shared replay must keep the first result.
 */
package app.media;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class ReplayCallable2<T> implements Callable {

    public final int bufferSize;

    public final Scheduler scheduler;

    public final Observable<T> source;

    public final TimeUnit unit;

    public final long time;

    public ReplayCallable2(Observable<T> source, int bufferSize, long time, TimeUnit unit, Scheduler scheduler) {
        this.source = source;
        this.bufferSize = bufferSize;
        this.time = time;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public final Object call() {
        return this.source.replay(this.bufferSize, this.time, this.unit, this.scheduler);
    }
}
