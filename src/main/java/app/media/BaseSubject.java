package app.media;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A subject that keeps its terminal signal: items go to the current subscribers; an error or
 * completion reaches them and every later subscriber too.
 */
public abstract class BaseSubject<T> extends AbstractObserver<T> {
    public final CopyOnWriteArrayList<Subscriber<? super T>> observers = new CopyOnWriteArrayList<>();
    public volatile boolean done;
    public Throwable error;

    @Override
    public void onSubscribe(Disposable d) {
        if (done) {
            d.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        if (!done) {
            for (Subscriber<? super T> o : observers) {
                o.onNext(t);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!tryOnError(t)) {
            RxPlugins.reportUnhandledError(t);
        }
    }

    /** Ends the subject with t; false if it had already ended. */
    public boolean tryOnError(Throwable t) {
        synchronized (this) {
            if (done) {
                return false;
            }
            error = t;
            done = true;
        }
        for (Subscriber<? super T> o : observers) {
            o.onError(t);
        }
        observers.clear();
        return true;
    }

    @Override
    public void onComplete() {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        for (Subscriber<? super T> o : observers) {
            o.onComplete();
        }
        observers.clear();
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> observer) {
        final Disposable d = new Disposable() {
            volatile boolean disposed;

            @Override
            public void dispose() {
                disposed = true;
                observers.remove(observer);
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };
        observer.onSubscribe(d);
        synchronized (this) {
            if (!done) {
                observers.add(observer);
                if (d.isDisposed()) {
                    observers.remove(observer);
                }
                return;
            }
        }
        Throwable e = error;
        if (e != null) {
            observer.onError(e);
        } else {
            observer.onComplete();
        }
    }
}
