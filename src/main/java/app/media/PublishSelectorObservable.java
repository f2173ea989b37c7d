/*
 * Lets a selector function build an output stream from a shared view of the source. Each
 * subscription creates a fresh PublishSubject and passes it to the selector, subscribes the
 * downstream to the result through a TargetObserver, and only then subscribes the source with a
 * SubjectForwarder that pushes into the subject. The TargetObserver holds both disposables: the
 * target's in upstream and the source's in its own AtomicReference. Disposing it, or the target
 * ending, cancels the source.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReference;

public final class PublishSelectorObservable<T, R> extends ObjectHolder<T, R> {
    public final Transformer2<? super Observable<T>, ? extends ObservableSource2<R>> selector;

    public PublishSelectorObservable(final ObservableSource2<T> source,
                                     final Transformer2<? super Observable<T>, ? extends ObservableSource2<R>> selector) {
        super(source);
        this.selector = selector;
    }

    @Override
    public final void subscribeActual(final Subscriber<? super R> observer) {
        PublishSubject<T> subject = new PublishSubject<>();
        ObservableSource2<R> target;

        // If the selector throws or returns null, the observer gets the error through
        // EmptyDisposable3 and the source is never subscribed.
        try {
            Object selected = this.selector.apply(subject);
            Checks.requireNonNull(selected, "The selector returned a null ObservableSource");
            target = (ObservableSource2<R>) selected;
        } catch (Throwable ex) {
            Args.throwIfFatal(ex);
            EmptyDisposable3.error(ex, observer);
            return;
        }

        TargetObserver<T, R> o = new TargetObserver<>(observer);
        // The target is subscribed before the source so the selector's chain is already listening
        // to the subject when the source starts emitting.
        target.subscribe(o);
        // The forwarder receives the TargetObserver, so the source's disposable ends up in that
        // observer's reference.
        SubjectForwarder<T, R> f = new SubjectForwarder<>(subject, o);
        ((ObservableSource2<T>) this.value).subscribe(f);
    }

    public static final class SubjectForwarder<T, R> implements Subscriber<T> {
        public final PublishSubject<T> subject;

        /**
         * This is the TargetObserver, seen as its AtomicReference. It is shared so that disposal
         * of the output can reach the source.
         */
        public final AtomicReference<Disposable> target;

        public SubjectForwarder(final PublishSubject<T> subject, final TargetObserver<T, R> target) {
            this.subject = subject;
            this.target = target;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // setOnce keeps the first source disposable stored in the TargetObserver.
            DisposableHelper.setOnce(this.target, d);
        }

        @Override
        public final void onNext(T t) {
            this.subject.onNext(t);
        }

        @Override
        public final void onError(Throwable t) {
            this.subject.onError(t);
        }

        @Override
        public final void onComplete() {
            this.subject.onComplete();
        }
    }

    /**
     * Its own AtomicReference value is the source's disposable, set through SubjectForwarder, and
     * upstream is the disposable of the selector's output.
     */
    public static final class TargetObserver<T, R> extends AtomicReference<Disposable> implements Subscriber<R>, Disposable {

        private static final long serialVersionUID = 854110278590336484L;

        final Subscriber<? super R> downstream;

        Disposable upstream;

        public TargetObserver(final Subscriber<? super R> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(R t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // Once the output ends, the source subscription is disposed so it stops feeding the
            // subject.
            DisposableHelper.dispose(this);
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            DisposableHelper.dispose(this);
            this.downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Cancels the selector's output first, then the source held in this reference.
            this.upstream.dispose();
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Only the output's disposable is checked here, not the source's.
            return this.upstream.isDisposed();
        }
    }

}
