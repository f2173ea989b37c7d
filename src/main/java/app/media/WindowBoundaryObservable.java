/*
 * Splits the source into windows: each boundary item opens one, and the item from a per-window
 * source built by the mapper closes it. WindowMainObserver subscribes to the boundary once its own
 * upstream arrives. Boundary items and window closes are queued as WindowItem objects, while
 * source items are either queued as notifications or, when no drain is running, pushed straight to
 * the open windows. drainLoop, guarded by the work-in-progress counter, is the only place windows
 * are added, closed or ended. windowCount starts at 1, rises for the boundary and for each open
 * window, and at zero the boundary subscriptions are disposed.
 */
package app.media;

import io.reactivex.internal.queue.MpscLinkedQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class WindowBoundaryObservable<T, B, V> extends ObjectHolder<T, Observable<T>> {

  public final ObservableSource2<B> boundary;

  public final Transformer2<? super B, ? extends ObservableSource2<V>> boundaryMapper;

  public final int bufferSize;

  public WindowBoundaryObservable(ObservableSource2<T> source, ObservableSource2<B> boundary,
      Transformer2<? super B, ? extends ObservableSource2<V>> boundaryMapper, int bufferSize) {
    super(source);
    this.boundary = boundary;
    this.boundaryMapper = boundaryMapper;
    this.bufferSize = bufferSize;
  }

  public final void subscribeActual(Subscriber<? super Observable<T>> subscriber) {
    SerializedObserver observer = new SerializedObserver(subscriber);

      ObservableSource2 source =
          (ObservableSource2) value;
      WindowMainObserver parent = new WindowMainObserver(
              observer, boundary, boundaryMapper, bufferSize);

      source.subscribe(parent);

  }

  public static final class BoundaryObserver<T, B> extends DisposableObserver<B> {
    public final WindowMainObserver<T, B, ?> parent;

    public BoundaryObserver(WindowMainObserver<T, B, ?> parent) {
      this.parent = parent;
    }

    public void onComplete() {
      parent.onComplete();
    }

    public void onError(Throwable e) {
      // A boundary error ends everything: the main upstream and every window closer are disposed
      // before the error goes on.
      parent.upstreamDisposable.dispose();
      parent.boundaryObservers.dispose();
      parent.onError(e);
    }

    public void onNext(B t) {
      WindowMainObserver<T, B, ?> parent = this.parent;
      // A boundary item is queued with a null window, which drainLoop reads as a request to open a
      // new window for this value.
      WindowItem<T, B> item = new WindowItem<T, B>(null, t);
      parent.queue.offer(item);
      if (parent.enter()) {
        parent.drainLoop();
      }
    }
  }

  public static final class WindowBoundaryObserver<T, V> extends DisposableObserver<V> {

    public final WindowMainObserver<T, ?, V> parent;

    public final UnicastSubject<T> window;

    /**
     * The first signal sets closed, so only one of onNext, onComplete or onError acts; any later
     * error goes to the global handler.
     */
    public boolean closed;

    public WindowBoundaryObserver(WindowMainObserver<T, ?, V> parent, UnicastSubject<T> window) {
      this.parent = parent;
      this.window = window;
    }

    public final void onComplete() {
      if (closed) {
        return;
      }
      closed = true;
      WindowMainObserver<T, ?, V> parent = this.parent;
      parent.boundaryObservers.remove(this);
      // A window with a null value marks that window for closing in drainLoop.
      WindowItem<T, V> item = new WindowItem<T, V>(window, null);
      parent.queue.offer(item);
      if (parent.enter()) {
        parent.drainLoop();
      }
    }

    public final void onError(Throwable t) {
      if (closed) {
        RxPlugins.reportUnhandledError(t);
        return;
      }
      closed = true;
      WindowMainObserver<T, ?, V> parent = this.parent;
      parent.upstreamDisposable.dispose();
      parent.boundaryObservers.dispose();
      parent.onError(t);
    }

    @Override
    public final void onNext(V t) {
      // The first item from the closing source ends the window; the observer disposes itself so
      // that no later item arrives.
      dispose();
      onComplete();
    }
  }

  public static final class WindowItem<T, B> {

    public final B value;

    public final UnicastSubject<T> window;

    public WindowItem(UnicastSubject<T> window, B value) {
      this.window = window;
      this.value = value;
    }
  }

  public static final class WindowMainObserver<T, B, V> extends DrainSubscriber<T, Object, Observable<T>> implements Disposable {

    public final ObservableSource2<B> boundarySource;
    public final Transformer2<? super B, ? extends ObservableSource2<V>> mapper;
    public final int bufferSize;

    public final CompositeDisposable2 boundaryObservers;

    public Disposable upstreamDisposable;

    public final AtomicReference<Disposable> boundaryDisposable;

    public final ArrayList windows;

    public final AtomicLong windowCount;


    public WindowMainObserver(SerializedObserver actual, ObservableSource2<B> boundarySource,
        Transformer2<? super B, ? extends ObservableSource2<V>> mapper, int bufferSize) {
      super(actual, new MpscLinkedQueue<Object>());
      this.boundaryDisposable = new AtomicReference<>();
      this.boundarySource = boundarySource;
      this.mapper = mapper;
      this.bufferSize = bufferSize;
      this.boundaryObservers = new CompositeDisposable2();
      this.windows = new ArrayList();
      this.windowCount = new AtomicLong();
      // The starting count of 1 belongs to the main source and is released in onComplete or
      // onError.
      this.windowCount.lazySet(1);
    }

    public final void accept(SerializedObserver subscriber, Object object) {

    }

    public final void dispose() {
      cancelled = true;
    }

    public final boolean isDisposed() {
      return cancelled;
    }

    public final void drainLoop() {
      MpscLinkedQueue mpscLinkedQueue = (MpscLinkedQueue) queue;
      Subscriber subscriber = downstream;
      ArrayList arrayList = windows;
      // i is the number of work units this pass owns. On an empty queue it is subtracted from wip;
      // for example, if one more signal entered during the pass, wip is 2, addAndGet(-1) returns
      // 1, the loop polls again, and subtracting that 1 reaches 0 and exits.
      int i = 1;
      while (true) {
        boolean isDone = done;
        Object t = mpscLinkedQueue.poll();
        boolean isEmpty;
        if (t == null) {
          isEmpty = true;
        } else {
          isEmpty = false;
        }

        // Termination is handled only once the queue is empty, so queued items reach their windows
        // before every open window gets the stored error or completion.
        if (isDone && isEmpty) {
          boundaryObservers.dispose();
          DisposableHelper.dispose(boundaryDisposable);
          Throwable error = this.error;
          if (error != null) {
            UnicastSubject subject;
            for (Iterator iterator = arrayList.iterator(); iterator.hasNext();
                subject.onError(error)) {
              subject = (UnicastSubject) iterator.next();
            }
          } else {
            UnicastSubject subject;
            for (Iterator iterator = arrayList.iterator(); iterator.hasNext(); subject
                    .onComplete()) {
              subject = (UnicastSubject) iterator.next();
            }
          }
          arrayList.clear();
          return;
        }

        if (isEmpty) {
          i = wip.addAndGet(-i);
          if (i == 0) {
            return;
          }
          continue;
        }
        if (t instanceof WindowItem) {
          WindowItem windowItem = (WindowItem) t;
          UnicastSubject closingWindow = windowItem.window;
          if (closingWindow != null) {
            // A close for a window that is no longer in the list changes nothing.
            if (arrayList.remove(closingWindow)) {
              windowItem.window.onComplete();
              // When this close brings the count to zero, no holder remains, so the boundary
              // subscriptions are disposed and the loop returns.
              if (windowCount.decrementAndGet() == 0L) {
                boundaryObservers.dispose();
                DisposableHelper.dispose(boundaryDisposable);
                return;
              }
            }
            continue;
          }
          // After cancellation, requests to open new windows are dropped, while closes above are
          // still processed.
          if (cancelled) {
            continue;
          }
          // The new window is emitted before its closing source is built, so if the mapper throws,
          // the window is already out when the error goes downstream.
          UnicastSubject newWindow = new UnicastSubject<T>(bufferSize);
          arrayList.add(newWindow);
          subscriber.onNext(newWindow);
          ObservableSource2 observablesource;
          try {
            Object mapped = mapper.apply((B) windowItem.value);
            Checks.requireNonNull(mapped, "The ObservableSource supplied is null");
            observablesource = (ObservableSource2) mapped;
          } catch (Throwable throwable) {
            Args.throwIfFatal(throwable);
            cancelled = true;
            subscriber.onError(throwable);
            continue;
          }

          WindowBoundaryObserver windowObserver =
              new WindowBoundaryObserver(this, newWindow);
          // The count is raised and the closing source subscribed only when the composite accepts
          // the observer.
          if (boundaryObservers.add(windowObserver)) {
            windowCount.getAndIncrement();
            observablesource.subscribe(windowObserver);
          }
          continue;
        }

        // Anything else in the queue is a wrapped source item, unwrapped and sent to every open
        // window.
        UnicastSubject openWindow;
        for (Iterator iterator = arrayList.iterator(); iterator.hasNext();
             openWindow.onNext(NotificationLite.getValue(t))) {
          openWindow = (UnicastSubject) iterator.next();
        }
      }
    }

    public final void onComplete() {
      if (done) {
        return;
      }
      done = true;
      if (enter()) {
        drainLoop();
      }
      // The main source releases its starting count here, after the drain; downstream is then
      // completed directly.
      if (windowCount.decrementAndGet() == 0L) {
        boundaryObservers.dispose();
      }
      downstream.onComplete();
    }

    public final void onError(Throwable t) {
      if (done) {
        RxPlugins.reportUnhandledError(t);
        return;
      }
      error = t;
      done = true;
      if (enter()) {
        drainLoop();
      }
      // Same release as in onComplete, with the stored error already delivered to the open windows
      // by the drain.
      if (windowCount.decrementAndGet() == 0L) {
        boundaryObservers.dispose();
      }
      downstream.onError(t);
    }

    public final void onNext(T obj) {
      // fastEnter succeeds only when no drain is running, letting the item go straight to the
      // windows. Otherwise the item is queued for the running drainer; if other work arrived
      // during the fast path, wip stays above zero after subtracting 1 and drainLoop runs here.
      if (fastEnter()) {
        for (Iterator iterator = windows.iterator(); iterator.hasNext(); ((UnicastSubject) iterator.next()).onNext(obj)) {
          ;
        }
        if (wip.addAndGet(-1) == 0) {
          return;
        }
      } else {
        queue.offer(NotificationLite.next(obj));
        if (!enter()) {
          return;
        }
      }
      drainLoop();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // Only the first upstream is accepted; the downstream then receives this observer as its
        // disposable, and disposing it sets cancelled.
        if (DisposableHelper.validate(upstreamDisposable, disposable)) {
            upstreamDisposable = disposable;
            downstream.onSubscribe(this);
            if (!cancelled) {
                BoundaryObserver boundaryObserver = new BoundaryObserver(this);
                AtomicReference atomicreference = boundaryDisposable;
                do {
                    // The boundary observer is installed at most once: the compareAndSet from null
                    // must win, and only the winning install raises the count and subscribes to
                    // the boundary.
                    if (atomicreference.compareAndSet(null, boundaryObserver)) {
                        windowCount.getAndIncrement();
                        boundarySource.subscribe(boundaryObserver);
                        break;
                    }
                } while (atomicreference.get() == null);
            }
        }
    }
  }
}
