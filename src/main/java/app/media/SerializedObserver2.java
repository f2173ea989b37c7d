/*
 * Serializes calls into the wrapped observer so it is entered by one thread at a time. The first
 * caller sets emitting and delivers directly; callers arriving meanwhile append their notification
 * to a ChunkedArray queue under the lock. The emitting thread replays that queue after its own
 * delivery through drainQueue. Once onError or onComplete sets done, later events are dropped,
 * later disposables are disposed and later errors go to RxPlugins.
 */
package app.media;

public final class SerializedObserver2<T> extends AbstractObserver<T> implements Predicate2 {

    /**
     * emitting and queue are guarded by this; done is volatile so the unlocked first check is a
     * fast exit.
     */
    public boolean emitting;
    public ChunkedArray queue;
    public volatile boolean done;

    /** The actual Observer to serialize events for. */
    public final AbstractObserver<T> source;

    public SerializedObserver2(AbstractObserver<T> subject) {
        source = subject;
    }

    /**
     * Takes the whole queue under the lock and replays it outside it; emitting is cleared only
     * when a check finds no queue, so nothing added during replay is left behind.
     */
    public final void drainQueue() {
        ChunkedArray localQueue;
        outer:
        for (;;) {
            synchronized (this) {
                localQueue = queue;
                if (localQueue == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // chunks hold four entries; the fifth slot links to the next chunk
            for (Object[] chunk = (Object[]) localQueue.array; chunk != null; chunk = (Object[]) chunk[4]) {
                for (int i = 0; i < 4; i++) {
                    Object o = chunk[i];
                    // The first empty slot ends this chunk's entries.
                    if (o == null) {
                        break;
                    }
                    // A terminal notification stops this batch and goes back to check the queue.
                    if (NotificationLite.acceptFull(o, source)) {
                        continue outer;
                    }
                }
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable s) {
        boolean cancel;

        // After termination the new disposable is disposed at once instead of reaching the source.
        if (done) {
            cancel = true;
        } else {
            synchronized (this) {
                if (done) {
                    cancel = true;
                } else {
                    // Another thread is delivering, so the disposable is queued for it to replay.
                    if (emitting) {
                        ChunkedArray localQueue = queue;
                        if (localQueue == null) {
                            localQueue = new ChunkedArray();
                            queue = localQueue;
                        }
                        localQueue.add(NotificationLite.disposable(s));
                        return;
                    }
                    cancel = false;
                    emitting = true;
                }
            }
        }

        if (cancel) {
            s.dispose();
        } else {
            // Delivered outside the lock, then anything queued meanwhile is replayed.
            source.onSubscribe(s);
            drainQueue();
        }
    }

    @Override
    public final void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ChunkedArray localQueue = queue;
                if (localQueue == null) {
                    localQueue = new ChunkedArray();
                    queue = localQueue;
                }
                localQueue.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        source.onNext(t);
        drainQueue();
    }

    @Override
    public final void onError(Throwable t) {
        // Errors after termination cannot reach the source and are reported instead.
        if (done) {
            RxPlugins.reportUnhandledError(t);
            return;
        }
        synchronized (this) {
            if (done) {
                RxPlugins.reportUnhandledError(t);
                return;
            }
            done = true;
            if (emitting) {
                ChunkedArray localQueue = queue;
                if (localQueue == null) {
                    localQueue = new ChunkedArray();
                    queue = localQueue;
                }
                Object err = NotificationLite.error(t);
                ((Object[]) localQueue.array)[0] = err;
                return;
            }
            emitting = true;
        }
        source.onError(t);
    }

    @Override
    public final void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                ChunkedArray localQueue = queue;
                if (localQueue == null) {
                    localQueue = new ChunkedArray();
                    queue = localQueue;
                }
                // Queued so the emitting thread delivers completion after the events before it.
                localQueue.add(NotificationLite.complete());
                return;
            }
            emitting = true;
        }
        source.onComplete();
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        // Subscribers are handed straight to the wrapped observer.
        source.subscribe(observer);
    }

    @Override
    public final boolean test(Object o) {
        // Replays one stored notification into the source and returns what acceptFull reports.
        return NotificationLite.acceptFull(o, source);
    }
}
