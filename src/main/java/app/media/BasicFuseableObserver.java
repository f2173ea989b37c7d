/*
 * Base subscriber that sits between an upstream source and a downstream subscriber, handing itself
 * downstream as both the subscriber and the fusion queue. onSubscribe keeps the upstream handle
 * and, if it is a FusionRequest, keeps it as the queue. Fusion requests, isEmpty and clear then go
 * to that queue. Terminal events pass downstream at most once, guarded by done.
 */
package app.media;

public abstract class BasicFuseableObserver<T, R> implements Subscriber<T>,
        FusedQueueDisposable<R> {
    public final Subscriber<? super R> downstream;

    public FusionRequest<T> queue;

    public Disposable upstream;

    public boolean done;

    public int sourceMode;

    public BasicFuseableObserver(Subscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    /**
     * Checks for fatal errors first, then cuts off upstream before reporting, so no more events
     * arrive after the error.
     */
    public final void fail(Throwable t) {
        Args.throwIfFatal(t);
        upstream.dispose();
        onError(t);
    }

    /**
     * Modes with flag 4 get 0 without asking upstream. Otherwise upstream's answer is returned,
     * and a non-zero answer is kept in sourceMode; for example, mode 1 is forwarded, while mode 5
     * gives 0.
     */
    public final int establishFusion(int mode) {
        FusionRequest<T> qs = queue;
        if (qs != null) {
            // requests carrying flag 4 are not passed upstream; 0 means no fusion
            if ((mode & 4) == 0) {
                int m = qs.requestFusion(mode);
                if (m != 0) {
                    sourceMode = m;
                }
                return m;
            }
        }
        return 0;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Only a handle that DisposableHelper.validate accepts is stored and passed on.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof FusionRequest) {
                this.queue = (FusionRequest<T>) d;
            }

            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A second error after termination goes to the plugin handler instead of downstream.
        if (done) {
            RxPlugins.reportUnhandledError(e);
            return;
        }
        done = true;
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public final boolean offer(R value) {
        // Values arrive only through the upstream queue, never by offer.
        throw new UnsupportedOperationException("Should not be called!");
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
    public final boolean isEmpty() {
        // Needs upstream to have been a FusionRequest; otherwise queue is null.
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public int requestFusion(int mode) {
        return establishFusion(mode);
    }
}
