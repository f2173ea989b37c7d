package app.media;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * A push source of values for one Subscriber at a time: subscribe hands the subscriber to
 * subscribeActual, which each operator implements.
 */
public abstract class Observable<T> implements ObservableSource2<T> {
    /** From the "rx2.buffer-size" system property, 128 by default, never below 1. */
    public static final int BUFFER_SIZE = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));

    public static int bufferSize() {
        return BUFFER_SIZE;
    }

    public static <T> Observable<T> just(T item) {
        Checks.requireNonNull(item, "item is null");
        return fromIterable(Collections.singletonList(item));
    }

    public static <T> Observable<T> fromIterable(Iterable<? extends T> source) {
        Checks.requireNonNull(source, "source is null");
        return new IterableObservable<T>(source);
    }

    /** Calls the callable for each subscriber and emits its result. */
    public static <T> Observable<T> fromCallable(final Callable<? extends T> supplier) {
        Checks.requireNonNull(supplier, "supplier is null");
        return new DeferredObservable<T>(new Callable<ObservableSource2<? extends T>>() {
            @Override
            public ObservableSource2<? extends T> call() throws Exception {
                return just(supplier.call());
            }
        });
    }

    public static <T> Observable<T> create(EmitterSource<T> source) {
        Checks.requireNonNull(source, "source is null");
        return new Observables<T>(source);
    }

    /** Emits the items of each source sources emits, one source after another. */
    public static <T> Observable<T> concat(ObservableSource2<? extends ObservableSource2<? extends T>> sources) {
        Checks.requireNonNull(sources, "sources is null");
        return new ConcatObservable<T>(sources);
    }

    /** Emits the items of both sources as they come; completes once both have completed. */
    public static <T> Observable<T> merge(ObservableSource2<? extends T> source1, ObservableSource2<? extends T> source2) {
        Checks.requireNonNull(source1, "source1 is null");
        Checks.requireNonNull(source2, "source2 is null");
        return fromIterable(Arrays.<ObservableSource2<? extends T>>asList(source1, source2))
                .flatMap(new Transformer2<ObservableSource2<? extends T>, ObservableSource2<? extends T>>() {
                    @Override
                    public ObservableSource2<? extends T> apply(ObservableSource2<? extends T> source) {
                        return source;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> empty() {
        return (Observable<T>) EmptyObservable.instance;
    }

    /** Emits 0, 1, 2, ... every period on the computation scheduler, the first after one period. */
    public static Observable<Long> interval(long period, TimeUnit unit) {
        return new TimerObservable2(period, period, unit, LazyProvider.repositoryProvider);
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> wrap(ObservableSource2<T> source) {
        Checks.requireNonNull(source, "source is null");
        if (source instanceof Observable) {
            return (Observable<T>) source;
        }
        return new FlowableWrapper<T>(source);
    }

    public final <R> Observable<R> map(Transformer2<? super T, ? extends R> mapper) {
        Checks.requireNonNull(mapper, "mapper is null");
        return new MapObservable<T, R>(this, mapper);
    }

    /** Subscribes to the source mapper returns for each item at once and emits all their items. */
    public final <R> Observable<R> flatMap(Transformer2<? super T, ? extends ObservableSource2<? extends R>> mapper) {
        Checks.requireNonNull(mapper, "mapper is null");
        return new MergeObservable<T, R>(this, mapper);
    }

    /** Emits the items in lists of count; the last list may be shorter. */
    public final Observable<List<T>> buffer(int count) {
        return new BufferObservable<T>(this, count);
    }

    /** Shifts every item and the completion later by delay, on the computation scheduler. */
    public final Observable<T> delay(long delay, TimeUnit unit) {
        return new DelayObservable<T>(this, delay, unit, LazyProvider.repositoryProvider);
    }

    public final Observable<T> defaultIfEmpty(T defaultItem) {
        Checks.requireNonNull(defaultItem, "defaultItem is null");
        return new DefaultIfEmptyObservable<T>(this, defaultItem);
    }

    public final Observable compose(StreamTransformer<? super T, ?> transformer) {
        return transformer.transform(this);
    }

    public final AbstractObservable2<List<T>> toList() {
        return new CollectOperator<T, List<T>>(this, 16);
    }

    public final Observable<Notification2<T>> materialize() {
        return new MaterializeObservable<T>(this);
    }

    public final Observable<T> subscribeOn(Scheduler scheduler) {
        Checks.requireNonNull(scheduler, "scheduler is null");
        return new SubscribeOnObservable<T>(this, scheduler);
    }

    public final Observable<T> observeOn(Scheduler scheduler) {
        Checks.requireNonNull(scheduler, "scheduler is null");
        return new ObserveOnObservable<T>(this, scheduler);
    }

    public final Disposable subscribe(Callback3<? super T> onNext) {
        return subscribe(onNext, RxFunctions.ON_ERROR_MISSING);
    }

    public final Disposable subscribe(Callback3<? super T> onNext, Callback3<? super Throwable> onError) {
        Checks.requireNonNull(onNext, "onNext is null");
        Checks.requireNonNull(onError, "onError is null");
        CallbackObserver<T> observer = new CallbackObserver<T>(onNext, onError);
        subscribe(observer);
        return observer;
    }

    @Override
    public final void subscribe(Subscriber<? super T> observer) {
        Checks.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) { // NOPMD
            throw e;
        } catch (Throwable e) {
            Args.throwIfFatal(e);
            RxPlugins.reportUnhandledError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    public abstract void subscribeActual(Subscriber<? super T> observer);
}
