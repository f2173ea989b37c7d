/*
 * Drops each item whose key the comparer finds equal to the key of the item just before it. Each
 * subscription wraps the downstream subscriber in its own DistinctObserver and subscribes that
 * observer to the wrapped source. The observer keeps the previous key and a flag for whether one
 * has been seen. onNext applies the rule to pushed items and poll applies it to items drained from
 * the queue, and both update those two fields.
 */
package app.media;

/**
 * Emits an item only when the comparer finds its key different from the key of the item right
 * before it, so keys A, A, B, A come out as A, B, A.
 */
public final class DistinctFlowable<T, K> extends ObjectHolder<T, T> {
    public final Transformer2<? super T, K> keyMapper;
    public final Pair2<? super K, ? super K> keyComparer;

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        // A fresh observer per subscription keeps lastKey and hasLast separate for every
        // subscriber.
        DistinctObserver<T, K> distinctObserver = new DistinctObserver<>(observer, keyMapper, keyComparer);
        ((ObservableSource2<T>) value).subscribe(distinctObserver);
    }

    public DistinctFlowable(ObservableSource2<T> source, Transformer2<? super T, K> keyMapper, Pair2<? super K, ? super K> pair2) {
        super(source);
        this.keyMapper = keyMapper;
        this.keyComparer = pair2;
    }

    public final static class DistinctObserver<T, K> extends BasicFuseableObserver<T, T> {
        public K lastKey;
        /**
         * Marks whether lastKey holds a real key, so the first item is never compared and always
         * passes, even when keys can be null.
         */
        public boolean hasLast;
        public final Transformer2<? super T, K> keySelector;
        public final Pair2<? super K, ? super K> comparer;

        public DistinctObserver(Subscriber<? super T> actual,
                                Transformer2<? super T, K> keySelector, Pair2<? super K, ? super K> comparer) {
            super(actual);
            this.keySelector = keySelector;
            this.comparer = comparer;
        }

        @Override
        public final void onNext(T item) {
            if (done) {
                return;
            }
            // With a non-zero sourceMode, items are forwarded here unfiltered, and the filtering
            // happens in poll instead.
            if (sourceMode != 0) {
                downstream.onNext(item);
                return;
            }
            try {
                K selected = keySelector.apply(item);

                boolean consume = false;
                if (hasLast) {
                    K last = lastKey;
                    // an item whose key the comparer finds equal to the previous key is dropped
                    consume = comparer.test(last, selected);
                    // The key is stored even when the item is dropped, so each comparison is
                    // against the immediately preceding item, not the last emitted one.
                    lastKey = selected;
                } else {
                    hasLast = true;
                    lastKey = selected;
                }
                if (consume) {
                    return;
                }
            } catch (Throwable ex) {
                // A throw from the key mapper or comparer is passed to fail, and the item is not
                // forwarded.
                fail(ex);
                return;
            }
            downstream.onNext(item);
        }

        @Override
        public final T poll() {
            // Loops past dropped items until one passes, and returns null once the queue is empty.
            // Exceptions from the key mapper or comparer are not caught here and reach the caller.
            for (; ; ) {
                T item = queue.poll();
                if (item == null) {
                    return null;
                }
                K selected = keySelector.apply(item);
                if (!hasLast) {
                    hasLast = true;
                    lastKey = selected;
                    return item;
                }

                K last = lastKey;
                boolean consume = comparer.test(last, selected);
                lastKey = selected;
                if (!consume) {
                    return item;
                }
            }
        }
    }
}
