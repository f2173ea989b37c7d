/*
 * Defers building a time-bounded replay of the source until call() runs, keeping the source, time
 * window, unit and scheduler from construction.
 */
package app.media;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Callable that returns an Observable that replays elements from the source Observable.
 */
public final class ReplayCallable3<T> implements Callable {
    public final Observable<T> source;
    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public ReplayCallable3(Observable<T> source, long timeout, TimeUnit unit, Scheduler scheduler) {
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public Object call() {
        // Each invocation calls replay again with the same stored arguments.
        return source.replay(timeout, unit, scheduler);
    }
}
