/*
 * Wraps a downstream Subscriber so that onNext, onError and onComplete calls from several threads
 * reach it one at a time and stop after termination. The first thread to signal becomes the
 * emitter and calls downstream directly. Threads arriving meanwhile wrap their signal with
 * NotificationLite and append it to a chunked queue, which the emitter drains after each onNext.
 * onSubscribe has to run first, since dispose, isDisposed and the null-item path all use upstream.
 */
package app.media;

public final class SerializedObserver<T> implements Subscriber<T>, Disposable {
    public final Subscriber<? super T> downstream;
    public Disposable upstream;
    /**
     * True while one thread is delivering to downstream; read and written only under this object's
     * lock.
     */
    public boolean emitting;
    /**
     * Created on first need and set back to null when the emitter takes it, so null means nothing
     * is pending.
     */
    public ChunkedArray queue;
    /**
     * Volatile so the unlocked early checks see termination set by another thread.
     */
    public volatile boolean done;

    public SerializedObserver(Subscriber<? super T> subscriber) {
        downstream = subscriber;
    }

    @Override
    public final void dispose() {
        upstream.dispose();
    }

    @Override
    public final boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public final void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have terminated after the
            // unlocked check.
            if (done) {
                return;
            }
            // Another thread is emitting, so completion is queued behind its pending items instead
            // of being called here.
            if (emitting) {
                ChunkedArray chunkedArray = queue;
                if (chunkedArray == null) {
                    chunkedArray = new ChunkedArray();
                    queue = chunkedArray;
                }
                chunkedArray.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }
        downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        if (done) {
            RxPlugins.reportUnhandledError(th);
            return;
        }
        // 1 sends the error to the plugin handler and 0 delivers it downstream; it stays 1 unless
        // this thread becomes the emitter.
        int reportThrowing = 0;
        synchronized (this) {
            boolean wasDone = done;
            reportThrowing = 1;
            if (!wasDone) {
                // While another thread emits, this marks done and writes the error into slot 0 of
                // the queue's first chunk for the emitter to deliver.
                if (emitting) {
                    done = true;
                    ChunkedArray chunkedArray = queue;
                    if (chunkedArray == null) {
                        chunkedArray = new ChunkedArray();
                        queue = chunkedArray;
                    }
                    ((Object[]) chunkedArray.array)[0] = NotificationLite.error(th);
                    return;
                }
                done = true;
                emitting = true;
                reportThrowing = 0;
            }
        }
        if (reportThrowing != 0) {
            RxPlugins.reportUnhandledError(th);
        } else {
            downstream.onError(th);
        }
    }

    @Override
    public final void onNext(T object) {
        if (done) {
            return;
        }
        // A null item disposes upstream and becomes an onError with NullPointerException.
        if (object == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ChunkedArray chunkedArray = queue;
                if (chunkedArray == null) {
                    chunkedArray = new ChunkedArray();
                    queue = chunkedArray;
                }
                chunkedArray.add(NotificationLite.next(object));
                return;
            }
            emitting = true;
        }
        downstream.onNext(object);
        // After delivering its own item, the emitter keeps draining whole queues until none is
        // left.
        while (true) {
            ChunkedArray chunkedArray;
            synchronized (this) {
                chunkedArray = queue;
                if (chunkedArray == null) {
                    // Clearing emitting in the same locked block as the empty-queue check means
                    // any later signal finds no emitter and delivers itself.
                    emitting = false;
                    return;
                }
                queue = null;
            }
            Subscriber<? super T> subscriber = downstream;
            // Each chunk keeps four entries in slots 0 to 3 and links the next chunk in slot 4; a
            // null entry ends a chunk.
            for (Object[] objArr = (Object[]) chunkedArray.array; objArr != null; objArr = (Object[]) objArr[4]) {
                for (int i = 0; i < 4 && objArr[i] != null; i++) {
                    // A true result from acceptFull ends delivery and leaves emitting set, so no
                    // later signal reaches downstream.
                    if (NotificationLite.acceptFull(objArr[i], subscriber)) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // Only when DisposableHelper.validate accepts the new disposable is it stored and this
        // wrapper passed downstream, so downstream's dispose goes through upstream.
        if (DisposableHelper.validate(upstream, disposable)) {
            upstream = disposable;
            downstream.onSubscribe(this);
        }
    }
}
