/*
 * Relays items and terminal signals from an upstream source to a downstream subscriber, running a
 * callback when the subscription arrives and an action when it is disposed. The upstream field
 * doubles as state: once it holds DisposableHelper.DISPOSED, a later completion is dropped, a
 * later error goes to RxPlugins.reportUnhandledError, and another dispose does nothing. isDisposed
 * reads upstream, so onSubscribe has to run first.
 */
package app.media;

public final class DisposingObserver<T> implements Subscriber<T>, Disposable
{
    public Disposable upstream;
    public final Callback3<? super Disposable> onSubscribeAction;
    public final Task2 onDisposeAction;
    public final Subscriber<? super T> downstream;

    @Override
    public final void onNext(T t)
    {
        this.downstream.onNext(t);
    }

    @Override
    public final void dispose()
    {
        Disposable a;
        if ((a = this.upstream) != DisposableHelper.DISPOSED)
        {
            // Marked before the action runs, so a reentrant dispose sees DISPOSED and returns
            // without running the action twice.
            this.upstream = DisposableHelper.DISPOSED;

            try
            {
                this.onDisposeAction.run();
            }
            catch (final Throwable t)
            {
                // Fatal errors are rethrown; others are reported, so the upstream below is still
                // disposed.
                Args.throwIfFatal(t);
                RxPlugins.reportUnhandledError(t);
            }

            a.dispose();
        }
    }

    @Override
    public final boolean isDisposed()
    {
        return this.upstream.isDisposed();
    }

    @Override
    public final void onComplete()
    {
        Disposable a;
        if ((a = this.upstream) != DisposableHelper.DISPOSED)
        {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onComplete();
        }
    }

    @Override
    public final void onError(Throwable t)
    {
        Disposable a;
        if ((a = this.upstream) != DisposableHelper.DISPOSED)
        {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onError(t);
        }
        else
        {
            RxPlugins.reportUnhandledError(t);
        }
    }

    public DisposingObserver(final Subscriber<? super T> downstream, final Callback3<? super Disposable> onSubscribeAction, final Task2 onDisposeAction)
    {
        this.downstream = downstream;
        this.onSubscribeAction = onSubscribeAction;
        this.onDisposeAction = onDisposeAction;
    }

    @Override
    public final void onSubscribe(final Disposable upstream)
    {
        final Subscriber<? super T> downstream = this.downstream;
        try
        {
            this.onSubscribeAction.accept(upstream);
        }
        catch (final Throwable t)
        {
            Args.throwIfFatal(t);
            // If the subscribe callback throws, the new upstream is disposed and the downstream
            // gets the error in place of onSubscribe.
            upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            EmptyDisposable3.error(t, downstream);
            return;
        }

        // validate decides whether the new upstream is stored; only then is this observer handed
        // downstream.
        if (DisposableHelper.validate(this.upstream, upstream))
        {
            this.upstream = upstream;
            downstream.onSubscribe(this);
        }
    }
}
