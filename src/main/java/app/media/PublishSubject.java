/*
 * Multicasts each item, error or completion it receives to the subscribers registered at that
 * moment, without replaying earlier items. Subscribers live in an array inside an AtomicReference
 * that is replaced by compare-and-set on every add and remove, so delivery loops iterate a stable
 * snapshot without locking. Two distinct empty arrays act as sentinels: EMPTY means no
 * subscribers, TERMINATED means onError or onComplete has run. Each PublishObserver wraps one
 * downstream Subscriber plus a disposed flag, and its dispose calls back into remove.
 */
package app.media;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class PublishSubject<T> extends AbstractObserver<T> {

    /**
     * Both sentinels are empty, so code tells them apart by identity with == and never by length.
     */
    public static final PublishObserver[] TERMINATED = new PublishObserver[0];
    public static final PublishObserver[] EMPTY = new PublishObserver[0];
    public final AtomicReference<PublishObserver<T>[]> subscribers = new AtomicReference<>(EMPTY);
    /**
     * Written by onError before the swap to TERMINATED, so a subscriber arriving afterwards finds
     * it in subscribeActual and gets onError instead of onComplete.
     */
    public Throwable error;

    @Override
    public final void onSubscribe(Disposable d) {
        // Once terminated, the incoming disposable is disposed at once; otherwise it is left
        // alone.
        if (subscribers.get() == TERMINATED) {
            d.dispose();
        }
    }

    @Override
    public final void onNext(T t) {
        Checks.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        // The snapshot is read once: a subscriber added during the loop misses this item, and one
        // removed meanwhile still gets it unless its disposed flag is set.
        PublishObserver<T>[] observers = subscribers.get();
        for (PublishObserver<T> p : observers) {
            p.onNext(t);
        }
    }

    @Override
    public final void onError(Throwable th) {
        Checks.requireNonNull(th, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        AtomicReference<PublishObserver<T>[]> reference = subscribers;
        // A second terminal signal reaches no subscriber; the error goes to RxPlugins instead.
        if (reference.get() == TERMINATED) {
            RxPlugins.reportUnhandledError(th);
            return;
        }
        error = th;
        // getAndSet hands the live array back to only one caller, so each observer sees the error
        // a single time.
        for (PublishObserver<T> p : reference.getAndSet(TERMINATED)) {
            p.onError(th);
        }
    }

    @Override
    public final void onComplete() {
        AtomicReference<PublishObserver<T>[]> reference = subscribers;
        // A repeated completion is ignored without any report, unlike a late onError.
        if (reference.get() == TERMINATED) {
            return;
        }
        for (PublishObserver<T> onComplete : reference.getAndSet(TERMINATED)) {
            onComplete.onComplete();
        }
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        PublishObserver<T> publishObserver = new PublishObserver<>(subscriber, this);
        // onSubscribe runs before registration, so the subscriber may dispose early; the check
        // after the CAS below handles that case.
        subscriber.onSubscribe(publishObserver);
        while (true) {
            AtomicReference<PublishObserver<T>[]> atomicReference = this.subscribers;
            PublishObserver<T>[] publishObserverArr = atomicReference.get();
            if (publishObserverArr == TERMINATED) {
                break;
            }
            int length = publishObserverArr.length;
            // Copy-on-write: two current observers give a new array of three, with the newcomer
            // last.
            PublishObserver<T>[] publishObserverArr2 = new PublishObserver[(length + 1)];
            System.arraycopy(publishObserverArr, 0, publishObserverArr2, 0, length);
            publishObserverArr2[length] = publishObserver;
            while (true) {
                // A dispose that ran before this CAS found nothing to remove, so the new entry is
                // removed here instead.
                if (atomicReference.compareAndSet(publishObserverArr, publishObserverArr2)) {
                    if (!publishObserver.isDisposed()) {
                        return;
                    }
                    remove(publishObserver);
                    return;
                } else if (atomicReference.get() != publishObserverArr) {
                    break;
                }
            }
        }
        // Reached only once terminated: the stored error is replayed, or completion if there was
        // none.
        Throwable th = this.error;
        if (th != null) {
            subscriber.onError(th);
        } else {
            subscriber.onComplete();
        }
    }

    public final void remove(PublishObserver<T> publishObserver) {
        while (true) {
            AtomicReference<PublishObserver<T>[]> atomicReference = this.subscribers;
            PublishObserver<T>[] current = atomicReference.get();
            // A terminated or empty subject has nothing to remove.
            if (current == TERMINATED || current == EMPTY) {
                return;
            }
            int index = -1;
            int length = current.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (current[i] == publishObserver) {
                    index = i;
                    break;
                } else {
                    i++;
                }
            }
            // Not found, for example because an earlier remove already took it out.
            if (index < 0) {
                return;
            }
            // Removing the last entry reuses the EMPTY sentinel instead of allocating a new
            // zero-length array.
            PublishObserver[] updated = EMPTY;
            if (length != 1) {
                updated = new PublishObserver[(length - 1)];
                System.arraycopy(current, 0, updated, 0, index);
                // Example: length 3, index = 1 copies slot 0, then slot 2 into slot 1.
                System.arraycopy(current, index + 1, updated, index, (length - index) - 1);
            }
            // retry from the start if another thread changed the array meanwhile
            do {
                if (atomicReference.compareAndSet(current, updated)) {
                    return;
                }
            } while (atomicReference.get() == current);
        }
    }

    /**
     * The AtomicBoolean value is the disposed flag, false while active and true after dispose, and
     * each signal method checks it first.
     */
    public static final class PublishObserver<T> extends AtomicBoolean implements Disposable {
        private static final long serialVersionUID = 3562861878281475070L;
        final Subscriber<? super T> downstream;
        final PublishSubject<T> parent;

        public PublishObserver(Subscriber<? super T> subscriber, PublishSubject<T> publishSubject) {
            this.downstream = subscriber;
            this.parent = publishSubject;
        }

        public void onNext(T t) {
            if (!get()) {
                this.downstream.onNext(t);
            }
        }

        public void onError(Throwable th) {
            // An error arriving after dispose goes to RxPlugins instead of being dropped.
            if (get()) {
                RxPlugins.reportUnhandledError(th);
            } else {
                this.downstream.onError(th);
            }
        }

        public void onComplete() {
            if (!get()) {
                this.downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            // compareAndSet lets only the first dispose call remove this observer from the parent.
            if (compareAndSet(false, true)) {
                this.parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
