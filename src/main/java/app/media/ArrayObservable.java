/*
 * Emits each element of a fixed array to a subscriber, either by pushing them in a loop or by
 * letting the subscriber pull them through poll. The subscriber pulls only if it accepts fusion on
 * the disposable it gets in onSubscribe. ArrayDisposable holds the array, a read index and a
 * disposed flag, and both paths use them.
 */
package app.media;

public final class ArrayObservable<T>
extends
Observable<T>
 {

    public final T[] items;

    @Override
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        T[] tArray = this.items;
        ArrayDisposable<T> arrayDisposable = new ArrayDisposable<T>(subscriber, tArray);
        subscriber.onSubscribe(arrayDisposable);
        // A subscriber that accepted fusion during onSubscribe drains the array itself through
        // poll, so the push loop must not also run.
        if (arrayDisposable.fused) {
            return;
        }
        int length = tArray.length;
        // The disposed flag is checked before each element, so disposing mid-loop stops emission
        // and also suppresses onComplete below.
        for (int size = 0; size < length && !arrayDisposable.disposed; ++size) {
            T t = tArray[size];
            if (t == null) {
                // A null element ends the sequence with an error and no onComplete, while elements
                // already delivered stay delivered.
                arrayDisposable.downstream.onError(new NullPointerException(StringUtil.concat(size, "The ", "th element is null")));
                return;
            }
            arrayDisposable.downstream.onNext(t);
        }
        if (!arrayDisposable.disposed) {
            arrayDisposable.downstream.onComplete();
        }
    }

    public ArrayObservable(T[] tArray) {
        items = tArray;
    }

    public static final class ArrayDisposable<T>
            extends NonOfferable<T>
             {

        public final T[] array;
        public final Subscriber<? super T> downstream;
        public boolean fused;
        public volatile boolean disposed;
        public int index;

        @Override
        public final void clear() {
            T[] tArray = this.array;
            // Moving the index to the array length makes isEmpty return true and poll return null
            // from then on.
            this.index = tArray.length;
        }

        @Override
        public final void dispose() {
            disposed = true;
        }

        @Override
        public final boolean isDisposed() {
            return disposed;
        }

        @Override
        public final boolean isEmpty() {
            int n2 = this.index;
            T[] tArray = this.array;
            int n3 = tArray.length;
            return n2 == n3;
        }

        @Override
        public final T poll() {
            int n2 = this.index;
            T[] tArray = this.array;
            if (n2 != tArray.length) {
                this.index = n2 + 1;
                T t = tArray[n2];
                Checks.requireNonNull(t, "The array element is null");
                return t;
            }
            return null;
        }

        @Override
        public final int requestFusion(int n) {
            // Only the lowest bit of the requested mode is honoured: n = 3 sets fused and returns
            // 1, while n = 2 returns 0 and the push loop runs.
            if ((n & 1) != 0) {
                this.fused = true;
                return 1;
            }
            return 0;
        }

        public ArrayDisposable(Subscriber<? super T> subscriber, T[] tArray) {
            downstream = subscriber;
            array = tArray;
        }
    }

}
