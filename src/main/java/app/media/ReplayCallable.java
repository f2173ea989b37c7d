/*
 * Puts off building a replaying version of the source, with bufferSize passed to replay, until
 * call runs.
 */
package app.media;

import java.util.concurrent.Callable;

public final class ReplayCallable<T> implements Callable {
    public final Observable<T> source;
    public final int bufferSize;

    public ReplayCallable(Observable<T> source, int bufferSize) {
        this.source = source;
        this.bufferSize = bufferSize;
    }

    @Override
    public final Object call() {
        return source.replay(bufferSize);
    }
}
