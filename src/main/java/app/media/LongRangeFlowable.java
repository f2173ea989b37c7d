/*
 * Emits consecutive longs from start up to, but not including, start + count, synchronously on the
 * subscribing thread. subscribeActual first hands the subscription to the subscriber, which may
 * request synchronous fusion and then pull values through poll. It then calls run, which pushes
 * every value in a loop only when fusion was not granted. The inherited state value is 0 while
 * active and 1 once disposed, cleared or exhausted.
 */
package app.media;

public final class LongRangeFlowable extends Observable<Long> {

    public final long count;

    public final long start;

    public LongRangeFlowable(long start, long count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public final void subscribeActual(Subscriber<? super Long> observer) {
        long j = this.start;
        // Example: start 5 and count 3 give end 8 and the values 5, 6, 7; count 0 makes end equal
        // start, so only onComplete is sent.
        LongRangeSubscription longRangeSubscription = new LongRangeSubscription(observer, j, this.count + j);
        observer.onSubscribe(longRangeSubscription);
        longRangeSubscription.run();
    }

    public static final class LongRangeSubscription extends BaseQueueSubscription<Long> {
        private static final long serialVersionUID = 396518478098735504L;
        final Subscriber<? super Long> downstream;
        final long end;
        boolean fused;
        long index;

        public LongRangeSubscription(Subscriber<? super Long> observer, long start, long end) {
            this.downstream = observer;
            this.index = start;
            this.end = end;
        }

        @Override
        public void clear() {
            this.index = this.end;
            lazySet(1);
        }

        @Override
        public void dispose() {
            set(1);
        }

        @Override
        public boolean isDisposed() {
            return get() != 0;
        }

        @Override
        public boolean isEmpty() {
            return this.index == this.end;
        }

        @Override
        public Long poll() {
            long j = this.index;
            if (j != this.end) {
                this.index = 1 + j;
                return Long.valueOf(j);
            }
            lazySet(1);
            return null;
        }

        @Override
        public int requestFusion(int i) {
            // Only sync mode, bit 1 of the requested mode, is granted; any other request returns
            // 0, and run pushes the range instead.
            if ((i & 1) == 0) {
                return 0;
            }
            this.fused = true;
            return 1;
        }

        public void run() {
            if (!this.fused) {
                Subscriber<? super Long> observer = this.downstream;
                // The state is checked before each value, so a dispose from inside onNext stops
                // the loop after the current value, and no onComplete follows.
                for (long i = this.index; i != end && get() == 0; i++) {
                    observer.onNext(Long.valueOf(i));
                }
                if (get() == 0) {
                    lazySet(1);
                    observer.onComplete();
                }
            }
        }
    }
}
