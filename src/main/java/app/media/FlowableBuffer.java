/*
 * Collects upstream items into collections from a supplier and emits each collection downstream
 * once it holds count items. When skip equals count, one buffer at a time is filled and replaced.
 * Otherwise a new buffer is opened every skip items and all open buffers receive each item, so
 * buffers overlap when skip is smaller than count, and items between buffers are dropped when skip
 * is larger. On completion any partly filled buffers are flushed before onComplete; on error they
 * are discarded.
 */
package app.media;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FlowableBuffer<T, U extends Collection<? super T>> extends ObjectHolder<T, U> {
    public final Callable<U> bufferSupplier;
    /**
     * Number of items between the starts of successive buffers; count is the size at which a
     * buffer is emitted.
     */
    public final int skip;
    public final int count;

    public FlowableBuffer(ObservableSource2<T> source, int count, int skip, Callable<U> bufferSupplier) {
        super(source);
        this.count = count;
        this.skip = skip;
        this.bufferSupplier = bufferSupplier;
    }

    @Override
    public final void subscribeActual(Subscriber<? super U> subscriber) {
        ObservableSource2 uObservableSource2 = (ObservableSource2) this.value;
        Callable<U> callable = this.bufferSupplier;
        int count = this.count;
        int skip = this.skip;
        if (skip == count) {
            FlowableBuffer.BufferExactSubscriber bufferExactSubscriber = new FlowableBuffer.BufferExactSubscriber<>(subscriber, count, callable);
            // If the first buffer cannot be created, createBuffer has already signalled the error
            // through EmptyDisposable3, so the source is never subscribed.
            if (bufferExactSubscriber.createBuffer()) {
                uObservableSource2.subscribe(bufferExactSubscriber);
                return;
            }
            return;
        }
        uObservableSource2.subscribe(new FlowableBuffer.BufferSkipSubscriber<>(subscriber, count, skip, callable));
    }

    public static final class BufferExactSubscriber<T, U extends Collection<? super T>> implements Subscriber<T>, Disposable {
        public final Callable<U> bufferSupplier;
        public U buffer;
        public final Subscriber<? super U> downstream;
        public int index;
        public Disposable upstream;
        public final int count;

        public BufferExactSubscriber(Subscriber<? super U> subscriber, int i, Callable<U> bufferSupplier) {
            this.downstream = subscriber;
            this.count = i;
            this.bufferSupplier = bufferSupplier;
        }

        /**
         * Installs a fresh buffer and returns true. On failure it clears buffer, so later onNext
         * calls are ignored, and it reports the error either through EmptyDisposable3 before
         * subscription or by disposing upstream and calling onError.
         */
        public final boolean createBuffer() {
            Throwable th;
            try {
                Object call = this.bufferSupplier.call();
                Checks.requireNonNull(call, "Empty buffer supplied");
                this.buffer = (U) (Collection) call;
                return true;
            } catch (Throwable th2) {
                th = th2;
                Args.throwIfFatal(th);
                this.buffer = null;
                Disposable disposable = this.upstream;
                Subscriber<? super U> subscriber = this.downstream;
                if (disposable == null) {
                    EmptyDisposable3.error(th, subscriber);
                } else {
                    disposable.dispose();
                    subscriber.onError(th);
                }
                return false;
            }
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onComplete() {
            U u5 = this.buffer;
            if (u5 != null) {
                this.buffer = null;
                // A trailing empty buffer is not emitted, so a source whose item count is a
                // multiple of count ends with only onComplete.
                if (!u5.isEmpty()) {
                    this.downstream.onNext(u5);
                }
                this.downstream.onComplete();
            }
        }

        @Override
        public final void onError(Throwable th) {
            this.buffer = null;
            this.downstream.onError(th);
        }

        @Override
        public final void onNext(T t5) {
            // Worked example with count 3: items a, b and c raise index to 3, so [a, b, c] is
            // emitted, index resets to 0 and a new buffer starts for d.
            U u5 = this.buffer;
            if (u5 != null) {
                u5.add(t5);
                int i = this.index + 1;
                this.index = i;
                if (i >= this.count) {
                    this.downstream.onNext(u5);
                    this.index = 0;
                    createBuffer();
                }
            }
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }
    }

    public static final class BufferSkipSubscriber<T, U extends Collection<? super T>> extends AtomicBoolean implements Subscriber<T>, Disposable {
        private static final long serialVersionUID = -8223395059921494546L;
        final Callable<U> bufferSupplier;
        final ArrayDeque<U> buffers;
        final Subscriber<? super U> downstream;
        long index;
        final int count;
        final int skip;
        Disposable upstream;

        public BufferSkipSubscriber(Subscriber<? super U> subscriber, int count, int skip, Callable<U> bufferSupplier) {
            super();
            this.downstream = subscriber;
            this.count = count;
            this.skip = skip;
            this.bufferSupplier = bufferSupplier;
            this.buffers = new ArrayDeque<>();
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            // Buffers are polled in creation order, so the oldest and fullest one is flushed
            // first.
            while (!this.buffers.isEmpty()) {
                this.downstream.onNext(this.buffers.poll());
            }
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable th) {
            // Open buffers are dropped without being emitted.
            this.buffers.clear();
            this.downstream.onError(th);
        }

        @Override
        public void onNext(T t) {
            // index counts items from zero, and a buffer opens on every multiple of skip. With
            // count 3 and skip 2, buffers open at items 0, 2 and 4; the first emits items 0 to 2
            // on item 2, and the second holds items 2 to 4.
            long l = this.index;
            this.index = 1 + l;
            if (l % this.skip == 0) {
                try {
                    Object call = this.bufferSupplier.call();
                    Checks.requireNonNull(call, "The bufferSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
                    this.buffers.offer((U) (Collection) call);
                } catch (Throwable th) {
                    this.buffers.clear();
                    this.upstream.dispose();
                    this.downstream.onError(th);
                    return;
                }
            }
            Iterator<U> it = this.buffers.iterator();
            while (it.hasNext()) {
                Collection collection = (Collection) it.next();
                collection.add(t);
                // A buffer is removed through the iterator before it is emitted, so the walk over
                // the deque stays valid and no buffer is emitted twice.
                if (this.count <= collection.size()) {
                    it.remove();
                    ((Subscriber) this.downstream).onNext(collection);
                }
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                ((Subscriber) this.downstream).onSubscribe(this);
            }
        }
    }
}
